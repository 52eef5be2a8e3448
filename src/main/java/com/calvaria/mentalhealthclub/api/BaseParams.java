/*
 * Collects name/value form pairs for one request in insertion order. A repeated name is kept as a
 * separate pair. getPairs hands out the live list itself, not a copy.
 */
package com.calvaria.mentalhealthclub.api;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form parameters of a request, in the order they were put.
 */
public class BaseParams {
	private List<NameValuePair> pairs = new ArrayList<NameValuePair>();

	public void put(String name, String value) {
		pairs.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getPairs() {
		return pairs;
	}
}
