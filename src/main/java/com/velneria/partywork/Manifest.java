/*
 * Holds custom permission name strings as constants in a nested class, so other code can refer to
 * them by field.
 */
package com.velneria.partywork;

public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL="com.velneria.partywork.permission.INCOMING_CALL";
    public static final String JPUSH_MESSAGE="com.velneria.partywork.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG="com.velneria.partywork.permission.RECEIVE_MSG";
  }
}
