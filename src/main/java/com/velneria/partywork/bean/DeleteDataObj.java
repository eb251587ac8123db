/*
 * Adds no members; it only gives the BaseBean type a name of its own.
 */
package com.velneria.partywork.bean;

public class DeleteDataObj  extends BaseBean {
}
