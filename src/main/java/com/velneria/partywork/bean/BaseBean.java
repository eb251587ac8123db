/*
 * Adds nothing to EntityBean; the response wrappers here extend it to share one common parent.
 */
package com.velneria.partywork.bean;

public class BaseBean extends EntityBean {
}
