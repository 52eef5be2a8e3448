/*
 * Holds one survey question: its title, uuid and type code, up to eleven option texts from answerA
 * to answerK, an update time, and myAnswer for the user's choice.
 */
package com.calvaria.mentalhealthclub.bean;

import java.io.Serializable;

/**
 * 题目: type 1 is single choice, type 2 multiple choice.
 */
public class Question implements Serializable {

	public String title;

	public String uuid;

	public int type;

	public String updateTime;

	public String answerA;

	public String answerB;

	public String answerC;

	public String answerD;

	public String answerE;

	public String answerF;

	public String answerG;

	public String answerH;

	public String answerI;

	public String answerJ;

	public String answerK;

	public String myAnswer;
}
