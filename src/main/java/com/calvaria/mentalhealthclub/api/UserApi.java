/*
 * Wraps user account calls: reg and login post credentials, and changePwd and userUpdate post
 * account changes. Each posts asynchronously to an endpoint from Urls, passing a callback built
 * with the caller's Handler. login and userUpdate use UserCallBack, which maps the reply into a
 * User when errorcode is 0, while reg and changePwd use RSCallBack. reg and login wrap the body
 * with wrapParam; changePwd and userUpdate use wrapUserParam.
 */
package com.calvaria.mentalhealthclub.api;

import android.os.Handler;
import android.util.Log;

import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.User;
import com.calvaria.mentalhealthclub.util.TimeUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends BaseApi {

	/**
	 * Sends mobile, password and username exactly as given; the reply goes to RSCallBack instead
	 * of being mapped into a User.
	 */
	public static void reg(String mobile, String password, String username,
			final Handler handler) {
		RSCallBack cb = null;
		try {
			JSONObject jso = new JSONObject();// 封装请求参数的JSONObject
			jso.put("mobile", mobile);
			jso.put("password", password);
			jso.put("username", username);
			cb = new RSCallBack(handler);
			HttpHandler.postAsync(Urls.USER_REG, wrapParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********reg*******", e.toString());
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********reg*******", e.toString());
			cb.onFailed(e.toString());
		}
	}

	public static void login(String mobile, String password,
			final Handler handler) {
		UserCallBack cb = null;
		try {
			JSONObject jso = new JSONObject();// 封装请求参数的JSONObject
			jso.put("mobile", mobile);
			jso.put("password", password);
			jso.put("androidToken", "");
			cb = new UserCallBack(handler);
			HttpHandler.postAsync(Urls.USER_LOGIN, wrapParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********login*******", e.toString());
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********login*******", e.toString());
			cb.onFailed(e.toString());
		}
	}

	/**
	 * Returns null unless errorcode is 0. Otherwise it reads account fields from ret.user and
	 * profile fields from ret.user.userExtend. Any missing required key throws, and UserCallBack
	 * then reports a parse failure.
	 */
	private static User parseUser(String responeStr) throws IOException,
			JSONException, Exception {
		User user = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			JSONObject jso_ret = jso_root.getJSONObject("ret");
			JSONObject jso_user = jso_ret.getJSONObject("user");
			user = new User();
			user.mobile = jso_user.getString("mobile");
			user.username = jso_user.getString("username");
			user.id = jso_user.getString("id");
			user.status = jso_user.getInt("status");
			user.userType = jso_user.getInt("userType");
			user.addTime = jso_user.getString("addTime");
			user.updateTime = jso_user.getString("updateTime");
			user.email = jso_user.getString("email");
			// sessionCode is found by a plain text search over the whole response string, and when
			// found it is read from ret rather than from user.
			if (responeStr.indexOf("sessionCode") != -1)
				user.sessionCode = jso_ret.getString("sessionCode");

			JSONObject jso_userExtend = jso_user.getJSONObject("userExtend");
			user.birthday = jso_userExtend.getString("birthday");
			user.identityCard = jso_userExtend.getString("identityCard");
			user.sex = jso_userExtend.getInt("sex");
			user.headImg = jso_userExtend.getString("headImg");
			user.height = jso_userExtend.getString("height");
			user.weight = jso_userExtend.getString("weight");
			user.completePercentage = jso_userExtend.getInt("completePercentage");
			// These codes are optional ints turned into strings, so {"blood":2} gives "2" and a
			// missing key gives "0"; virtualAccount falls back to NaN through optDouble.
			user.blood = String.valueOf(jso_userExtend.optInt("blood"));
			user.education = String.valueOf(jso_userExtend.optInt("education"));
			user.marital = String.valueOf(jso_userExtend.optInt("marital"));
			user.job = String.valueOf(jso_userExtend.optInt("job"));
			user.virtualAccount = jso_userExtend
					.optDouble("virtualAccount");
		}
		return user;
	}

	public static void changePwd(String oldpwd, String newpwd,
			final Handler handler) {
		RSCallBack cb = null;
		try {
			JSONObject jso = new JSONObject();// 封装请求参数的JSONObject
			jso.put("oldPassword", oldpwd);
			jso.put("password", newpwd);
			cb = new RSCallBack(handler);
			HttpHandler.postAsync(Urls.USER_CHANGEPWD, wrapUserParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********changePwd*******", e.toString());
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********changePwd*******", e.toString());
			cb.onFailed(e.toString());
		}
	}

	/**
	 * Sends the editable profile fields of user, with sex as a string. Age is computed from
	 * birthday by TimeUtil, so both are sent from the same birthday value. UserCallBack maps the
	 * reply back into a User.
	 */
	public static void userUpdate(User user, final Handler handler) {
		UserCallBack cb = null;
		try {
			JSONObject jso = new JSONObject();// 封装请求参数的JSONObject
			jso.put("username", user.username);
			jso.put("blood", user.blood);
			jso.put("marital", user.marital);
			jso.put("education", user.education);
			jso.put("job", user.job);
			jso.put("identityCard", user.identityCard);
			jso.put("height", user.height);
			jso.put("weight", user.weight);
			jso.put("headImg", user.headImg);
			jso.put("sex", String.valueOf(user.sex));
			jso.put("birthday", user.birthday);
			jso.put("age", TimeUtil.getAgeByBirthday(user.birthday));
			cb = new UserCallBack(handler);
			HttpHandler.postAsync(Urls.USER_UPDATE, wrapUserParam(jso), cb);
		} catch (JSONException e) {
			Log.e("**********userUpdate*******", e.toString());
			cb.onFailed(e.toString());
		} catch (Exception e) {
			Log.e("**********userUpdate*******", e.toString());
			cb.onFailed(e.toString());
		}
	}

	/**
	 * On errorcode 0, attaches the User from parseUser via setObj; otherwise the bare Result goes
	 * to onFinish. Any exception during parsing becomes onFailed with PARSE_MESSAGE.
	 */
	static class UserCallBack extends HttpCallBack {

		public UserCallBack(Handler handler) {
			super(handler);
		}

		@Override
		public void onParse(String responseStr) {

			try {
				Result rs = parseResult(responseStr);
				if (rs.getErrorcode() == 0) {
					rs.setObj(parseUser(responseStr));
				}
				super.onFinish(rs);
			} catch (Exception e) {
				Log.e("*******UserCallBack-onParse*********", e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}

		}
	}
}
