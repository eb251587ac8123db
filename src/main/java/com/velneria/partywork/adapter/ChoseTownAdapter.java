package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.ChoseTownOrUCObj;

import java.util.List;

/**
 * Towns of the chosen county; the screen returns the tapped town's name and id.
 */
public class ChoseTownAdapter extends NameListAdapter<ChoseTownOrUCObj.TownRegionsObj> {

    public ChoseTownAdapter(Context context, List<ChoseTownOrUCObj.TownRegionsObj> datas) {
        super(context, datas);
    }

    @Override
    protected String getName(ChoseTownOrUCObj.TownRegionsObj item) {
        return item.name;
    }
}
