/*
 * Fills an expandable list of a member's points. Each group is one month from a
 * MemberIntegralTotalObj with its total score, and its children are the MemberIntegralObj entries
 * in that month's getIntergral list. The child count treats a null list as empty. getChilds and
 * lpgetChildView read the list directly, so they depend on being called only for positions below
 * that count. Group and child rows each use their own layout and holder.
 */
package com.velneria.partywork.adapter.integr.member;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.integr.member.MemberIntegralChildHolder;
import com.velneria.partywork.adapter.holder.integr.member.MemberIntegralGroupHoder;
import com.velneria.partywork.bean.MemberIntegralObj;
import com.velneria.partywork.bean.MemberIntegralTotalObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseExpandableListAdapter;

/**
 * 积分填报总分adapter类
 */
public class MemberIntegralTotalAdapter extends LKBaseExpandableListAdapter<MemberIntegralTotalObj> {

    public MemberIntegralTotalAdapter(ArrayList<MemberIntegralTotalObj> mObjList, Activity activity) {
        super(mObjList, activity);
    }

    @Override
    protected int getChildrenCounts(int groupPosition) {
        // A null list gives 0 children, so the month can still be shown with nothing to expand.
        return mObjList.get(groupPosition).getIntergral() == null ? 0 : mObjList.get(groupPosition).getIntergral().size();
    }

    @Override
    protected Object getChilds(int groupPosition, int childPosition) {
        return mObjList.get(groupPosition).getIntergral().get(childPosition);
    }

    @Override
    protected View lpgetGroupView(int groupPosition, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.adapter_member_integral_group, null);
        }
        MemberIntegralGroupHoder holder = MemberIntegralGroupHoder.getHolder(convertView);
        MemberIntegralTotalObj obj = mObjList.get(groupPosition);
        // The year and month markers are joined with a hyphen and followed by the month-total
        // label, so markers "Y" and "M" show "Y-M" and then the label.
        holder.tv_amig_title.setText(obj.getYearMarker() + "-" + obj.getMonthMarker() + "月积分总额");
        // Adding "" makes the argument a String, so setText shows the value as text whatever type
        // the total has.
        holder.tv_amig_score.setText(obj.getMonthintergral() + "");
        return convertView;
    }

    @Override
    protected View lpgetChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.adapter_member_integral_child, null);
        }
        MemberIntegralObj obj = mObjList.get(groupPosition).getIntergral().get(childPosition);
        MemberIntegralChildHolder holder = MemberIntegralChildHolder.getHolder(convertView);
        holder.tv_amic_score.setText(obj.getIntegral());
        // The type code is turned into a readable activity name by setActivitiType below.
        setActivitiType(holder.tv_amic_title, obj.getActivityType());
        return convertView;
    }

    /**
     * 设置活动名称
     * @param tv
     * @param type
     */
    private void setActivitiType(TextView tv, String type){
        // Codes "1" to "4" map to the branch activity, three-meetings-one-lesson, party dues and
        // extra-points labels. TextUtils.equals accepts null, and any other code, null included,
        // sets no text and leaves whatever the view already shows.
        if(TextUtils.equals(type, "1")){
            tv.setText("支部活动");
        }else if(TextUtils.equals(type, "2")){
            tv.setText("三会一课");
        }else if(TextUtils.equals(type, "3")){
            tv.setText("党费缴纳");
        }else if(TextUtils.equals(type, "4")){
            tv.setText("额外积分活动");
        }
    }
}
