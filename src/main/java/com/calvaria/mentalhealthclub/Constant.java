/*
 * Holds fixed values shared across the app: a page size, a directory path, action and key strings,
 * and small integer codes.
 */
package com.calvaria.mentalhealthclub;

public class Constant {
	public static final int common_pagesize=20;
	public static final String PACKAGE_NAME="com.calvaria.mentalhealthclub";
	public static final String HealthDir="/healthclub/";
	/**
	 * CONSUME and RECHARGE are two distinct codes, 0 and 1, and album and camera differ likewise,
	 * 1 and 2.
	 */
	public static final int CONSUME=0;
	public static final int RECHARGE=1;
	public static final int album=1;
	public static final int camera=2;
	//播放音乐的action
	public static final String bg_music="com.angel.Android.MUSIC";
	
	/**
	 * Two request codes, 100 and 101, kept distinct.
	 */
	public static final int REQUEST_LOGIN=100;
	public static final int REQUEST_COMPLETE=101;
	public static final String HTTP_BACK_RS="HBS";
	public static final String BOARDCAST_INTENTFILTER_DOWN_FAILED = "BOARDCAST_INTENTFILTER_DOWN_FAILED";
}
