/*
 * Converts between Unix timestamps in seconds and formatted date strings, using the device's
 * default time zone and locale. Formatters multiply seconds by 1000 to get a Date; parsers divide
 * Date milliseconds by 1000. Bad input gives "", 0 or null, or throws, depending on the method.
 * getAgeByBirthday computes whole years of age from a seconds timestamp.
 */
package com.calvaria.mentalhealthclub.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	public static String formatTimeSimple(int mdate) {
		// The long cast comes before the multiplication; a present-day value near 1.7 billion
		// times 1000 would overflow an int.
		Date date = new Date((long) mdate * 1000);
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sfd.format(date);
	}

	public static String formatDateSimple(int mdate) {
		Date date = new Date((long) mdate * 1000);
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
		return sfd.format(date);
	}

	public static String formatMDHMSimple(String mdate) {
		if (mdate != null) {
			// The 1000L makes the multiplication long. Non-numeric text makes parseInt throw
			// NumberFormatException; only null is handled, and it returns null.
			Date date = new Date(Integer.parseInt(mdate) * 1000L);
			SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm");
			return sfd.format(date);
		}
		return null;
	}
	
	public static String formatDateSimple(String mdate) {
		// Unlike the other String formatters, empty or non-integer input returns "" instead of
		// throwing.
		if(TextUtils.isEmpty(mdate)){
			return "";
		}
		try {
			Integer.parseInt(mdate);
		} catch (Exception e) {
			return "";
		}
		
		if (mdate != null) {
			Date date = new Date(Integer.parseInt(mdate) * 1000L);
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
			return sfd.format(date);
		}
		return null;
	}
	
	public static String formatTimeSimple(String mdate) {
		if (mdate != null) {
			Date date = new Date(Integer.parseInt(mdate) * 1000L);
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return sfd.format(date);
		}
		return null;
	}

	public static String formatTimeSimple2(String mdate) {
		if (mdate != null) {
			Date date = new Date(Integer.parseInt(mdate) * 1000L);
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return sfd.format(date);
		}
		return null;
	}
	
	//将yyyy-MM-dd 格式转换成数字
	public static long parseDateSimple(String mdate) {
		// Null or unparseable input returns 0, which cannot be told apart from the epoch itself.
		long rsDate=0;
		if (mdate != null) {
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d = sfd.parse(mdate);
				// Integer division drops milliseconds, giving whole seconds.
				rsDate=d.getTime()/1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return rsDate;
	}

	// 将yyyy-MM-dd HH:mm:ss 格式转换成数字
	public static long parseTimeSimple(String mdate) {
		long rsDate=0;
		if (mdate != null) {
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d = sfd.parse(mdate);
				rsDate=d.getTime()/1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return rsDate;
	}
	// 将yyyy-MM-dd HH:mm 格式转换成数字
	public static long parseTimeSimple2(String mdate) {
		long rsDate=0;
		if (mdate != null) {
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date d = sfd.parse(mdate);
				rsDate=d.getTime()/1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return rsDate;
	}

	public static String getCurFormatDate(){
		Date date = new Date();
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sfd.format(date);
	}
	public static long getCurDate(){
		Date date = new Date();
		return date.getTime()/1000;
	}
	
	/**
	 * Returns 0 for empty input, non-numeric input or a birthday in the future. Otherwise it takes
	 * the year difference and subtracts one if this year's birthday has not arrived yet.
	 */
	public static int getAgeByBirthday(String mdate){
		if(TextUtils.isEmpty(mdate)){
			return 0;
		}
		try {
			Integer.parseInt(mdate);
		} catch (Exception e) {
			return 0;
		}
		Date birthday=new Date(Integer.parseInt(mdate)*1000L);
        Calendar cal = Calendar.getInstance();
       
        if (cal.getTime().before(birthday)) {
            return 0;
        }
       
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
       
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
       
        int age = yearNow - yearBirth;
       
        // Calendar.MONTH is zero-based on both sides, so the comparison is unaffected. Example:
        // with a 24-year difference, birth month 5 day 15 and today month 5 day 10, the months
        // match, 10 < 15, and the age is 23.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            }else{
                age--;
            }
        }
        return age;
	}
	public static String formateToday(){
		String fmt="yyyy-MM-dd";
		SimpleDateFormat sdf=new SimpleDateFormat(fmt);
		Date date=new Date();
		String dateStr=sdf.format(date);
		return dateStr;
	}
	public static String splitTime(String time){
		String result = time;
		// An 8-character string is split 4-2-2 and joined with hyphens. Other lengths come back
		// unchanged, and null throws NullPointerException at length().
		if (time.length() == 8) {//20120827
			result = time.substring(0, 4)
					+ "-" + time.substring(4, 6)
					+ "-" + time.substring(6, 8);
		}
		
		return result;
	}
}
