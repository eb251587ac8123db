package com.velneria.partywork.bean;

import java.io.Serializable;

/**
 * Paging of a list answer: pages is the number of pages, sumPageCount the same count under the
 * older name that some lists read.
 */
public class CurrentPageObjBean implements Serializable {
    private int pages;
    private int sumPageCount;

    public int getPages() {
        return pages;
    }

    public int getSumPageCount() {
        return sumPageCount;
    }
}
