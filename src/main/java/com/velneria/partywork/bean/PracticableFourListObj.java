/*
 * Declares no members beyond those it inherits from BaseBean.
 */
package com.velneria.partywork.bean;

public class PracticableFourListObj extends BaseBean {



}
