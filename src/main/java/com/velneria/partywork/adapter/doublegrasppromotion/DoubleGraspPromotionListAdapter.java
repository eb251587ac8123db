/*
 * Fills one list row for each DoubleGraspPromotionListObj, inflating the row layout only when no
 * recycled view is passed and reaching its child views through DoubleGraspPromotionListHolder. The
 * title is always set. The name and date line and the left icon each depend on an optional nested
 * object, and both branches write their view, so a recycled row never keeps an earlier item's text
 * or image.
 */
package com.velneria.partywork.adapter.doublegrasppromotion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.doublegrasppromotion.DoubleGraspPromotionListHolder;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.DoubleGraspPromotionListObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class DoubleGraspPromotionListAdapter extends LKBaseAdapter<DoubleGraspPromotionListObj> {
    public DoubleGraspPromotionListAdapter(ArrayList<DoubleGraspPromotionListObj> objs, Activity activity) {
        super(objs, activity);
    }
    @Override
    protected View lpgetView(int position, View v, ViewGroup parent) {
        DoubleGraspPromotionListObj promotionListObj = mObjList.get(position);
        if(v==null){
            v=View.inflate(mActivity, R.layout.adapter_double_grasp_promotion_list,null);
        }
        // The holder lives in the row view's tag, so only a freshly inflated row pays for the view
        // lookup.
        DoubleGraspPromotionListHolder holder = DoubleGraspPromotionListHolder.getHolder(v);
        holder.tv_adgpl_title.setText(promotionListObj.getTitle());
        UserObj user = promotionListObj.getUser();
        // The name and date line is written only when the item has a user, and cleared otherwise.
        if(user!=null){
            // Name and begin date are joined by one space, and the date is passed through
            // FuzzyTimeUtils.handleTime with a minute-precision pattern.
            holder.tv_adgpl_name_date.setText(user.getName()+" "+ FuzzyTimeUtils.handleTime(promotionListObj.getBeginDate(),"yyyy-MM-dd HH:mm"));
        }else {
            holder.tv_adgpl_name_date.setText("");
        }
        BranchActivitisTypeObj type = promotionListObj.getThreelessonsType();
        // Without a type there is no image path, so the icon shows R.drawable.defout, the default
        // image for the load.
        if(type!=null){
            // The type's image path is appended to a fixed server prefix.
            LK.image().bind(holder.iv_adgpl_left,"http://203.0.113.10:8087/res/"+type.getImgPath(), LKImageOptions.getOptions(R.drawable.defout));
        }else {
            LK.image().bind(holder.iv_adgpl_left, null, LKImageOptions.getOptions(R.drawable.defout));
        }
        return v;
    }
}
