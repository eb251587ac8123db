/*
 * Lists the members of one branch for study statistics. Each row shows the branch name given at
 * construction, the member's name and an avatar loaded from the member's image path.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.PartyLearnStaticalHolder;
import com.velneria.partywork.bean.BranchMemberDataListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 学习统计Adapter
 */

public class PartyLearnStaticalAdapter extends LKBaseAdapter<BranchMemberDataListObj>{
    /**
     * The same for every row, and set once in the constructor.
     */
    private String branchName;
    private final ImageOptions imageOptions;

    public PartyLearnStaticalAdapter(ArrayList<BranchMemberDataListObj> list, Activity activity,String branchName) {
        super(list, activity);
        this.branchName = branchName;
        // Built once and shared by all rows, with the default head image set as both the loading
        // and the failure drawable.
        imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.the_default_head).setFailureDrawableId(R.mipmap.the_default_head).build();
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(mActivity, R.layout.adapter_learn_statical_party,null);
        }
        BranchMemberDataListObj bean = mObjList.get(position);
        PartyLearnStaticalHolder holder = PartyLearnStaticalHolder.getHolder(convertView);
        holder.tv_branch.setText(branchName);
        holder.tv_name.setText(bean.getName());
        // The avatar URL is the fixed server prefix plus the member's image path.
        LK.image().bind(holder.iv_pm_dues_head, "http://203.0.113.10:8087/res/"+bean.getImgPath(), imageOptions);
        return convertView;
    }

}
