/*
 * Test-result record whose fields callers set directly; resultMemo starts as an empty string,
 * while the two lists start null.
 */
package com.calvaria.mentalhealthclub.bean;

import java.util.List;

/**
 * 测试结果
 * 
 *
 */
public class MyTest extends BaseEntity {

	 public List<Article> resultNews;
	 
	 public List<Psychologist> resultPsychiatrist;
	 
	 public String   resultMemo="";
	 
	 public String   surveyId;
	 
	 public String   surveyName;
	 
	 public int   recoreId;
	 
	 public String   addTime;
	 
	 public String   updateTime;
	 
	 public String   uuid;
	 
}
