/*
 * Comment record parsed from a JSON object by its constructor, which copies each key with
 * optString or optInt, so absent keys become empty strings or 0 instead of throwing.
 */
package com.calvaria.mentalhealthclub.bean;

import org.json.JSONObject;

/**
 * 评论对象
 * 
 *
 */
public class JudgeComment {
public String   id;

public String   name;

public String   psychiatristId;

public String   courseId;

public String   userId;

public String   userName;

public String   userPic;

public String   content;

public int    addTime;

public int    updateTime; 

public String   operator;

public int  del;

public int  bi;

public int  ti;

public JudgeComment(JSONObject json){
	id =json.optString("id");
	psychiatristId =json.optString("psychiatristId");
	courseId =json.optString("courseId");
	userId =json.optString("userId");
	userName =json.optString("userName");
	userPic =json.optString("userPic");
	content =json.optString("content");
	// Times arrive as integers; a non-numeric value also falls back to 0.
	addTime =json.optInt("addTime");
	updateTime =json.optInt("updateTime");
	operator =json.optString("operator");
	del =json.optInt("del");
	bi =json.optInt("bi");
	ti =json.optInt("ti");
	name =json.optString("name");
}

}
