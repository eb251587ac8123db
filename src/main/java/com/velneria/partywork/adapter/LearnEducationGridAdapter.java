package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.LearnEducationGridHolder;
import com.velneria.partywork.bean.ImageTxtObj;
import com.velneria.partywork.util.JPushFinlists;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * Entry grid of the learning tab: icon and name per cell. The first cell (member learning) carries
 * the count of pushed learning news and insights not yet opened; the tab clears those counts when
 * it opens member learning and redraws the grid on resume.
 */
public class LearnEducationGridAdapter extends LKBaseAdapter<ImageTxtObj> {

    public LearnEducationGridAdapter(ArrayList<ImageTxtObj> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_learn_education_grid, null);
        }
        ImageTxtObj item = mObjList.get(position);
        LearnEducationGridHolder holder = LearnEducationGridHolder.getHolder(convertView);
        holder.iv_icon.setImageResource(item.getTextImage());
        holder.tv_name.setText(item.getTextContent());
        // Counts are read on every bind, so the badge follows the stored values.
        int num = 0;
        if (position == 0) {
            num = LKPrefUtil.getInt(JPushFinlists.LEARN_LR_NUM, 0) + LKPrefUtil.getInt(JPushFinlists.LEARN_LE_NUM, 0);
        }
        if (num > 0) {
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(num + "");
        } else {
            holder.tv_num.setVisibility(View.GONE);
        }
        return convertView;
    }
}
