/*
 * Holds a list of exam logs per cycle, each with answer, error and success counts held as doubles.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ExamStaticalMonthBean extends BaseBean {

	public ArrayList<ExamStaticalMonthLong>examStaticss;

	public class ExamStaticalMonthLong extends EntityBean{

		public String cycle;
		public double answerCount;
		public double errorCount;
		public double successCount;
	}
}
