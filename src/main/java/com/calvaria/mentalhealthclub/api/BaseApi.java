/*
 * Shared helpers for the API classes: they wrap a JSON payload as form or multipart parameters,
 * sign it with the current user's session, and read the errorcode/msg envelope that every reply
 * shares. Both wrapUserParam overloads read HealthApp's current user on every call, so a user with
 * an id and sessionCode must be set before any authenticated request.
 */
package com.calvaria.mentalhealthclub.api;

import android.os.Handler;
import android.util.Log;

import com.calvaria.mentalhealthclub.HealthApp;
import com.calvaria.mentalhealthclub.bean.Result;
import com.calvaria.mentalhealthclub.bean.User;
import com.calvaria.mentalhealthclub.util.EncryptUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {

	/**
	 * JSON Request
	 */
	protected static BaseParams wrapParam(JSONObject jso) {

		BaseParams bp = new BaseParams();
		// Sends the payload unsigned, as a single form field named data.
		bp.put("data", jso.toString());

		return bp;
	}

	/**
	 * JSON Request with auth
	 */
	protected static BaseParams wrapUserParam(JSONObject jso)
			throws JSONException, UnsupportedEncodingException {

		User user = HealthApp.getInstance().getCurUser();
		String userId = user.id;
		String sessionCode = user.sessionCode;

		// The caller's JSONObject is modified in place, and userId becomes part of both the data
		// field and the signed text.
		jso.put("userId", userId);

		BaseParams bp = new BaseParams();
		bp.put("data", jso.toString());
		// token is MD5 over the UTF-8 URL-encoded data JSON followed by sessionCode; it is
		// computed from the same toString() output that is sent, so any later change to jso would
		// not be covered.
		bp.put("token",
				EncryptUtils.MD5(URLEncoder.encode(jso.toString(), "UTF-8")
						+ sessionCode));
		return bp;
	}

	/**
	 * JSON Request with File
	 */
	protected static SimpleMultipartEntity wrapUserParam(JSONObject jso,
			File file) throws JSONException, UnsupportedEncodingException {

		User user = HealthApp.getInstance().getCurUser();
		String userId = user.id;
		String sessionCode = user.sessionCode;

		jso.put("userId", userId);

		SimpleMultipartEntity entity = new SimpleMultipartEntity();

		entity.addPart("data", jso.toString());
		entity.addPart("token",
				EncryptUtils.MD5(URLEncoder.encode(jso.toString(), "UTF-8")
						+ sessionCode));
		entity.addPart("data", file, true);

		return entity;
	}

	public static Result parseResult(String responeStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(responeStr);

		return parseResult(jsonObj);
	}

	/**
	 * A missing or non-integer errorcode, or a missing msg, gives code 500 and a fixed
	 * server-error message instead of an exception; only a body that is not JSON throws, in the
	 * String overload.
	 */
	public static Result parseResult(JSONObject jsonObj) {
		Result res = new Result();

		try {
			int errorcode = jsonObj.getInt("errorcode");
			String msg = jsonObj.getString("msg");
			res.setErrorcode(errorcode);
			res.setMsg(msg);
		} catch (Exception e) {

			res.setErrorcode(500);
			res.setMsg("服务端异常");
		}
		return res;
	}
	/**
	 * result callback
	 */
	static class RSCallBack extends HttpCallBack {

		public RSCallBack(Handler handler) {
			super(handler);
		}

		@Override
		public void onParse(String responseStr) {
			try {
				// Delivers only errorcode and msg, for replies that carry no payload.
				Result rs = parseResult(responseStr);
				super.onFinish(rs);
			} catch (Exception e) {
				Log.e("*******RSCallBack-onParse*********",e.toString());
				super.onFailed(PARSE_MESSAGE, e.toString());
			}
		}
	}

}
