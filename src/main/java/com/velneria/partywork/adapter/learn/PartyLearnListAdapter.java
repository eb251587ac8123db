/*
 * Shows each PartyLearnBean as a list row holding only its title, inflating the row layout when no
 * recycled view is given. It then binds through the holder that getHolder returns for that view.
 */
package com.velneria.partywork.adapter.learn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.learn.PartyLearnListHolder;
import com.velneria.partywork.bean.PartyLearnBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class PartyLearnListAdapter extends LKBaseAdapter<PartyLearnBean> {

    public PartyLearnListAdapter(ArrayList<PartyLearnBean> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to offer, and the title is
        // rebound on every call so a reused row shows the current item.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_party_learn_list, null);
        }
        PartyLearnBean partyLearnBean = mObjList.get(position);
        PartyLearnListHolder holder = PartyLearnListHolder.getHolder(convertView);
        holder.tv_apll_item_title.setText(partyLearnBean.getTitle());
        return convertView;
    }
}
