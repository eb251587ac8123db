/*
 * Declares nothing of its own and relies entirely on BaseBean.
 */
package com.velneria.partywork.bean;

public class SubmitSuccessObj extends BaseBean {
}
