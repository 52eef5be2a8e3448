/*
 * Provides static helpers for a blank-text test, a network connectivity check and two-decimal
 * formatting.
 */
package com.calvaria.mentalhealthclub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;

public class StringUtils {

	/**
	 * null, "" and text of blanks only count as empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 保留两位小数
	 */
	public static String keep2Point(double d) {
		// The result always has two decimals, so 3 becomes 3.00 and 0.5 becomes 0.50. Extra digits
		// are rounded half-even, and the separator follows the default locale.
		return new DecimalFormat("0.00").format(d);
	}
}
