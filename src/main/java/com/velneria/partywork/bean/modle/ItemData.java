package com.velneria.partywork.bean.modle;

/**
 * A node of an expandable list whose children can be shown or hidden.
 */
public class ItemData {
}
