/*
 * Fills one read-only row per assessment item, showing its base score, self-assessment score and
 * name as text. It keeps no state and sets no click listeners.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.ConstrucationCheckHolder;
import com.velneria.partywork.bean.AchievementsItemsBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class CoustrucationCheckAdapter extends LKBaseAdapter<AchievementsItemsBean.AchievementsItemsDataBean> {
    public CoustrucationCheckAdapter(ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> objList,
                                     Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated only when none is recycled. Every text field below is set again on
        // each bind.
        if (convertView == null){
            convertView = View.inflate(mActivity , R.layout.adapter_check_construction,null);
        }
        final ConstrucationCheckHolder holder = ConstrucationCheckHolder.getHolder(convertView);
        final AchievementsItemsBean.AchievementsItemsDataBean object = mObjList.get(i);
        //基础得分
        holder.tv_base_score.setText(object.score+"");
        //自评得分
        holder.tv_self_appraisal_score.setText(object.selfScore+"");
        //考核具体项目名称
        holder.tv_ll_name.setText(object.name+"");
        return convertView;
    }
}
