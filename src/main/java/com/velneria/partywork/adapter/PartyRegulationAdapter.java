/*
 * Lists regulation articles as rows with a title, a snippet and a creation time.
 * FuzzyTimeUtils.getIntervalMiss turns the time into an interval text, and the adapter reuses
 * convertView and the PartyRegulationHolder views.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.PartyRegulationHolder;
import com.velneria.partywork.bean.SerailTalkListObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class PartyRegulationAdapter extends LKBaseAdapter<SerailTalkListObj>{

    public PartyRegulationAdapter(ArrayList<SerailTalkListObj> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(mActivity, R.layout.adapter_party_regulation,null);
        }
        SerailTalkListObj bean = mObjList.get(position);
        PartyRegulationHolder holder = PartyRegulationHolder.getHolder(convertView);
        // Every field is overwritten on each call, so a recycled row shows no text from an earlier
        // article.
        holder.tv_regulation_title.setText(bean.getTitle());
        holder.tv_regulation_content.setText(bean.getSnippetInfo());
        holder.tv_partyregulation_time.setText(FuzzyTimeUtils.getIntervalMiss(bean.getShowCreateTime()));
        return convertView;
    }
}
