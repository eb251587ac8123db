/*
 * Fills the organisation review list. Each row is inflated from its layout when no recycled view
 * is given, and its holder is created and stored in the row's tag.
 */
package com.velneria.partywork.adapter.integr.org;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.integr.org.OrgExamineListHolder;
import com.velneria.partywork.bean.MemberIntegralObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 新的审核内容adapter类（组织）
 */
public class OrgExamineListAdapter extends LKBaseAdapter<MemberIntegralObj> {

    public OrgExamineListAdapter(ArrayList<MemberIntegralObj> mObjList, Activity activity) {
        super(mObjList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        // A recycled row is returned as it is, keeping the views built when it was first inflated.
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.adapter_org_examine_list, null);
        }
        OrgExamineListHolder.getHolder(convertView);
        return convertView;
    }
}
