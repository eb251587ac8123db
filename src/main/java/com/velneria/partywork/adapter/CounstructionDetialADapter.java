package com.velneria.partywork.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.CounstructionDetialHolder;
import com.velneria.partywork.bean.AchievementsItemsBean;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 考核详情
 */

public class CounstructionDetialADapter extends LKBaseAdapter<AchievementsItemsBean.AchievementsItemsDataBean> {
    private Handler mHandler;
    //已填写自评得分的项数
    private int complete;
    private final ScoreTexts scoreTexts = new ScoreTexts();
    // Items already counted in complete since the last setComplete, so a row binding again counts once.
    private final IdentityHashMap<AchievementsItemsBean.AchievementsItemsDataBean, Boolean> counted = new IdentityHashMap<>();
    /**
     * Starts at 0 and changes only through the setter.
     */
    private int allScore=0;

    public int getAllScore() {
        return allScore;
    }

    public void setAllScore(int allScore) {
        this.allScore = allScore;
    }

    public CounstructionDetialADapter(ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> objList, Activity activity, Handler mHandler) {
        super(objList, activity);
        this.mHandler=mHandler;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complet) {
        this.complete = complet;
        counted.clear();
    }

    @Override
    protected View lpgetView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_counstruction_detial, null);
        }
        final AchievementsItemsBean.AchievementsItemsDataBean object = mObjList.get(i);
        CounstructionDetialHolder holder = CounstructionDetialHolder.getHolder(convertView);
        //名称
        holder.tv_assessment_category.setText(object.name);
        //考核要求
        holder.tv_assessment_require.setText(object.content);
        //考核惩罚
        holder.tv_punishment.setText(object.quomodo);
        //基础得分
        holder.tv_self_score.setText("基分  " + object.score);
        setEdtContent(object, holder.et_score, i);
        return convertView;
    }

    /**
     * Runs on every bind. The field shows the text typed for this item. A blank field stores 0 as
     * selfScore. Any other text must be a whole number, or Integer.parseInt throws
     * NumberFormatException; a filled item counts once in complete until setComplete. The item then
     * goes to the handler as what=70, with obj = item and arg1 = position.
     */
    private void setEdtContent(AchievementsItemsBean.AchievementsItemsDataBean object, EditText et_score, final int i) {
        scoreTexts.bind(et_score, object);
        String scoreText = et_score.getText().toString().trim();
        if (!TextUtils.isEmpty(scoreText)){
            object.selfScore=Integer.parseInt(scoreText);
            if (counted.put(object, Boolean.TRUE) == null) {
                complete ++;
            }
        }else {
            object.selfScore=0;
        }
        Message msg = new Message();
        msg.what=70;
        msg.obj=object;
        msg.arg1=i;
        mHandler.sendMessage(msg);
    }
}
