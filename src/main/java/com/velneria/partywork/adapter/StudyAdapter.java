/*
 * Builds study statistics rows showing the member's avatar, name and branch from the item's user,
 * the last login date, and today's duration. When the user is missing, the avatar, name and branch
 * are all reset, so recycled rows carry nothing over. formatTime turns a millisecond count into
 * day, hour and minute text and writes it straight into the given TextView.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.StudyHolder;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.StudyStatisObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class StudyAdapter extends LKBaseAdapter<StudyStatisObj.StudyStatisDataBean> {

    /**
     * Shared by all rows. The default head image shows while loading and on failure.
     */
    private final ImageOptions imageOptions;

    public StudyAdapter(ArrayList<StudyStatisObj.StudyStatisDataBean> objList, Activity activity) {
        super(objList, activity);

        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.the_default_head)
                .setFailureDrawableId(R.mipmap.the_default_head)
                .build();
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_study, null);
        }
        StudyStatisObj.StudyStatisDataBean studyStatisDataBean = mObjList.get(position);


        StudyHolder holder = StudyHolder.getHolder(convertView);
        UserObj mUser = studyStatisDataBean.user;
        if (mUser!=null){
            //人像
            String imgUrl = "http://203.0.113.9:8087/res/" + mUser.getImgPath();
            LK.image().bind(holder.iv_head, imgUrl, imageOptions);
            //人名
            holder.tv_name.setText(mUser.getName());

            //所属支部
            PartyBranchObj partyBranch = mUser.getPartyBranch();
            // The branch comes from the user, not from the statistics item, and is cleared when
            // absent.
            if (partyBranch!=null){
                holder.tv_office.setText(partyBranch.getName());
            }else {
                holder.tv_office.setText("");
            }
        }else {
            LK.image().bind(holder.iv_head, null, imageOptions);
            holder.tv_name.setText("");
            holder.tv_office.setText("");
        }

        //上次登录
        if (TextUtils.isEmpty(studyStatisDataBean.showLogTime)) {
            holder.time.setText("未登录");
        }else {
            holder.time.setText(FuzzyTimeUtils.handleTime(studyStatisDataBean.showLogTime, "yyyy-MM-dd"));
        }

        //时长
        Long ltime = studyStatisDataBean.todayHours * 1000L;
        formatTime(ltime, holder.longtime);

        return convertView;
    }

    /**
     * Splits ms into whole days, hours, minutes and seconds, subtracting each larger unit before
     * dividing by the next. Only nonzero day, hour and minute parts are appended, so seconds never
     * show, and anything under one minute, including zero, prints 0分钟. ms must be non-null because
     * it is unboxed.
     */
    public void formatTime(Long ms, TextView tv) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        // dd is 86,400,000 ms, which fits in an Integer. The divisions below run in long
        // arithmetic because ms is a Long.
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分钟");
        }
        if (sb.length() == 0) {
            tv.setText("0分钟");
        } else {
            tv.setText(sb.toString());
        }
        if (second > 0) {

        }
    }
}
