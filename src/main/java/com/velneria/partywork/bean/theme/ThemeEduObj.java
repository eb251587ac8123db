/*
 * Wraps a list of ThemeEduResult items under a single result field.
 */
package com.velneria.partywork.bean.theme;

import com.velneria.partywork.bean.BaseBean;

import java.util.List;

/**
 * 主题教育实体类
 */

public class ThemeEduObj extends BaseBean {
    private List<ThemeEduResult> result;

    public List<ThemeEduResult> getResult() {
        return result;
    }

    public void setResult(List<ThemeEduResult> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The list's own toString renders the items, so the text depends on ThemeEduResult's
        // toString; a null list prints as result=null.
        return "ThemeEdu{" +
                "result=" + result +
                '}';
    }
}
