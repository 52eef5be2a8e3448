/*
 * Schedule slot for one doctor, parsed from a JSON object; each field copies the key of the same
 * name and falls back to 0 or an empty string when that key is absent.
 */
package com.calvaria.mentalhealthclub.bean;

import org.json.JSONObject;

public class OrderPlan {

	public int addTime ;
	
	public  int dayOfWeek;
	
	public int isDel;   //是否删除
	
	public int number;   //人数
	
	public String  psychiatristId;//医生ID
	
	public int status;
	
	public int timeOfDay;
	
	public String  uuid;
	
	public OrderPlan(JSONObject obj){
	
		addTime=obj.optInt("addTime");
		dayOfWeek=obj.optInt("dayOfWeek");
		isDel=obj.optInt("isDel");
		number=obj.optInt("number");
		psychiatristId=obj.optString("psychiatristId");
		status=obj.optInt("status");
		timeOfDay=obj.optInt("timeOfDay");		
		uuid=obj.optString("uuid");
		
	}
}
