/*
 * Holds a user's exam profile, with int answer count, score and bank count, plus one page of
 * per-bank rows. Each row has error and success counts and an isEnd string.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ExamStatisticalDetialBean extends BaseBean {

	public ExamProfileBean examProfile;
	public ArrayList<ExamStatisticalDetialListBean>dataList;

	public CurrentPageObjBean pageInfo;

	public class ExamProfileBean extends EntityBean {

		public	int answerCount;
		public	int score;
		public	int bankCount;
		public	UserObj user;
		public String id;

	}

	public class ExamStatisticalDetialListBean extends EntityBean{

		public String blankName;
		public int errorCount;
		public int successCount;
		public String isEnd;

	}
}
