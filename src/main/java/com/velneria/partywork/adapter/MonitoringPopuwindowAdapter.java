package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.BranchInfoBean;

import java.util.List;

/**
 * Branches offered in the supervision screen's drop-down; the screen takes the tapped branch.
 */
public class MonitoringPopuwindowAdapter extends NameListAdapter<BranchInfoBean.BranchDataList> {

    public MonitoringPopuwindowAdapter(Context context, List<BranchInfoBean.BranchDataList> datas) {
        super(context, datas);
    }

    @Override
    protected String getName(BranchInfoBean.BranchDataList item) {
        return item.name;
    }
}
