/*
 * Fills the organisation points ranking, where a row's list position decides the rank it shows.
 * setRank shows a medal image for the first three positions and a number for the rest. The branch
 * name and points of the OrgIntegralListObj are then filled through the cached holder. No sorting
 * is done here, so ranks follow the order of mObjList.
 */
package com.velneria.partywork.adapter.integr.org;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.integr.org.OrganizationIntegralListHolder;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.response.integral.OrgIntegralListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 组织积分列表
 */
public class OrganizationIntegralListAdapter extends LKBaseAdapter<OrgIntegralListObj> {

    public OrganizationIntegralListAdapter(ArrayList<OrgIntegralListObj> mObjList, Activity activity) {
        super(mObjList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.adapter_organization_integral_list, null);
        }
        OrganizationIntegralListHolder holder = OrganizationIntegralListHolder.getHolder(convertView);
        // 设置名次
        setRank(position, holder.tv_aoil_position, holder.iv_aoil_position);
        OrgIntegralListObj obj = mObjList.get(position);
        PartyBranchObj branchObj = obj.getPartyBranch();
        // Without a branch the name is cleared, so a recycled row shows no earlier branch.
        if(branchObj != null){
            holder.tv_aoil_branch.setText(branchObj.getName());
        }else {
            holder.tv_aoil_branch.setText("");
        }
        holder.tv_aoil_integral_num.setText(obj.getIntegral());
        return convertView;
    }

    /**
     * 设置名次
     * @param position
     * @param tv
     * @param iv
     */
    private void setRank(int position, TextView tv, ImageView iv){
        // Positions 0 to 2 get the rank one, two and three icons. From position 3 on, the number
        // shown is position + 1, so position 3 shows "4".
        if(position == 0){
            // Both visibilities are set in every branch because a recycled row may come from a
            // position of the other kind.
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            iv.setImageResource(R.mipmap.icon_integral_rank_one);
        }else if(position == 1){
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            iv.setImageResource(R.mipmap.icon_integral_rank_two);
        }else if(position == 2){
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            iv.setImageResource(R.mipmap.icon_integral_rank_three);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space in the row while it is hidden.
            iv.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.VISIBLE);
            // Resource 0 removes any background from the number view.
            tv.setBackgroundResource(0);
            tv.setText((position + 1) + "");
        }
    }
}
