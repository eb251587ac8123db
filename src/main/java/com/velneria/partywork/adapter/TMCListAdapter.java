/*
 * Shows meeting items in adapter_three_meet_list rows with a supervised badge, the title, the
 * begin time, the publisher's name and a type image. Each field is set or cleared on every bind,
 * so recycled rows carry nothing over. Type images load through LK.image() with options from
 * LKImageOptions.getOptions, keyed by R.drawable.defout.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.TMCListHolder;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.TMCDataListObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * @des 三会一课
 */

public class TMCListAdapter extends LKBaseAdapter<TMCDataListObj> {

    public TMCListAdapter(ArrayList<TMCDataListObj> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_three_meet_list, null);
        }

        TMCDataListObj tmcDataListObj = mObjList.get(position);
        TMCListHolder holder = TMCListHolder.getHolder(convertView);

        // TextUtils.equals is null-safe, so a missing flag hides the badge, just as any value
        // other than "1" does.
        if (TextUtils.equals("1", tmcDataListObj.getIsSupervise())) {
            //已督查
            holder.iv_atml_issupervise.setVisibility(View.VISIBLE);

        } else {
            //未督查
            holder.iv_atml_issupervise.setVisibility(View.GONE);
        }

        //活动主题
        holder.tv_meet_title.setText(tmcDataListObj.getTitle());

        //送达时间
        if (!TextUtils.isEmpty(tmcDataListObj.getBeginDate())) {
            // The begin time is shown as yyyy-MM-dd HH:mm, and an empty or null value clears the
            // field.
            holder.tv_send_time.setText(FuzzyTimeUtils.handleTime(tmcDataListObj.getBeginDate(), "yyyy-MM-dd HH:mm"));
        } else {
            holder.tv_send_time.setText("");
        }

        //发布者
        UserObj publisher = tmcDataListObj.getUser();
        // The publisher name is cleared when the item has no user.
        if (publisher != null) {
            holder.tv_name.setText(publisher.getName());
        } else {
            holder.tv_name.setText("");
        }

        //活动类型图片
        BranchActivitisTypeObj branchActivitis = tmcDataListObj.getThreelessonsType();
        // The type image loads only when a type is present, using options built from
        // R.drawable.defout; without a type the row shows R.drawable.defout.
        if (branchActivitis != null) {
            // The image URL is the fixed server resource prefix plus the type's image path.
            String url = "http://203.0.113.9:8087/res/" + branchActivitis.getImgPath();
            LK.image().bind(holder.iv_meet, url, LKImageOptions.getOptions(R.drawable.defout));
        } else {
            LK.image().bind(holder.iv_meet, null, LKImageOptions.getOptions(R.drawable.defout));
        }

        return convertView;
    }
}
