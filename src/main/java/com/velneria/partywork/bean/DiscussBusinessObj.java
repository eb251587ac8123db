/*
 * Adds no members; it only gives the EntityBean type a name of its own.
 */
package com.velneria.partywork.bean;

public class DiscussBusinessObj extends EntityBean {
}
