/*
 * Lists the items of a construction plate for final scoring: each row shows category, requirement,
 * penalty text, base score and self score, and holds an EditText for the final score. On every
 * bind, the row's entered text is parsed into the item's finalScore. The item and its position are
 * then posted to the Handler, so the caller hears of each row as it is shown. allScore is only
 * held here for the caller to set and read.
 */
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

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class FinalContructionDetialAdapter extends LKBaseAdapter<AchievementsItemsBean.AchievementsItemsDataBean> {
    private Handler mHandler;
    private String selfScore;
    private final ScoreTexts scoreTexts = new ScoreTexts();

    public int getAllScore() {
        return allScore;
    }

    public void setAllScore(int allScore) {
        this.allScore = allScore;
    }

    private int allScore=0;

    public FinalContructionDetialAdapter(ArrayList<AchievementsItemsBean.AchievementsItemsDataBean> objList, Activity activity, Handler mHandler,String selfScore) {
        super(objList, activity);
        this.mHandler=mHandler;
        this.selfScore=selfScore;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    private int complete;
    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view = View.inflate(mActivity, R.layout.adapter_counstruction_detial, null);
        }
        final AchievementsItemsBean.AchievementsItemsDataBean mData = mObjList.get(i);
        CounstructionDetialHolder holder = CounstructionDetialHolder.getHolder(view);
        holder.tv_assessment_category.setText(mData.name);
        holder.tv_assessment_require.setText(mData.content);
        holder.tv_punishment.setText(mData.quomodo);
        holder.tv_base_score.setText("基分  "+mData.score+"");
        // A selfScore of 0 falls back to the adapter-wide string, so an item scored 0 shows that
        // string rather than 0.
        if(mData.selfScore==0){
            holder.tv_self_score.setText("自评  "+selfScore);
        }else{
            holder.tv_self_score.setText("自评  "+mData.selfScore);
        }

        setEdtContent(mData,holder.et_score,i);
        holder.tv_self_title.setText("终评");
        return view;
    }

    private void setEdtContent(AchievementsItemsBean.AchievementsItemsDataBean obj, EditText et_score, int pos) {
        scoreTexts.bind(et_score, obj);
        String content = et_score.getText().toString().trim();

        // Text is trimmed first, so " 8 " gives finalScore 8, while text such as "8.5" makes
        // Integer.parseInt throw NumberFormatException.
        if(!TextUtils.isEmpty(content)){
            obj.finalScore=Integer.parseInt(content);
            // complete grows by one for each bind of a row with text, so a row bound twice adds
            // two; setComplete can reset it.
            complete++;
        }else{
            obj.finalScore=0;
        }
        Message mMessage=new Message();
        mMessage.what=72;
        mMessage.obj=obj;
        mMessage.arg1=pos;
        mHandler.sendMessage(mMessage);

    }
}
