package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.ChoseCountryObj;

import java.util.List;

/**
 * Counties and districts; the screen returns the tapped one's name and id.
 */
public class ChoseCountryAdapter extends NameListAdapter<ChoseCountryObj.DisRegionsObj> {

    public ChoseCountryAdapter(Context context, List<ChoseCountryObj.DisRegionsObj> datas) {
        super(context, datas);
    }

    @Override
    protected String getName(ChoseCountryObj.DisRegionsObj item) {
        return item.name;
    }
}
