/*
 * Lists a vote's options in one of two layouts chosen by mType. "IMG" selects an image card sized
 * to about half the screen width; any other value selects a text-only row. Each row shows a name,
 * a two-color vote count, a serial number and a vote button whose background follows isCanVote.
 * Tapping the button reads state: two values produce a toast, and any other value posts a Message
 * with the option id and row position to the Handler supplied at construction. Both setmType and
 * setState are read directly during binding and clicks, so they must be set first.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.RecommendeDetialHolder;
import com.velneria.partywork.adapter.holder.RecommendeWordDetialHolder;
import com.velneria.partywork.bean.RecommendDetialBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 推荐投票adapter
 */

public class RecommendeDetailAdapter extends LKBaseAdapter<RecommendDetialBean.VoteOptionBean> {
    /**
     * The card width is half the screen width minus 30dp in pixels. A 1080 px screen gives 540 px
     * minus the pixel size of 30dp.
     */
    private AbsListView.LayoutParams params;
    private String mType;
    private Handler mHandler;
    /**
     * Read on each button click and compared with "E" and "A".
     */
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public RecommendeDetailAdapter(ArrayList<RecommendDetialBean.VoteOptionBean> list, Activity activity, Handler mHandler) {
        super(list, activity);
        this.mHandler = mHandler;
        int screenWidth = LKCommonUtil.getScreenWidth(activity);
        int width = screenWidth * 1 / 2 - LKCommonUtil.dip2px(activity, 30.0F);
        params = new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        RecommendDetialBean.VoteOptionBean obj = mObjList.get(position);
        // "IMG" selects the image card layout. Any other value uses the text row layout.
        if (mType.equals("IMG")) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.adapter_recommende_detial, null);
                // The card width params are applied only when the view is first inflated. Recycled
                // views keep them.
                convertView.setLayoutParams(params);
            }
            RecommendeDetialHolder holder = RecommendeDetialHolder.getHolder(convertView);
            if (mType.equals("IMG")) {
                RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) holder.iv_ard_recomende.getLayoutParams();
                // The image height is set on every bind to a third of the screen width, for
                // example 360 px on a 1080 px screen.
                relParams.height = LKCommonUtil.getScreenWidth(mActivity) * 1 / 3;//宽高自己设置
                holder.iv_ard_recomende.setLayoutParams(relParams);
                LK.image().bind(holder.iv_ard_recomende, "http://203.0.113.9:8087/res/" + obj.imgPath, LKImageOptions.getOptions(R.drawable.defout));
            }
            holder.tv_ard_recommend_people.setText(obj.name);
            // The count is turned into a string so setVoteCount can color its digits by their
            // length.
            setVoteCount(holder.tv_ard_votes_num, obj.voteCount+"");
            holder.tv_ard_serial_number.setText("编号：" + obj.sortNum);
            // The listener is attached again on each bind so it carries this row's option id and
            // position.
            setClick(holder.tv_ard_votes_btn, obj.id, position);
            if (obj.isCanVote) {
                holder.tv_ard_votes_btn.setBackgroundResource(R.mipmap.icon_yvode);
            } else {
                holder.tv_ard_votes_btn.setBackgroundResource(R.mipmap.icon_nvote);
            }
        } else {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.adapter_votes_word, null);
            }
            RecommendeWordDetialHolder holder = RecommendeWordDetialHolder.getHolder(convertView);
            holder.tv_avw_recommend_people.setText(obj.name);
            setVoteCount(holder.tv_avw_votes_num, obj.voteCount+"");
            holder.tv_avw_serial_number.setText("编号：" + obj.sortNum);
            setClick(holder.tv_avw_votes_btn, obj.id, position);
            if (obj.isCanVote) {
                holder.tv_avw_votes_btn.setBackgroundResource(R.mipmap.icon_yvode);
            } else {
                holder.tv_avw_votes_btn.setBackgroundResource(R.mipmap.icon_nvote);
            }

        }
        return convertView;
    }

    private void setVoteCount(TextView votesView, String votes) {
        //需要修改颜色的字符位置信息
        int end = votes.length();
        SpannableString sp = new SpannableString(votes + "票");
        //设置颜色(橙色)
        sp.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_EE4E19)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_9A9A9A)), end, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置显示
        votesView.setText(sp);
    }


    private void setClick(TextView tv, final String id, final int position) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "E" shows the ended toast and "A" the not-started toast. Any other state value
                // sends the vote message.
                if (state.equals("E")) {
                    LKToastUtil.showToastShort("活动结束啦！");
                } else if (state.equals("A")) {
                    LKToastUtil.showToastShort("活动还未开始！");
                } else {
                    //投票id
                    Message message = new Message();
                    // A new Message carries the option id in obj and the row position in arg1,
                    // with what set to 123.
                    message.obj = id;
                    message.arg1 = position;
                    message.what = 123;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
