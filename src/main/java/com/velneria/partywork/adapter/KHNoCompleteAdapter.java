/*
 * Lists the user's unfinished assessments. Each row gets a period icon from classType, the
 * assessment name, the end date as yyyy-MM-dd and a fixed 未完成 badge on the icon_no_complete
 * background. Apart from that badge, rows are built the same way as in KHCompleteAdapter.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.AssessmentListHolder;
import com.velneria.partywork.bean.KHNoCompleteBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 我的考核 未完成
 */
public class KHNoCompleteAdapter extends LKBaseAdapter<KHNoCompleteBean.KHNoCompleteDataBean> {

    public KHNoCompleteAdapter(ArrayList<KHNoCompleteBean.KHNoCompleteDataBean> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        KHNoCompleteBean.KHNoCompleteDataBean mData = mObjList.get(i);
        if(view==null){
            view = View.inflate(mActivity, R.layout.adapter_assessment_list, null);
        }
        AssessmentListHolder holder = AssessmentListHolder.getHolder(view);
        // A null, empty or unknown classType clears the icon.
        setClassType(holder.iv_kaohe_logo,mData.classType);
        holder.tv_assessment_title.setText(mData.name);
        // The end date is passed to FuzzyTimeUtils.handleTime with the pattern yyyy-MM-dd before
        // display.
        holder.tv_by_time.setText(FuzzyTimeUtils.handleTime(mData.endDate,"yyyy-MM-dd"));
        // Every row gets the same unfinished badge, since no field of the item changes it.
        holder.tv_state_assessment.setBackgroundResource(R.mipmap.icon_no_complete);
        holder.tv_state_assessment.setText("未完成");
        return view;
    }

    private void setClassType(ImageView imageView, String classType) {
        // Without this reset, a recycled view whose new item has no known type would keep the
        // previous row's icon.
        imageView.setImageDrawable(null);
        if (TextUtils.isEmpty(classType)) {

        } else {
            // Only exact, case-sensitive matches of YEAR, MONTH and QUARTER set an icon.
            if (classType.equals("YEAR")) {
                LKLogUtil.e("年度考核");
                imageView.setImageResource(R.mipmap.icon_year_kao);
            } else if (classType.equals("MONTH")) {
                imageView.setImageResource(R.mipmap.icon_mounth_kao);
            } else if (classType.equals("QUARTER")) {
                imageView.setImageResource(R.mipmap.icon_ji_kao);
            }

        }
    }


}
