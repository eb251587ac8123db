/*
 * Lists appraisals still pending for the user: each row shows the form's type icon, name and end
 * date, plus a status label whose background and text depend on completeLogo. That value is fixed
 * for the whole adapter at construction, so every row gets the same label.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.AssessmentListHolder;
import com.velneria.partywork.bean.JXAppraisForm;
import com.velneria.partywork.bean.JXAppraisalBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class AssessmentListAdapter extends LKBaseAdapter<JXAppraisalBean.JXAppraisalDataBean> {
	/**
	 * Mode for the status label: SELF_ASSESSMENT selects the pending self-appraisal look, and any
	 * other value selects the pending report look.
	 */
	private String completeLogo;
	public AssessmentListAdapter(ArrayList<JXAppraisalBean.JXAppraisalDataBean> ojbList, Activity context, String completeLogo) {
		super(ojbList, context);
		this.completeLogo=completeLogo;
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		JXAppraisalBean.JXAppraisalDataBean bean=mObjList.get(position);

		if (convertView==null){
			convertView=View.inflate(mActivity,R.layout.adapter_assessment_list,null);
		}

		AssessmentListHolder holder=AssessmentListHolder.getHolder(convertView);
		JXAppraisForm form=bean.form;
		if (form!=null){
			String classType=form.getClassType();
			setClassType(holder.iv_kaohe_logo,classType);
			holder.tv_assessment_title.setText(form.getName());
			holder.tv_by_time.setText(FuzzyTimeUtils.handleTime(form.getEndDate(),"yyyy-MM-dd"));
		}else {
			holder.iv_kaohe_logo.setImageDrawable(null);
			holder.tv_assessment_title.setText("");
			holder.tv_by_time.setText("");
		}

		// equals is called on completeLogo, so the constructor must receive a non-null value.
		if (completeLogo.equals("SELF_ASSESSMENT")){
			holder.tv_state_assessment.setBackgroundResource(R.mipmap.icon_stay_self);//待自评状态图片提示
			holder.tv_state_assessment.setText("待自评");
		}else {
			holder.tv_state_assessment.setBackgroundResource(R.mipmap.icon_stay_end);//待述职状态图片提示
			holder.tv_state_assessment.setText("待述职");
		}
		return convertView;
	}
	/**
	 * Constant-first comparisons mean a null classType falls through to the else branch and clears
	 * the icon.
	 */
	private void setClassType(ImageView imageView,String classType){
		if("YEAR".equals(classType)){
			imageView.setImageResource(R.mipmap.icon_year_kao);
		}else if("MONTH".equals(classType)){
			imageView.setImageResource(R.mipmap.icon_mounth_kao);
		}else if("QUARTER".equals(classType)){
			imageView.setImageResource(R.mipmap.icon_ji_kao);
		}else {
			imageView.setImageDrawable(null);
		}
	}
}
