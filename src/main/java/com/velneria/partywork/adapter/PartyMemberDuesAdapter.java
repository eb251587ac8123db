/*
 * Lists party members for dues management. Each row shows the member's name, avatar, a badge for
 * their role, and the date their dues run until. The badge and the date row are rewritten on every
 * call, so a recycled row does not keep the styling of a previous member.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.PartyMemberDuesHolder;
import com.velneria.partywork.bean.RoleObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 党费
 */

public class PartyMemberDuesAdapter extends LKBaseAdapter<UserObj> {

    public PartyMemberDuesAdapter(ArrayList<UserObj> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(mActivity,R.layout.adapter_party_member_dues,null);
        }
        UserObj bean = mObjList.get(position);
        PartyMemberDuesHolder holder = PartyMemberDuesHolder.getHolder(convertView);
        holder.tv_name.setText(bean.getName());
        // The avatar URL is the fixed server prefix plus the member's image path.
        LK.image().bind(holder.iv_pm_dues_head, "http://203.0.113.10:8087/res/"+bean.getImgPath(), LKImageOptions.getOptions(R.mipmap.the_default_head));
        RoleObj role = bean.getRole();
        // A null role shows the badge as inflated. Type 3004 also shows the layout's badge, and
        // any other type gets the grey background with the branch member text.
        holder.tv_is_manager.setBackgroundResource(0);
        // Resetting to the manager text with no background before the role check keeps a recycled
        // row from carrying grey member styling into a manager row.
        holder.tv_is_manager.setText(R.string.lbl_branch_manager);
        if(role!=null){
            int type = role.getType();
            if(type!=InfoFinlist.ROLE_TYPE_PARTYBRANCH){
                holder.tv_is_manager.setBackgroundResource(R.drawable.shape_round_gray_background);
                holder.tv_is_manager.setText("支部成员");
            }
        }
        // A member with an end date shows the label and the formatted date. Without one, the label
        // becomes invisible but keeps its space, and the no-record text replaces the date.
        if(!TextUtils.isEmpty(bean.getPartyDuesEndDate())){
            holder.tv_apmd_jz.setVisibility(View.VISIBLE);
            holder.tv_dues_abort_date.setText(FuzzyTimeUtils.handleTime(bean.getPartyDuesEndDate(),"yyyy-MM-dd"));
        }else{
            holder.tv_apmd_jz.setVisibility(View.INVISIBLE);
            holder.tv_dues_abort_date.setText("暂无缴费记录");
        }
        return convertView;
    }
}
