/*
 * Shows completed appraisal rows: each JXAppraisalDataBean fills an adapter_appraisal_complete row
 * with its form's name, the end date formatted by FuzzyTimeUtils with the yyyy-MM-dd pattern, an
 * icon chosen from the form's class type, and the self and final scores. lpgetView does the
 * binding and hands the icon choice to setClassType.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.AppraisalCommleteHolder;
import com.velneria.partywork.bean.JXAppraisForm;
import com.velneria.partywork.bean.JXAppraisalBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class AppraisalListAdapter extends LKBaseAdapter<JXAppraisalBean.JXAppraisalDataBean>{


	public AppraisalListAdapter(ArrayList<JXAppraisalBean.JXAppraisalDataBean> objList, Activity context) {
		super(objList, context);
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		JXAppraisalBean.JXAppraisalDataBean bean=mObjList.get(position);
		if (convertView==null){
			convertView=View.inflate(mActivity,R.layout.adapter_appraisal_complete,null);
		}
		AppraisalCommleteHolder holder=AppraisalCommleteHolder.getHolder(convertView);

		JXAppraisForm form=bean.form;
		if (form!=null){
			holder.tv_appraisal_title.setText(form.getName());
			holder.tv_by_time.setText(FuzzyTimeUtils.handleTime(form.getEndDate(),"yyyy-MM-dd"));
			String classType=form.getClassType();
			setClassType(holder.iv_kaohe_logo,classType);
		}else {
			holder.iv_kaohe_logo.setImageDrawable(null);
			holder.tv_appraisal_title.setText("");
			holder.tv_by_time.setText("");
		}

		// Appending to an empty string passes setText a String whatever numeric type the score
		// has.
		holder.tv_self_appraisal_score.setText(bean.selfScore+"");
		holder.tv_end_appraisal_score.setText(bean.finalScore+"");

		return convertView;
	}
	/**
	 * Maps YEAR, MONTH and QUARTER to their icons and clears the image for any other value.
	 */
	private void setClassType(ImageView imageView,String classType){
		if(classType.equals("YEAR")){
			LKLogUtil.e("年度考核");
			imageView.setImageResource(R.mipmap.icon_year_kao);
		}else if(classType.equals("MONTH")){
			imageView.setImageResource(R.mipmap.icon_mounth_kao);
		}else if(classType.equals("QUARTER")){
			imageView.setImageResource(R.mipmap.icon_ji_kao);
		}else {
			imageView.setImageDrawable(null);
		}
	}
}
