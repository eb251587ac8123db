/*
 * Holds string keys used to pass question-wall data between screens.
 */
package com.velneria.partywork.util.finalutil;

public class PartyIntentKey {
	/** 问政主界面 列表详情key **/
	public static final String KEY_QUESTION_WALL = "KEY_QUESTION_WALL";

	/**我要提问 列表微博是否审核状态**/
	public static final String MIRCO_STATUS="MIRCO_STATUS";

}
