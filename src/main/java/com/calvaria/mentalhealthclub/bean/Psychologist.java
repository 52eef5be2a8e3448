/*
 * Psychologist record with public fields set directly by callers; there is no constructor, so
 * fields start null or 0.
 */
package com.calvaria.mentalhealthclub.bean;

/**
 * 心里医生
 * 
 *
 */
public class Psychologist extends BaseEntity {

	public String grade;

	public String id;

	public String experience;

	public String name;

	public int sex;

	public String summary;

	public String postion;

	public String tel;

	public String imgUrl;
}
