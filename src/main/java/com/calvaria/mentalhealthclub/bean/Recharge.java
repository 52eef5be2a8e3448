/*
 * Recharge record parsed from a JSON object; the constructor copies every key of the same name, so
 * missing strings become empty and missing integers 0.
 */
package com.calvaria.mentalhealthclub.bean;

import org.json.JSONObject;

public class Recharge {
public String  userId;

public String  name;

public String  mobile;

public String  psychiatristId;

public String  psychiatristName;

public String  memo;

public int  addTime;

public int  updateTime;

public double  initialMoney;

public double  finalMoney;

public int   status;

public String  operator;

public int  del;

public double  virtualMoney;

public int  id;

public Recharge(JSONObject json){
	id=json.optInt("id");
	userId=json.optString("userId");
	name=json.optString("name");
	mobile=json.optString("mobile");
	psychiatristId=json.optString("psychiatristId");
	psychiatristName=json.optString("psychiatristName");
	memo=json.optString("memo");
	addTime=json.optInt("addTime");
	updateTime=json.optInt("updateTime");
	// The three amounts use optDouble, which gives NaN for a missing key, so check them before
	// comparing or adding.
	initialMoney=json.optDouble("initialMoney");
	finalMoney=json.optDouble("finalMoney");
	status=json.optInt("status");
	operator=json.optString("operator");
	del=json.optInt("del");
	virtualMoney=json.optDouble("virtualMoney");
}

}
