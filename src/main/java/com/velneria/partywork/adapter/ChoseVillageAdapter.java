package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.ChoseVillageObj;

import java.util.List;

/**
 * Village branches of the chosen town; the screen returns the tapped one's name and id.
 */
public class ChoseVillageAdapter extends NameListAdapter<ChoseVillageObj.PartyBranchObj> {

    public ChoseVillageAdapter(Context context, List<ChoseVillageObj.PartyBranchObj> datas) {
        super(context, datas);
    }

    @Override
    protected String getName(ChoseVillageObj.PartyBranchObj item) {
        return item.name;
    }
}
