/*
 * Holds one page of per-user exam totals, each with int score, answerCount and bankCount, plus
 * page info.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ExamStaticalListBean extends BaseBean {

	public ArrayList<ExamStatisDataBean> dataList;

	public CurrentPageObjBean pageInfo;

	public class ExamStatisDataBean extends EntityBean{
		public int score;

		public String id;
		public int answerCount;
		public int bankCount;
		public UserObj user;
	}
}
