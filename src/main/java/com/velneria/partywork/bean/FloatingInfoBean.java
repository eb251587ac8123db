/*
 * FloatingInfoBean declares no fields or methods and does not extend BaseBean.
 */
package com.velneria.partywork.bean;

public class FloatingInfoBean {
}
