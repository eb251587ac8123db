package com.velneria.partywork.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Kinds of member data analysis (age, sex, education...); the screen returns the tapped kind and
 * its number.
 */
public class PMDatasTypeAdapter extends NameListAdapter<String> {

    public PMDatasTypeAdapter(Context context) {
        super(context, new ArrayList<String>());
    }

    /**
     * Replaces the kinds shown; the screen redraws the list itself.
     */
    public void setData(List<String> list) {
        this.datas = list;
    }

    @Override
    protected String getName(String item) {
        return item;
    }
}
