/*
 * Article record whose public fields callers set directly; with no constructor, strings start null
 * and numeric fields start at 0.
 */
package com.calvaria.mentalhealthclub.bean;

/**
 * 文章实体
 * 
 *
 */
public class Article extends BaseEntity{

	public String id;
	
	public String title;
	
	public String  category;
	
	public String author;
	
	public String content;
	
	public String  tags;
	
	public String summary;//文章摘要
	
	public int addTime;
	
	public int updateTime;
	
	public int  pageView;//浏览量
	
	public int  del;
	
}
