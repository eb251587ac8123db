/*
 * Single callback through which an implementer reloads its adapter's data on request.
 */
package com.velneria.partywork.chat.base;

public interface OnRefreshAdapterDataListener {

    void refreshData();


}
