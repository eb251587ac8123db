package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.OrganizationInformationBean;

import java.util.List;

/**
 * Organisations found by the search; the screen shows the tapped one's details and members.
 */
public class OrganizeQueryDetialAdapter extends NameListAdapter<OrganizationInformationBean> {

    public OrganizeQueryDetialAdapter(Context context, List<OrganizationInformationBean> datas) {
        super(context, datas);
    }

    @Override
    protected String getName(OrganizationInformationBean item) {
        return item.getName();
    }
}
