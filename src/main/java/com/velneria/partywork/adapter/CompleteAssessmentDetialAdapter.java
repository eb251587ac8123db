/*
 * Lists the plates of a finished assessment, each with its base, self and final score. A plate
 * with items gets a nested list built by CompletePlateDetiaLlistADapter. Tapping a plate title
 * toggles that nested list and reports the change to the Handler given at construction. When the
 * list opens, the Handler gets what=82 with the plate id and arg1 = position. When it closes, the
 * Handler gets what=83 with the id. The hint text switches between 查看 and 隐藏 to match the list's
 * state.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.ConsructionScoreEndHolder;
import com.velneria.partywork.bean.MyFinalAssessmentDetialBean;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 完成考核详情
 */
public class CompleteAssessmentDetialAdapter extends LKBaseAdapter<MyFinalAssessmentDetialBean.AchievementsPlatesBean> {
    /**
     * Gets the toggle messages. It must not be null, because onClick sends to it without a check.
     */
    private Handler mHandler;
    public CompleteAssessmentDetialAdapter(ArrayList<MyFinalAssessmentDetialBean.AchievementsPlatesBean> objList,
                                           Activity activity,Handler mHandler) {
        super(objList, activity);
        this.mHandler=mHandler;
    }

    @Override
    protected View lpgetView(final int i, View view, ViewGroup viewGroup) {
        // A null convertView means a fresh row is inflated. Otherwise the holder of the recycled
        // row is reused.
        if (view == null){
            view = View.inflate(mActivity , R.layout.adapter_construction_score_end,null);
        }
        final ConsructionScoreEndHolder holder = ConsructionScoreEndHolder.getHolder(view);
        final MyFinalAssessmentDetialBean.AchievementsPlatesBean object = mObjList.get(i);
        //基础得分
        holder.tv_base_score.setText(object.score+"");
        //自评得分
        holder.tv_self_score.setText(object.selfScore+"");
        //最终得分
        holder.tv_end_score.setText(object.finalScore+"");
        //考核小模块名称
        holder.tv_construcation_title.setText(object.name);
        // A plate with at least one item gets a new inner adapter on every bind, and its hint is
        // shown.
        if (object.achievementsItems!=null&&object.achievementsItems.size()>0){
            LKLogUtil.e("数据====="+object.achievementsItems.size());
            holder.tv_hint.setVisibility(View.VISIBLE);
            CompletePlateDetiaLlistADapter cuAdapter = new CompletePlateDetiaLlistADapter(object.achievementsItems, mActivity);
            holder.lv_construcation_check_end.setAdapter(cuAdapter);
        }else {
            holder.tv_hint.setVisibility(View.GONE);
            // Clearing the adapter keeps a recycled row from showing another plate's items.
            holder.lv_construcation_check_end.setAdapter(null);
            holder.lv_construcation_check_end.setVisibility(View.GONE);
        }
        //设置点击事件
        setClick(holder.tv_construcation_title,holder.tv_hint,holder.lv_construcation_check_end,object.id,i);
        return view;
    }

    private void setClick(final TextView tv, final TextView tv_hint, final NoScrollListView listView, final String id, final int i) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current visibility of the nested list decides the direction. A visible list
                // is hidden and an open is reported as what=82, while a hidden list is shown and a
                // close is reported as what=83.
                if (listView.getVisibility()==View.VISIBLE){
                    Message msg = new Message();
                    msg.what=83;
                    msg.obj=id;
                    mHandler.sendMessage(msg);

                    listView.setVisibility(View.GONE);
                    tv_hint.setText("查看");
                }else{
                    listView.setVisibility(View.VISIBLE);
                    Message msg = new Message();
                    msg.what=82;
                    msg.obj=id;
                    // Only the open message carries the position, in arg1.
                    msg.arg1=i;
                    mHandler.sendMessage(msg);
                    tv_hint.setText("隐藏");
                }
            }
        });
    }

}
