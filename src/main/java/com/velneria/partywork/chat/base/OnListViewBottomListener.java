/*
 * Single boolean query that reports a list's scroll state to whoever asks.
 */
package com.velneria.partywork.chat.base;

// 判断ListView是否到达底部
public interface OnListViewBottomListener {

	boolean getIsListViewToBottom();

}
