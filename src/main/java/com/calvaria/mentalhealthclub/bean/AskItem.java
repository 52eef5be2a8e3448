/*
 * One question-and-answer entry built from a server JSON object; the constructor copies one key
 * into each field with optString or optInt, so a missing key gives an empty string or 0 rather
 * than an exception.
 */
package com.calvaria.mentalhealthclub.bean;

import org.json.JSONObject;

public class AskItem {
	public String answerContent;// 答复内容
	public int answerTime;// 答复时间
	public String askContent;// 提问内容
	public int askTime;// 提问时间

	public String imgurl;// 医生头像

	public int isAnswer;// 是否已经回复
	public String doctorName;// 医生的名字

	public String psychiatristId;// 医生的ID

	public String userId;// 用户的ID

	public String uuid;// 提问信息ID

	public AskItem(JSONObject json) {
		answerContent = json.optString("answerContent");
		answerTime = json.optInt("answerTime");
		askContent = json.optString("askContent");
		askTime = json.optInt("askTime");
		// The source key is imgUrl, which differs in case from the field name.
		imgurl = json.optString("imgUrl");
		isAnswer = json.optInt("isAnswer");
		// The doctor name comes from the plain name key.
		doctorName = json.optString("name");
		psychiatristId = json.optString("psychiatristId");
		userId = json.optString("userId");
		uuid = json.optString("uuid");
	}
}
