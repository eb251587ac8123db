/*
 * Binds a micro-perception entry for review: its content, display time, a coloured status label,
 * the sender's name and the owning branch's name. Tapping the row opens MircoExamineDetialActivity
 * with the content, state and id as extras. The launch uses request code
 * LKOtherFinalList.SUBMIT_MIRCO_STATUS_CODE, so the hosting Activity receives the result. setStats
 * turns the SWA, SAP and SAN codes into a label and a colour.
 */
package com.velneria.partywork.adapter.learn;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.MircoExamineDetialActivity;
import com.velneria.partywork.adapter.holder.learn.MircoPerceptionExamineHolder;
import com.velneria.partywork.bean.MricoListEntity;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.app.LKOtherFinalList;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class MircoPerceptionExamineAdapter extends LKBaseAdapter<MricoListEntity> {
    public MircoPerceptionExamineAdapter(ArrayList<MricoListEntity> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_mirco_perception_examine, null);
        }
        final MricoListEntity entiy = mObjList.get(position);
        MircoPerceptionExamineHolder holder = MircoPerceptionExamineHolder.getHolder(convertView);
        // The content fills the title view and is also sent as the MRICO_CONTENT extra on tap.
        holder.tv_ampe_title.setText(entiy.getContent()); //微感知内容
        holder.tv_ampe_time.setText(entiy.getShowCreateTime());//时间
        // A state outside the three known codes leaves the status view as it was; see setStats.
        setStats(holder.tv_ampe_status, entiy.getState());//状态
        UserObj userObj = entiy.getUser();
        // Null user or branch objects blank their text, so recycled rows show no leftover names.
        if(userObj!=null) {
            holder.tv_ampe_send_people.setText(userObj.getName());
        }else {
            holder.tv_ampe_send_people.setText("");
        }
        PartyBranchObj branch = entiy.getBelongBranch(); //发布单位
        if(branch!=null){
            holder.tv_ampe_second_title.setText(branch.getName());
        }else {
            holder.tv_ampe_second_title.setText("");
        }
        // These finals pin this row's values for the listener; rebinding the view installs a new
        // listener with new values.
        final String content = entiy.getContent();
        final String state = entiy.getState();
        final String id = entiy.getId();
        holder.rl_ampe_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MircoExamineDetialActivity.class);
                intent.putExtra("MRICO_CONTENT", content);
                intent.putExtra("MRICO_STATE", state);
                intent.putExtra("MIRCO_ID", id);
                // The request code constant lets the hosting Activity match this launch in
                // onActivityResult.
                mActivity.startActivityForResult(intent, LKOtherFinalList.SUBMIT_MIRCO_STATUS_CODE);
            }
        });
        return convertView;
    }

    /**
     * Each known code sets both text and colour; null or any other state changes neither.
     */
    private void setStats(TextView tv, String state) {
        if (TextUtils.equals("SWA", state)) { //审核中
            tv.setText(mActivity.getResources().getString(R.string.string_mirco_examineing));
            tv.setTextColor(ContextCompat.getColor(mActivity,R.color.color_6d3d09));
        } else if (TextUtils.equals("SAP", state)) { //通过
            tv.setText(mActivity.getResources().getString(R.string.string_mirco_aggree));
            tv.setTextColor(ContextCompat.getColor(mActivity,R.color.color_10af00));
        } else if (TextUtils.equals("SAN", state)) { //未通过
            tv.setTextColor(ContextCompat.getColor(mActivity,R.color.color_D5000D));
            tv.setText(mActivity.getResources().getString(R.string.string_mirco_ajrue));
        }
    }
}
