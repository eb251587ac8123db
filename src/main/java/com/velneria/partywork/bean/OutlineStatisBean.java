/*
 * Wraps one nested object whose only field is a mobilHtmlPath string.
 */
package com.velneria.partywork.bean;

public class OutlineStatisBean extends BaseBean {
    public OutlineStatisDataBean statistics;

    public class OutlineStatisDataBean {
        public String mobilHtmlPath;
    }
}
