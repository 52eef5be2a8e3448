/*
 * Carries a request's outcome: an error code, a message, and a payload that is either a single
 * object or a list, all through plain getters and setters.
 */
package com.calvaria.mentalhealthclub.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outcome of one request, handed to the screen's Handler in a Bundle under "HBS".
 */
public class Result implements Serializable {

	private int errorcode;

	private String msg;

	private Object obj;

	/**
	 * This is a raw List, so whoever reads it casts the elements to the type that request
	 * produces.
	 */
	private List list;

	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
