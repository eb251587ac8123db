/*
 * Holds a list of per-day exam logs, each with cycle and dayMarker strings and with answer, error
 * and success counts held as doubles.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ExamStaticalDayBean extends BaseBean {

	public ArrayList<ExamStaticalDayLong>examDayLogs;

	public class ExamStaticalDayLong extends EntityBean{
		public String cycle;
		public String dayMarker;
		public double answerCount;
		public double errorCount;
		public double successCount;
	}
}
