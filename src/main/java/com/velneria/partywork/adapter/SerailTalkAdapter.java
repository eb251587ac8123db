/*
 * Shows SerailTalkListObj items as adapter_serail_talk rows with a title, a snippet and a relative
 * creation time from FuzzyTimeUtils.getIntervalMiss. LKBaseAdapter supplies mObjList and mActivity
 * and calls lpgetView for each row.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.SerailTalkHolder;
import com.velneria.partywork.bean.SerailTalkListObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class SerailTalkAdapter extends LKBaseAdapter<SerailTalkListObj>{

    public SerailTalkAdapter(ArrayList<SerailTalkListObj> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Either way, the holder is then
        // taken from that view.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_serail_talk, null);
        }

        SerailTalkListObj serailTalkListObj = mObjList.get(position);

        SerailTalkHolder holder = SerailTalkHolder.getHolder(convertView);
        holder.tv_serial_talk_titel.setText(serailTalkListObj.getTitle());
        holder.tv_serial_talk_content.setText(serailTalkListObj.getSnippetInfo());
        // The time shown comes from the item's display creation time.
        holder.tv_serial_talk_time.setText(FuzzyTimeUtils.getIntervalMiss(serailTalkListObj.getShowCreateTime()));

        return convertView;
    }
}
