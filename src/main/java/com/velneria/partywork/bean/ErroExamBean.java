/*
 * Adds a single int count to BaseBean, which is 0 when not set.
 */
package com.velneria.partywork.bean;

public class ErroExamBean extends BaseBean {

	public int count;
}
