/*
 * Fills one row per assessment item of a plate. The row shows the item's base, self and final
 * scores and its name as text. CompleteAssessmentDetialAdapter uses it as the nested list under
 * each plate, and it keeps no state and sets no click listeners.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.CoustrucationCheckEndHolder;
import com.velneria.partywork.bean.AchievementsItemsBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class CompletePlateDetiaLlistADapter extends LKBaseAdapter<AchievementsItemsBean.AchievementsItemsDataBean> {
    public CompletePlateDetiaLlistADapter(ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> objList,
                                          Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int i, View convertView, ViewGroup viewGroup) {
        // Rows are inflated only when none is recycled. Every field is then set again, so no old
        // values are left.
        if (convertView == null){
            convertView = View.inflate(mActivity , R.layout.adapter_check_end_construction,null);
        }
        final CoustrucationCheckEndHolder holder = CoustrucationCheckEndHolder.getHolder(convertView);
        final AchievementsItemsBean.AchievementsItemsDataBean object = mObjList.get(i);
        //基础得分
        holder.tv_base_score.setText(object.score+"");
        //自评得分
        holder.tv_self_appraisal_score.setText(object.selfScore+"");
        //最终得分
        holder.tv_end_appraisal_score.setText(object.finalScore+"");
        //考核具体项目名称
        holder.tv_name.setText(object.name+"");
        return convertView;
    }
}
