/*
 * Fills the points review list, showing for each IntegralObj the applicant's name and head image
 * and the applicant's branch name. Rows are inflated only when no recycled view is given, and
 * their views come from the holder kept in the row's tag. Because rows are reused, each field is
 * either filled or reset on every call.
 */
package com.velneria.partywork.adapter.integr.member;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.integr.member.ExamineListHolder;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.integral.IntegralObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 积分审核adapter类
 */
public class ExamineListAdapter extends LKBaseAdapter<IntegralObj> {

    // 加载默认头像
    private final ImageOptions imageOptions  = (new ImageOptions.Builder()).setLoadingDrawableId(R.mipmap.the_default_head).setFailureDrawableId(R.mipmap.the_default_head).build();


    public ExamineListAdapter(ArrayList<IntegralObj> mObjList, Activity activity) {
        super(mObjList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // A recycled row skips inflation and keeps its views, so only the bound data changes.
            convertView = View.inflate(mActivity, R.layout.adapter_party_examine_list, null);
        }
        ExamineListHolder holder = ExamineListHolder.getHolder(convertView);

        IntegralObj obj = mObjList.get(position);

        // 申请人
        UserObj userObj = obj.getApplyUser();
        // Name and head image are filled only when the record has an applicant, and cleared
        // otherwise.
        if(userObj != null){
            holder.tv_apel_name.setText(userObj.getName());
            // The head image address is a fixed base plus the user's image path, and imageOptions
            // shows the default head while loading and when loading fails.
            LK.image().bind(holder.iv_apel_head, "http://203.0.113.9:8087/res/" + userObj.getImgPath(), imageOptions);
        }else {
            holder.tv_apel_name.setText("");
            // Binding null instead of skipping the call clears a picture left from the row's
            // earlier use, leaving the default head.
            LK.image().bind(holder.iv_apel_head, null, imageOptions);
        }
        // 党员支部
        PartyBranchObj branchObj = obj.getApplyBranch();
        // The branch name is filled only when the record has a branch, and cleared otherwise.
        if(branchObj != null){
            holder.tv_apel_branch.setText(branchObj.getName());
        }else {
            // Clearing the text keeps a reused row from showing another record's branch.
            holder.tv_apel_branch.setText("");
        }
        return convertView;
    }
}
