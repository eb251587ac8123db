/*
 * Fills rows for pending appraisals from JXAppraisalDataBean items. Each row shows a type icon
 * chosen from classType, the appraisal name, its end date formatted as yyyy-MM-dd, and a status
 * label. LKBaseAdapter holds the list and the host activity and calls lpgetView for each row.
 * Every row gets the same pending-self-assessment label and background, whatever the item holds.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.AssessmentListHolder;
import com.velneria.partywork.bean.JXSelfAssessmentVBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * @des 评分列表
 */

public class SelfAssessmentListAdapter extends LKBaseAdapter<JXSelfAssessmentVBean.JXAppraisalDataBean> {


    public SelfAssessmentListAdapter(ArrayList<JXSelfAssessmentVBean.JXAppraisalDataBean> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {

        // The item is read before the view is prepared, so the position must be within mObjList.
        JXSelfAssessmentVBean.JXAppraisalDataBean bean = mObjList.get(position);

        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_assessment_list, null);
        }

        // The holder views come from the row view, whether it was just inflated or recycled.
        AssessmentListHolder holder = AssessmentListHolder.getHolder(convertView);

        //显示类型
        setClassType(holder.iv_kaohe_logo,bean.classType);

        holder.tv_assessment_title.setText(bean.name);
        // handleTime formats endDate with the yyyy-MM-dd pattern for display.
        holder.tv_by_time.setText(FuzzyTimeUtils.handleTime(bean.endDate, "yyyy-MM-dd"));

        //自评按钮
        holder.tv_state_assessment.setBackgroundResource(R.mipmap.icon_stay_self);
        // Set on every bind, so all rows, recycled or new, show the 待自评 state.
        holder.tv_state_assessment.setText("待自评");

        return convertView;
    }

    /**
     * 根据类型显示不同的图片
     * YEAR 年度
     * MONTH 月度
     * QUARTER 季度
     *
     * @param iv_kaohe_logo
     * @param classType
     */
    private void setClassType(ImageView iv_kaohe_logo, String classType) {

        // classType must not be null, because equals is called on it directly. A type other than
        // YEAR, MONTH or QUARTER clears the image.
        if (classType.equals("YEAR")) {
            LKLogUtil.e("年度考核");
            iv_kaohe_logo.setImageResource(R.mipmap.icon_year_kao);
        } else if (classType.equals("MONTH")) {
            iv_kaohe_logo.setImageResource(R.mipmap.icon_mounth_kao);
        } else if (classType.equals("QUARTER")) {
            iv_kaohe_logo.setImageResource(R.mipmap.icon_ji_kao);
        } else {
            // Clearing the image keeps a recycled row from showing the previous item's type icon.
            iv_kaohe_logo.setImageDrawable(null);
        }
    }
}
