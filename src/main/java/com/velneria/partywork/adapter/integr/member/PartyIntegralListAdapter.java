/*
 * Fills the list of member points within an organisation, showing each MemberIntegralObj's points
 * with its user's name and head image. Rows are inflated when no view is recycled, and their views
 * are taken from the holder cached in the row's tag. Every field is set or reset on each call, so
 * a reused row carries nothing over from an earlier entry.
 */
package com.velneria.partywork.adapter.integr.member;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.integr.member.PartyIntegralListHodler;
import com.velneria.partywork.bean.MemberIntegralObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 组织内的积分列表adapter类
 */
public class PartyIntegralListAdapter extends LKBaseAdapter<MemberIntegralObj> {

    // 加载默认头像
    private final ImageOptions imageOptions  = (new ImageOptions.Builder()).setLoadingDrawableId(R.mipmap.the_default_head).setFailureDrawableId(R.mipmap.the_default_head).build();


    public PartyIntegralListAdapter(ArrayList<MemberIntegralObj> mObjList, Activity activity) {
        super(mObjList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.adapter_party_integral_list, null);
        }
        MemberIntegralObj obj = mObjList.get(position);
        PartyIntegralListHodler holder = PartyIntegralListHodler.getHolder(convertView);
        // getIntegral is passed straight to setText.
        holder.tv_apil_inttegral.setText(obj.getIntegral());
        UserObj user = obj.getUser();
        // Name and head image are filled only when the entry carries a user, and cleared
        // otherwise.
        if(user != null){
            holder.tv_apil_name.setText(user.getName());
            // The head image loads from a fixed base address plus the user's image path, with the
            // default head shown while loading and when loading fails.
            LK.image().bind(holder.iv_apil_head, "http://203.0.113.9:8087/res/" + user.getImgPath(), imageOptions);
        }else {
            holder.tv_apil_name.setText("");
            // A null address still goes through bind, so a reused row drops the previous user's
            // picture and shows the default.
            LK.image().bind(holder.iv_apil_head, null, imageOptions);
        }
        return convertView;
    }
}
