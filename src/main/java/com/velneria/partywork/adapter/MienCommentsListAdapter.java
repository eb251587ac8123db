/*
 * Inflates the comment row layout when no recycled view is given and calls
 * MienCommentsListaHolder.getHolder on it. No item data from the TalkAboutListObj list is bound to
 * the row.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.MienCommentsListaHolder;
import com.velneria.partywork.bean.TalkAboutListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class MienCommentsListAdapter extends LKBaseAdapter<TalkAboutListObj> {
    public MienCommentsListAdapter(ArrayList<TalkAboutListObj> pObjList, Activity pActivity) {
        super(pObjList, pActivity);
    }

    @Override
    protected View lpgetView(int i, View pView, ViewGroup pViewGroup) {

        if (null == pView) {
            pView = View.inflate(mActivity, R.layout.adapter_comments_list, null);
        }
        MienCommentsListaHolder.getHolder(pView);


        return pView;
    }
}
