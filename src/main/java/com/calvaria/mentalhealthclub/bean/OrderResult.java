/*
 * Order record parsed from a JSON object that joins booking details with payment fields; the
 * constructor copies each same-named key, so absent keys give empty strings, 0, or NaN for price.
 */
package com.calvaria.mentalhealthclub.bean;

import org.json.JSONObject;

public class OrderResult {

	public int  addTime; 
	public  int  dayOfWeek;
	public String   name;
	public String   orderPlanId;
	public int  orderTime;
	public String   psychiatristId;
	public int  status;
	public int  timeOfDay;
	public String   userId;
	public String   uuid;
	public int  del;
	/**
	 * payStatus and needPay are separate ints copied as sent; no relation between them is checked
	 * here.
	 */
	public int payStatus;
	public double price;
	public int  alipay_notify_id;
	public int  needPay;
	public String  address;
	public String   phone;
	public int isAsk;
	public int isTel;
	
	
	public   OrderResult(JSONObject json){
		addTime=json.optInt("addTime");
		dayOfWeek=json.optInt("dayOfWeek");
		name=json.optString("name");
		orderPlanId=json.optString("orderPlanId");
		orderTime=json.optInt("orderTime");
		psychiatristId=json.optString("psychiatristId");
		status=json.optInt("status");
		timeOfDay=json.optInt("timeOfDay");
		userId=json.optString("userId");
		uuid=json.optString("uuid");
		del=json.optInt("del");
		payStatus=json.optInt("payStatus");
		price=json.optDouble("price");
		// Read as an int, so a missing or non-numeric value becomes 0.
		alipay_notify_id=json.optInt("alipay_notify_id");
		needPay=json.optInt("needPay");
		address=json.optString("address");
		phone=json.optString("phone");
		isAsk=json.optInt("isAsk");
		isTel=json.optInt("isTel");
		
	}
}
