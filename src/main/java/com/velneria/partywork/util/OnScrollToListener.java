/*
 * Callback that is given the index of the view to scroll to.
 */
package com.velneria.partywork.util;

/**滚动到指定view
 * */
public interface OnScrollToListener {
    void scrollTo(int index);
}
