/*
 * Declares two callbacks, each taking an ItemData, for expanding or hiding its children.
 */
package com.velneria.partywork.util;

import com.velneria.partywork.bean.modle.ItemData;

public interface ItemDataClickListener {
    void onExpandChildren(ItemData itemData);

    void onHideChildren(ItemData itemData);
}
