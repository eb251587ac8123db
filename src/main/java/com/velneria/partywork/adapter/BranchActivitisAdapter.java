/*
 * Renders branch activity list rows from BranchActivitisListObj: the title, a supervision marker,
 * the author's name, the begin date as yyyy-MM-dd HH:mm, and a type image fetched with Glide. The
 * Glide request options are built once in the constructor and reused for every row.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.BranchActivitisHodler;
import com.velneria.partywork.bean.BranchActivitisListObj;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class BranchActivitisAdapter extends LKBaseAdapter<BranchActivitisListObj> {
	private RequestOptions myImageOptions;
	public BranchActivitisAdapter(ArrayList<BranchActivitisListObj> dataList, Activity activity) {
		super(dataList, activity);
		// Options keep the fetched source data on disk, skip the memory cache, and show defout
		// while loading or after an error.
		myImageOptions = new RequestOptions();
		myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
		myImageOptions.skipMemoryCache(true);
		myImageOptions.placeholder(R.drawable.defout);
		myImageOptions.error(R.drawable.defout);
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(mActivity, R.layout.adapter_branch_activitis, null);
		}
		final BranchActivitisListObj obj = mObjList.get(position);
		BranchActivitisHodler holder = BranchActivitisHodler.getHolder(convertView);
		holder.tv_activits_title.setText(obj.getTitle());
		UserObj user = obj.getUser();
		// Only the string "1" shows the supervision marker; any other value, including null, hides
		// it.
		if(TextUtils.equals("1", obj.getIsSupervise())){
			holder.iv_aba_issupervise.setVisibility(View.VISIBLE);
		}else {
			holder.iv_aba_issupervise.setVisibility(View.GONE);
		}
		if(null != user){
			holder.tv_name.setText(user.getName());
		}else {
			holder.tv_name.setText("");
		}
		holder.tv_send_time.setText("" + FuzzyTimeUtils.handleTime(obj.getBeginDate(), "yyyy-MM-dd HH:mm"));
		BranchActivitisTypeObj activitieType = obj.getActivitieType();
		// When there is no image path, the pending Glide load is cleared before defout is set, so
		// a load started for the row's earlier item cannot later overwrite it.
		if(null != activitieType && activitieType.getImgPath() != null){
			Glide.with(mActivity)
					.load("http://203.0.113.10:8087/res/" + activitieType.getImgPath())
					.apply(myImageOptions)
					.into(holder.iv_activits);
		}else {
			Glide.with(mActivity).clear(holder.iv_activits);
			holder.iv_activits.setImageResource(R.drawable.defout);
		}
			return convertView;
		}
	}
