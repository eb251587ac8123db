/*
 * Lists branch members, each with a name and a selection icon whose selected state follows the
 * item's isChose flag. It reuses the branch-choice row layout and BranchChoseHolder.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.BranchMemberDataListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class MemberChoseAdapter extends LKBaseAdapter<BranchMemberDataListObj>{
    public MemberChoseAdapter(ArrayList<BranchMemberDataListObj> pObjList, Activity pActivity) {
        super(pObjList, pActivity);
    }

    @Override
    protected View lpgetView(int i, View pView, ViewGroup pViewGroup) {
        if (null == pView) {
            pView = View.inflate(mActivity, R.layout.adapter_branch_chose, null);
        }
        BranchMemberDataListObj data = mObjList.get(i);

        BranchChoseHolder mHolder = BranchChoseHolder.getHolder(pView);
        mHolder.tv_branch_name.setText(data.getName());
        // Both branches set the state, so a recycled row never carries over the previous item's
        // selection.
        if(data.isChose()){
            mHolder.iv_branch.setSelected(true);
        }else{
            mHolder.iv_branch.setSelected(false);
        }
        return pView;
    }
}
