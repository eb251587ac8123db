/*
 * Shows learning-ranking rows from fourth place on, each with avatar, name, study time, a praise
 * count and a praise emblem. handerWhat picks both the displayed count period and the type sent
 * with a praise request. Tapping a row's praise area first posts a message carrying the member id
 * and handerWhat to the caller's Handler. It then sends a praise POST whose reply is delivered to
 * that same Handler.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.LearnRankHolder;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.BranchRankingObj;
import com.velneria.partywork.bean.DZSuccessObj;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class LearnRankAllAdapter extends LKBaseAdapter<BranchRankingObj> {
    /**
     * Expected to be 51, 52 or 53. Any other value leaves the count text as it was and sends the
     * request without a type.
     */
    private int handerWhat;
    /**
     * Receives both the tap message and the result of the praise request.
     */
    private Handler mHandler;

    public LearnRankAllAdapter(ArrayList<BranchRankingObj> pObjList, Activity pActivity, Handler memberHandler,int handerWhat) {
        super(pObjList, pActivity);
        this.mHandler = memberHandler;
        this.handerWhat = handerWhat;

    }

    @Override
    protected View lpgetView(int i, View pView, ViewGroup pViewGroup) {

        if (null == pView) {
            pView = View.inflate(mActivity, R.layout.adapter_learn_all_rank, null);
        }
        final BranchRankingObj data = mObjList.get(i);

        LearnRankHolder mHolder = LearnRankHolder.getHolder(pView);

        // 排名从第4名开始
        mHolder.iv_ranking_no.setText((i + 4) + "");
        LK.image().bind(mHolder.iv_all_head, "http://203.0.113.10:8087/res/" + data.getImgPath()
                , LKImageOptions.getOptions(R.mipmap.the_default_head));
        mHolder.tv_name.setText(data.getName());
        // A new listener is attached on every bind so it captures the current row's data, even in
        // a recycled view.
        mHolder.ll_alar_prise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.obj = data.getId();
                msg.what = handerWhat;
                mHandler.sendMessage(msg);
                DZData(data.getId());
            }
        });
        // The emblem is red when isDoed equals IS_YES and gray otherwise.
        if(data.getIsDoed() == InfoFinlist.IS_YES){// 已点赞
            mHolder.iv_ranking_emblem.setImageResource(R.mipmap.icon_emblem_red);
        }else{// 未点赞
            mHolder.iv_ranking_emblem.setImageResource(R.mipmap.icon_emblem_gray);
        }

        if(handerWhat == 51){// 今日点赞

            mHolder.tv_count.setText(data.getToDayPraiseCount()+"");
        }else if(handerWhat == 52){// 本周点赞
            mHolder.tv_count.setText(data.getToWeekPraiseCount()+"");
        }else if(handerWhat == 53){// 本月点赞
            mHolder.tv_count.setText(data.getToMonthPraiseCount()+"");
        }

        // 学习时间 data.getTotalHours() 单位为秒
        mHolder.tv_time.setText(time(data.getTotalHours() + ""));
        return pView;
    }

    /**
     * Builds the praise request from the session id read from preferences (an empty string if
     * absent), the member id, and the type letter D, W or M that matches handerWhat.
     */
    private void DZData(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID",sessionId);
        params.put("partyMemberId",id);
        if(handerWhat == 51){// 今日点赞
            params.put("type","D");
        }else if(handerWhat == 52){// 本周点赞
            params.put("type","W");
        }else if(handerWhat == 53){// 本月点赞
            params.put("type","M");
        }
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/pointPraiseMember", params, DZSuccessObj.class, false);
    }


    /**
     * Converts a seconds count held as a decimal string into a label in the two largest units that
     * apply: minutes below an hour, hours and minutes below a day, days and hours below 30 days
     * (2592000 s), otherwise months and days.
     */
    private String time(String time) {
        String timeString = "";

        Long totalSeconds = Long.parseLong(time);

        // 小于一小时 显示分钟
        if (totalSeconds / 3600 == 0 && totalSeconds / 60 == 0) {
            timeString = "0分钟";
        } else if (totalSeconds / 3600 == 0 && totalSeconds / 60 > 0) {
            timeString = totalSeconds / 60 + "分钟";

        } else if (totalSeconds / 3600 > 0 && totalSeconds / 86400 == 0) {
            // Example: 5400 s gives 1小时30分钟, because 5400/3600 = 1 and the remainder of 1800 s
            // divided by 60 gives 30.
            timeString = totalSeconds / 3600 + "小时" + (totalSeconds - (totalSeconds / 3600 * 3600)) / 60 + "分钟";

        } else if (totalSeconds / 86400 > 0 && totalSeconds / 2592000 == 0) {
            // Example: 90000 s gives 1天1小时, because 90000/86400 = 1 and the remainder of 3600 s is
            // one hour.
            timeString = (totalSeconds / 86400) + "天" + (totalSeconds - (totalSeconds / 86400 * 86400)) / 3600 + "小时";

        } else if (totalSeconds / 2592000 > 0) {
            timeString = totalSeconds / 2592000 + "月" + (totalSeconds - (totalSeconds / 2592000 * 2592000)) / 86400 + "天";
        } else {
            timeString = "0分钟";
        }

        return timeString;
    }
}
