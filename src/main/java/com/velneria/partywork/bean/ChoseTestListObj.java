package com.velneria.partywork.bean;

/**
 * One question bank of the exam chooser with the member's bookmark in it.
 */
public class ChoseTestListObj extends BaseBean {
    private String id;
    private String title;
    private BookmarkerObj bookmarker;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public BookmarkerObj getBookmarker() {
        return bookmarker;
    }
}
