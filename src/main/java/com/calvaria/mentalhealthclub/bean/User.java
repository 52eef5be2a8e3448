/*
 * User profile holder with no constructor or logic; callers assign its public fields directly, so
 * strings start null and the numeric fields start at 0.
 */
package com.calvaria.mentalhealthclub.bean;

/**
 * 用户
 * 
 *
 */
public class User {
	
	public String id;
	
	public String  headImg;
	
	public  String  username;
	
	public  String  mobile;
	
	public   String  sessionCode;	
	
	public   String  password;	
	
	public   String  identityCard;	
	
	public  String  weight;	
	
	public  String  height;	
	
	public  String  email;
	
	public  String  birthday;
	
	public  String  job;	
	
	public  String  marital;	
	
	public  String  education;	
	
	public  String  blood;
	
	public  int  sex;	
	
	public  int  userType;	
	
	public  int  age;	
	
	public  int  status;
	
	/**
	 * virtualAccount is a double, so amounts carry binary floating-point rounding.
	 */
	public  double  virtualAccount;
	
	public  int  completePercentage;
	
	public  String  addTime;
	
	public   String  updateTime;

}
