package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.ChoseBranchObj;

import java.util.List;

/**
 * Branches of the chosen unit; the screen returns the tapped branch's name and id.
 */
public class ChoseBranchAdapter extends NameListAdapter<ChoseBranchObj.DataListObj> {

    public ChoseBranchAdapter(Context context, List<ChoseBranchObj.DataListObj> datas) {
        super(context, datas);
    }

    @Override
    protected String getName(ChoseBranchObj.DataListObj item) {
        return item.name;
    }
}
