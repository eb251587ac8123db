/*
 * Shows organization-relation transfer records in a list. One of two row layouts is chosen by the
 * isOut value given at construction: 1 selects the out layout and 2 selects the into layout. Both
 * cases fill the same OrgRelationHolder fields from the record at the given position: the transfer
 * user's name, the branches after and before the move, the submission time and the submitter's
 * name. setState then turns the record's state code into a status label and color.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.OrgRelationHolder;
import com.velneria.partywork.bean.OrgRelationBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class OrgRelationAdapter extends LKBaseAdapter<OrgRelationBean.OrgRelationDataBean> {
    /**
     * Fixed for the adapter's lifetime. Because it never changes, a recycled convertView always
     * has the same layout, so inflating only when convertView is null is enough.
     */
    private int isOut;

    public OrgRelationAdapter(ArrayList<OrgRelationBean.OrgRelationDataBean> list, Activity activity,int  isOut) {
        super(list, activity);
        this.isOut=isOut;
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        // Any value other than 1 or 2 matches no case, so convertView is returned exactly as it
        // came in.
        switch (isOut){
            case 1:
                if(convertView ==null){//Переводить
                    convertView = View.inflate(mActivity, R.layout.adapter_org_relation_out, null);
                }
                OrgRelationBean.OrgRelationDataBean outRecord =  mObjList.get(position);
                OrgRelationHolder outHolder = OrgRelationHolder.getHolder(convertView);
                UserObj outTransferUser = outRecord.transferUser;
                // transferUser, afterBranch and beforeBranch may each be null. The matching text
                // view is then cleared.
                if(outTransferUser!=null){
                    outHolder.tv_through_people.setText(outTransferUser.getName());
                }else{
                    outHolder.tv_through_people.setText("");
                }
                PartyBranchObj outAfterBranch = outRecord.afterBranch;
                if(outAfterBranch!=null){
                    outHolder.tv_into_org.setText(outAfterBranch.getName());
                }else{
                    outHolder.tv_into_org.setText("");
                }
                PartyBranchObj outBeforeBranch = outRecord.beforeBranch;
                if(outBeforeBranch!=null){
                    outHolder.tv_out_org.setText(outBeforeBranch.getName());
                }else{
                    outHolder.tv_out_org.setText("");
                }
                // The raw showCreateTime is passed to FuzzyTimeUtils.handleTime together with the
                // date-only pattern yyyy-MM-dd.
                outHolder.tv_submit_time.setText(FuzzyTimeUtils.handleTime(outRecord.showCreateTime,"yyyy-MM-dd"));
                outHolder.tv_submit_people.setText(outRecord.submitUserName);
                // setState handles null and unknown codes itself, so no check is needed here.
                setState(outHolder.tv_status,outRecord.state);
                break;
            case 2:
                if(convertView ==null){//Поступать
                    convertView = View.inflate(mActivity, R.layout.adapter_org_relation_into, null);
                }
                OrgRelationBean.OrgRelationDataBean intoRecord =  mObjList.get(position);
                OrgRelationHolder orgRelationHolder = OrgRelationHolder.getHolder(convertView);
                // Handles nulls the same way as the out case: a missing user or branch clears its
                // text view instead of keeping text from a recycled row.
                UserObj transferUser = intoRecord.transferUser;
                if(transferUser!=null){
                    orgRelationHolder.tv_through_people.setText(transferUser.getName());
                }else{
                    orgRelationHolder.tv_through_people.setText("");
                }
                PartyBranchObj afterBranch = intoRecord.afterBranch;
                if(afterBranch!=null){
                    orgRelationHolder.tv_into_org.setText(afterBranch.getName());
                }else{
                    orgRelationHolder.tv_into_org.setText("");
                }
                PartyBranchObj beforeBranch = intoRecord.beforeBranch;
                if(beforeBranch!=null){
                    orgRelationHolder.tv_out_org.setText(beforeBranch.getName());
                }else{
                    orgRelationHolder.tv_out_org.setText("");
                }
                orgRelationHolder.tv_submit_time.setText(FuzzyTimeUtils.handleTime(intoRecord.showCreateTime,"yyyy-MM-dd"));
                orgRelationHolder.tv_submit_people.setText(intoRecord.submitUserName);
                setState(orgRelationHolder.tv_status,intoRecord.state);
                break;
        }

        return convertView;
    }
    /**
     * Maps the three known state codes to fixed labels and colors. SWA and SAN both use
     * color_EE4E19 with different labels, and SAP uses color_7AC375.
     */
    private void setState(TextView text,String state){
        // TextUtils.isEmpty also covers null. An empty, missing or unrecognized code clears the
        // status view's text.
        if(TextUtils.isEmpty(state)){
            text.setText("");
            return;
        }
        if(state.equals("SWA")){
            text.setText("\u5f85\u786e\u8ba4");
            // ContextCompat.getColor resolves the color resource to an int, and also works on API
            // levels before 23, which lack Context.getColor.
            text.setTextColor( ContextCompat.getColor(mActivity, R.color.color_EE4E19));
        }else if(state.equals("SAP")){
            text.setText("\u5df2\u63a5\u6536");
            text.setTextColor( ContextCompat.getColor(mActivity, R.color.color_7AC375));
        }else if(state.equals("SAN")){
            text.setText("\u5df2\u62d2\u7edd");
            text.setTextColor( ContextCompat.getColor(mActivity, R.color.color_EE4E19));
        }else{
            // Only the text is cleared here. The text color stays as set by the last known code
            // shown in this view.
            text.setText("");
        }
    }
}
