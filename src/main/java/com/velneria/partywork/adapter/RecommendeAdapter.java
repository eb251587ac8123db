/*
 * Lists vote campaigns with view count, title, date, initiator, vote count and a countdown. The
 * countdown parses the begin and end strings and compares them with a timestamp taken when the
 * adapter was created. That comparison picks one of three statuses (not started, running or ended)
 * with matching colors. formatTime reduces the remaining time to one number and a unit.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.RecommendeHolder;
import com.velneria.partywork.bean.RecommendBean;
import com.velneria.partywork.bean.UserObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 发起投票adapter
 */

public class RecommendeAdapter extends LKBaseAdapter<RecommendBean.RecommendListDataBean> {
    /**
     * Taken once, at construction. Every row is measured against the same instant, and countdowns
     * don't advance until a new adapter is created.
     */
    private final long currentTime = System.currentTimeMillis();

    public RecommendeAdapter(ArrayList<RecommendBean.RecommendListDataBean> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_recommende, null);

        }

        RecommendBean.RecommendListDataBean obj = mObjList.get(position);
        final RecommendeHolder holder = RecommendeHolder.getHolder(convertView);
        holder.tv_reading_num.setText("浏览量:" + obj.degreeCount);
        holder.tv_recommende_title.setText(obj.title);
        holder.iv_date.setText(obj.showCreateTime);
        UserObj user = obj.user;
        if (user != null) {
            holder.tv_send_people.setText("发起人:" + user.getName());
        } else {
            holder.tv_send_people.setText("");
        }
        holder.tv_vote_num.setText("投票数:" + obj.voteCount);
        // The end date is passed first and the begin date second, matching setJsonTime's parameter
        // order.
        setJsonTime(obj.endDate,obj.beginDate, holder.tv_day_hour, holder.tv_day_num,holder.tv_ar_stutas);
        return convertView;
    }

    private void setJsonTime(String endDate, String beginDate, TextView danwei, TextView shijian,TextView stutas) {
        Date parsedEndDate = null, parsedBeginDate = null;
        // Both dates must match this pattern, including milliseconds; otherwise the countdown views
        // are cleared.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try {
            parsedEndDate = formatter.parse(endDate);
            parsedBeginDate = formatter.parse(beginDate);
        } catch (ParseException e) {
            e.printStackTrace();
            danwei.setText("");
            shijian.setText("");
            stutas.setText("");
            return;
        }
        long beginTime=parsedBeginDate.getTime();
        // Remaining milliseconds until the end. The value is negative once the end has passed.
        long timeLeft = parsedEndDate.getTime() - currentTime;
        // Integer division needs at least one full second left. A timeLeft of 999 ms gives 0 and
        // is treated as ended.
        if (timeLeft / 1000 > 0) {//活动没有结束
            formatTime(timeLeft,danwei,shijian,stutas);
            // A begin time after the adapter's timestamp means not started. A begin time equal to
            // or before it counts as running.
            if(beginTime-currentTime>0){
                //未开始
                stutas.setText("未开始");
                shijian.setTextColor(ContextCompat.getColor(mActivity,R.color.color_EEEEEE));
                stutas.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.color_EEEEEE));
            }else{
                //开始
                stutas.setText("进行中");
                shijian.setTextColor(ContextCompat.getColor(mActivity,R.color.color_EE4E19));
                stutas.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.color_DD381C));
            }

        } else {//结束
            // When the campaign has ended, the number is forced to "0" and the unit view is not
            // set.
            shijian.setText("0");
            shijian.setTextColor(ContextCompat.getColor(mActivity,R.color.color_EEEEEE));
            stutas.setText("已结束");
            stutas.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.color_EEEEEE));
        }
    }

    /**
     * Only the largest non-zero unit is shown. For example, 90,000,000 ms gives day=1 (86,400,000)
     * and hour=1, so the view shows "1" with 天. Under one minute the seconds are shown.
     */
    public void formatTime(Long ms,TextView danwei,TextView shijian,TextView stutas) {
        // Unit sizes in milliseconds: 1,000; 60,000; 3,600,000; 86,400,000. All of them fit in an
        // Integer.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Each smaller unit is taken from the remainder after the larger units are subtracted. For
        // 3,725,000 ms this gives day 0, hour 1, minute 2 and second 5, so the view shows "1" with
        // the hour unit.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second
                * ss;

        if (day > 0) {
            danwei.setText("天");
            shijian.setText(day+"");
        } else if (hour > 0) {
            danwei.setText("小时");
            shijian.setText(hour+"");
        } else if (minute > 0) {
            danwei.setText("分钟");
            shijian.setText(minute+"");
        } else {
            danwei.setText("秒");
            shijian.setText(second+"");
        }
    }
}
