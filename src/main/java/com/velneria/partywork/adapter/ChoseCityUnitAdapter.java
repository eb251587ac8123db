package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.ChoseUnitObj;

import java.util.List;

/**
 * City-level units; the screen returns the tapped unit's name and id.
 */
public class ChoseCityUnitAdapter extends NameListAdapter<ChoseUnitObj.CompanysObj> {

    public ChoseCityUnitAdapter(Context context, List<ChoseUnitObj.CompanysObj> datas) {
        super(context, datas);
    }

    @Override
    protected String getName(ChoseUnitObj.CompanysObj item) {
        return item.name;
    }
}
