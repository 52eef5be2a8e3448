/*
 * Serializable holder for a question list and the hasLog value, both set directly by callers.
 */
package com.calvaria.mentalhealthclub.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测试信息
 * 
 *
 */
public class Test  implements Serializable {

	public  List<Question>   questionList;
	
	public  int   hasLog;
}
