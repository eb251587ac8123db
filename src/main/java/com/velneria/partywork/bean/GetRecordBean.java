/*
 * Holds a list of exam record results on top of ExamBaseBean, one RecordResult per record. Each
 * RecordResult keeps its times, ids and question data as strings and its counts and flags as ints,
 * all behind getters and setters. toString on the outer bean prints the list, which in turn calls
 * toString on every RecordResult. The result is one line of text holding every field.
 */
package com.velneria.partywork.bean;

import java.util.List;

public class GetRecordBean extends ExamBaseBean {

	@Override
	public String toString() {
		return "GetRecordBean{" +
				"result=" + result +
				'}';
	}
	/**
	 * Public as well as reachable through getResult and setResult, so callers may bypass the
	 * accessors. It stays null until set.
	 */
	public List<RecordResult> result;

	public List<RecordResult> getResult() {
		return result;
	}

	public void setResult(List<RecordResult> result) {
		this.result = result;
	}

	/**
	 * Declared as a non-static inner class, so each instance is tied to an enclosing GetRecordBean
	 * and cannot be created without one.
	 */
	public  class RecordResult {
		private String begintime;
		private String blankid;
		private String createtime;
		private String endtime;
		private String errorchain;
		/**
		 * errorcount, successcount and score are ints, so absent values read as 0.
		 */
		private int errorcount;
		private String id;
		private int intervaltime;
		/**
		 * isend and isfirst are kept as ints, and this class does not interpret their values.
		 */
		private int isend;
		private int isfirst;
		private String questionid;
		/**
		 * questionids is held as one string beside the single questionid; nothing here splits it.
		 */
		private String questionids;
		private int score;
		private int successcount;
		private String updatetime;
		private String userid;

		public String getBegintime() {
			return begintime;
		}

		public void setBegintime(String begintime) {
			this.begintime = begintime;
		}

		public String getBlankid() {
			return blankid;
		}

		public void setBlankid(String blankid) {
			this.blankid = blankid;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public String getErrorchain() {
			return errorchain;
		}

		public void setErrorchain(String errorchain) {
			this.errorchain = errorchain;
		}

		public int getErrorcount() {
			return errorcount;
		}

		public void setErrorcount(int errorcount) {
			this.errorcount = errorcount;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getIntervaltime() {
			return intervaltime;
		}

		public void setIntervaltime(int intervaltime) {
			this.intervaltime = intervaltime;
		}

		public int getIsend() {
			return isend;
		}

		public void setIsend(int isend) {
			this.isend = isend;
		}

		public int getIsfirst() {
			return isfirst;
		}

		public void setIsfirst(int isfirst) {
			this.isfirst = isfirst;
		}

		public String getQuestionid() {
			return questionid;
		}

		public void setQuestionid(String questionid) {
			this.questionid = questionid;
		}

		public String getQuestionids() {
			return questionids;
		}

		public void setQuestionids(String questionids) {
			this.questionids = questionids;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getSuccesscount() {
			return successcount;
		}

		public void setSuccesscount(int successcount) {
			this.successcount = successcount;
		}

		public String getUpdatetime() {
			return updatetime;
		}

		public void setUpdatetime(String updatetime) {
			this.updatetime = updatetime;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		@Override
		public String toString() {
			// Strings are wrapped in single quotes and ints are printed bare. A null string
			// therefore shows as 'null' in quotes, while a missing int shows as 0.
			return "RecordResult{" +
					"begintime='" + begintime + '\'' +
					", blankid='" + blankid + '\'' +
					", createtime='" + createtime + '\'' +
					", endtime='" + endtime + '\'' +
					", errorchain='" + errorchain + '\'' +
					", errorcount=" + errorcount +
					", id='" + id + '\'' +
					", intervaltime=" + intervaltime +
					", isend=" + isend +
					", isfirst=" + isfirst +
					", questionid='" + questionid + '\'' +
					", questionids='" + questionids + '\'' +
					", score=" + score +
					", successcount=" + successcount +
					", updatetime='" + updatetime + '\'' +
					", userid='" + userid + '\'' +
					'}';
		}
	}

}
