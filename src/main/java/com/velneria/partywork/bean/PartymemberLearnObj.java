/*
 * Declares no members of its own and is a BaseBean under a separate type name.
 */
package com.velneria.partywork.bean;

public class PartymemberLearnObj extends BaseBean {
}
