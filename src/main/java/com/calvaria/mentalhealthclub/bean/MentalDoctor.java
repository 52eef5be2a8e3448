/*
 * Doctor profile that can be created empty or parsed from a JSON object, and is Serializable for
 * standard Java serialization. The JSON constructor copies one key per field with optString,
 * optInt or optDouble, so missing keys give empty strings, 0 or NaN.
 */
package com.calvaria.mentalhealthclub.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MentalDoctor  implements Serializable{

	public String id;

	public String category;

	public String tags;

	public String name;

	public String imgUrl;

	public int sex;

	public int isOrder;

	public int isAsk;

	public int isTel;

	public String tel;

	public String summary;

	public String content;

	public String pageView;

	public String addTime;

	public String updateTime;

	public String operator;

	public int del;

	public int good;

	public int recordId;

	public double price;

	public int needPay;

	public String phone;

	public String address;
	/**
	 * Leaves every field at its default so callers can fill it directly.
	 */
	public MentalDoctor() {
	}

	public MentalDoctor(JSONObject json) {
		id = json.optString("id");
		category = json.optString("category");
		tags = json.optString("tags");
		name = json.optString("name");
		imgUrl = json.optString("imgUrl");
		sex = json.optInt("sex");
		isOrder = json.optInt("isOrder");
		isAsk = json.optInt("isAsk");
		isTel = json.optInt("isTel");
		tel = json.optString("tel");
		summary = json.optString("summary");
		content = json.optString("content");
		// pageView and the two time fields are read as strings; numeric JSON values are turned
		// into their text form.
		pageView = json.optString("pageView");
		addTime = json.optString("addTime");
		updateTime = json.optString("updateTime");
		operator = json.optString("operator");
		del = json.optInt("del");
		good = json.optInt("good");
		// An absent price yields NaN, so check it with Double.isNaN before doing arithmetic.
		price = json.optDouble("price");
		needPay = json.optInt("needPay");
		phone = json.optString("phone");
		address = json.optString("address");
	}

}
