/*
 * Single boolean query asking the implementer whether its ListView currently sits at the top.
 */
package com.velneria.partywork.chat.base;

public interface OnListViewTopListener {

    boolean getIsListViewToTop();

}
