package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.ChoseTownOrUCObj;

import java.util.List;

/**
 * County-level units; the screen returns the tapped unit's name and id.
 */
public class ChoseCountryUnitAdapter extends NameListAdapter<ChoseTownOrUCObj.CompanysObj> {

    public ChoseCountryUnitAdapter(Context context, List<ChoseTownOrUCObj.CompanysObj> datas) {
        super(context, datas);
    }

    @Override
    protected String getName(ChoseTownOrUCObj.CompanysObj item) {
        return item.name;
    }
}
