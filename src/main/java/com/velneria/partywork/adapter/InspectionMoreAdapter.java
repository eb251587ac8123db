package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.OrganizationInformationBean;

import java.util.List;

/**
 * Party organisations found by name; the screen returns the tapped one's id and name.
 */
public class InspectionMoreAdapter extends NameListAdapter<OrganizationInformationBean> {

    public InspectionMoreAdapter(Context context, List<OrganizationInformationBean> datas) {
        super(context, datas);
    }

    @Override
    protected String getName(OrganizationInformationBean item) {
        return item.getName();
    }
}
