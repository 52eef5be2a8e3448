/*
 * Catalog entry for one test, filled field by field; hasLog starts explicitly at 0.
 */
package com.calvaria.mentalhealthclub.bean;

/**
 * 评测
 * 
 *
 */
public class TestCatlog {

	public int hasLog=0;
	
	public String name;
	
	public  String content;
	
	public String coverImage;
	
	public  String addTime;
	
	public  String updateTime;
	
	public String uuid;
	
	public int recoreId;
	
}
