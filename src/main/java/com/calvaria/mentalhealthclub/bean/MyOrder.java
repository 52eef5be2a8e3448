/*
 * Booking entry parsed from a JSON object; each key maps to one field, with missing strings
 * becoming empty and missing numbers 0.
 */
package com.calvaria.mentalhealthclub.bean;

import org.json.JSONObject;

public class MyOrder {
	public int addTime;
	public String uuid;// 订单信息ID
	public String orderPlanId;// 订单计划ID
	public String psychiatristId;// 医生ID
	public String userId;// 用户身份
	public int dayOfWeek;// 周几预约
	public int timeOfDay;// 上午0 下午 1
	public int orderTime;// 将要预约的时间
	public int status;// 预约状态
	public String name;// 名字
	public String imgUrl;// 图像
	
	
	public MyOrder(JSONObject obj) {
		uuid = obj.optString("uuid");
		orderPlanId = obj.optString("orderPlanId");
		psychiatristId = obj.optString("psychiatristId");
		userId = obj.optString("userId");
		addTime=obj.optInt("addTime");
		dayOfWeek = obj.optInt("dayOfWeek");
		timeOfDay = obj.optInt("timeOfDay");
		// orderTime is read with optInt, so a missing or non-numeric value becomes 0.
		orderTime = obj.optInt("orderTime");
		status = obj.optInt("status");
		name = obj.optString("name");
		imgUrl = obj.optString("imgUrl");
	}
}
