package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.floatparty.FloatPartyMemberListHolder;
import com.velneria.partywork.bean.FlowMemberListObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class FloatPartyMemberListAdapter extends LKBaseAdapter<FlowMemberListObj> {
    public FloatPartyMemberListAdapter(ArrayList<FlowMemberListObj> mList, Activity activity) {
        super(mList, activity);
    }

    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = View.inflate(mActivity, R.layout.adapter_float_party_member_list, null);
        FlowMemberListObj obj = mObjList.get(i);
        FloatPartyMemberListHolder holder = FloatPartyMemberListHolder.getHolder(view);
        UserObj user = obj.getUser();
        // A row without a user clears the name and phone a recycled view may still show.
        if (user != null) {
            holder.tv_afpml_name.setText(user.getName());
            holder.tv_afpml_phone.setText(user.getCellPhoneNum());
        } else {
            holder.tv_afpml_name.setText("");
            holder.tv_afpml_phone.setText("");
        }
        // A null part is shown as empty text. For example, province "A", city null and county
        // "C" give "AC".
        holder.tv_afpml_address.setText((obj.getProvince() == null ? "" : obj.getProvince())
                + (obj.getCity() == null ? "" : obj.getCity())
                + (obj.getCounty() == null ? "" : obj.getCounty()));
        return view;
    }
}
