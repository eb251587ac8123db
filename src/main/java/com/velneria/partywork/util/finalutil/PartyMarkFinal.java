/*
 * Holds short string markers for join, manage, member and apply-to-join states, plus two further
 * markers.
 */
package com.velneria.partywork.util.finalutil;

public class PartyMarkFinal {
	/** 加入标识 **/
	public static final String KEY_IC = "IC";
	/** 管理标识 **/
	public static final String KEY_DM = "DM";
	/** 成员标识 **/
	public static final String KEY_PL = "PL";
	/** 申请加入标识 **/
	public static final String KEY_OC = "OC";
	public static final String KEY_PLR = "PLR";
	public static final String KEY_PA = "PA";
}
