/*
 * Adds nothing to BaseBean; it only gives that base a distinct type name.
 */
package com.velneria.partywork.bean;

public class VoteObj extends BaseBean {
}
