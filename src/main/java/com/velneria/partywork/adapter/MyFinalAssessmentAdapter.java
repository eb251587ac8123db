/*
 * Binds the achievement plates of a final assessment into adapter_construction_score rows. Each
 * row shows base and self scores and a nested check list of the plate's items, fed by
 * CoustrucationCheckAdapter. The plate's isCheck flag is the shared state: lpgetView shows or
 * hides the nested list from it. The title click in setClick flips the flag, updates the hint
 * text, and reports the plate id to the owner's Handler with code 80 on expand or 81 on collapse.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.ConstructionScoreHolder;
import com.velneria.partywork.bean.MyFinalAssessmentDetialBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class MyFinalAssessmentAdapter extends LKBaseAdapter<MyFinalAssessmentDetialBean.AchievementsPlatesBean> {

    /**
     * Supplied by the owner; receives the expand and collapse messages sent from the title click.
     */
    private Handler mHandler;

    public MyFinalAssessmentAdapter(ArrayList<MyFinalAssessmentDetialBean.AchievementsPlatesBean> achievementsPlates, Activity activity, Handler mHandler) {
        super(achievementsPlates, activity);

        this.mHandler = mHandler;

    }

    @Override
    protected View lpgetView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = View.inflate(mActivity, R.layout.adapter_construction_score, null);
        }

        ConstructionScoreHolder mConstructionScoreHolder = ConstructionScoreHolder.getHolder(view);

        final MyFinalAssessmentDetialBean.AchievementsPlatesBean achievementsPlate = mObjList.get(i);

        // A null or empty item list hides the nested list whatever isCheck says.
        if (achievementsPlate.achievementsItems != null && achievementsPlate.achievementsItems.size() > 0) {
            LKLogUtil.e("数据=====" + achievementsPlate.achievementsItems.size());

            if (achievementsPlate.isCheck) {
                mConstructionScoreHolder.lv_construcation_check.setVisibility(View.VISIBLE);
            } else {
                mConstructionScoreHolder.lv_construcation_check.setVisibility(View.GONE);
            }

            // A fresh nested adapter is built on every bind of the row, over that plate's own item
            // list.
            CoustrucationCheckAdapter mCoustrucationAdapter = new CoustrucationCheckAdapter(achievementsPlate.achievementsItems, mActivity);
            mConstructionScoreHolder.lv_construcation_check.setAdapter(mCoustrucationAdapter);
        } else {
            mConstructionScoreHolder.lv_construcation_check.setVisibility(View.GONE);
        }


        // Concatenation with "" turns the numeric scores into text.
        mConstructionScoreHolder.tv_base_score.setText(achievementsPlate.score + "");
        mConstructionScoreHolder.tv_self_score.setText(achievementsPlate.selfScore + "");        //自己评分
        mConstructionScoreHolder.tv_construcation_title.setText(achievementsPlate.name);
        // The hint shows the action the next click performs: "隐藏" while expanded, "查看" while
        // collapsed.
        mConstructionScoreHolder.tv_hint.setText(achievementsPlate.isCheck ? "隐藏" : "查看");


        setClick(mConstructionScoreHolder.tv_construcation_title,
                mConstructionScoreHolder.tv_hint,
                achievementsPlate,
                i
        );
        return view;
    }


    /**
     * The listener captures this row's plate and position, so each bind of a recycled view points
     * it at the new row. A click changes only data.isCheck and the hint text; the nested list's
     * visibility follows on the row's next lpgetView.
     */
    private void setClick(TextView tv_construcation_title, final TextView tv_hint, final MyFinalAssessmentDetialBean.AchievementsPlatesBean data, final int i) {
        if (data == null) {
            return;
        }

        tv_construcation_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.isCheck) {
                    Message message = new Message();
                    message.what = 81;
                    message.obj = data.id;
                    mHandler.sendMessage(message);


                    data.isCheck = false;
                    tv_hint.setText("查看");

                } else {
                    Message message = new Message();
                    // Expanding sends code 80 with the plate id in obj and the row position in
                    // arg1. Collapsing sends code 81 without the position.
                    message.what = 80;
                    message.obj = data.id;
                    message.arg1 = i;
                    mHandler.sendMessage(message);

                    data.isCheck = true;
                    tv_hint.setText("隐藏");

                }

            }
        });

    }


}
