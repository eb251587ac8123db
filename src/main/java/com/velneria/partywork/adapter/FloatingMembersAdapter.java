/*
 * Shows floating party members as cells holding a name. Chosen members get a red background with
 * white text, and the rest get a white, grey-lined background with dark text. Rows come straight
 * from the list passed in, by index, and item ids are the positions. A ViewHolder kept in each
 * view's tag spares recycled views from repeated findViewById calls.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.FlowMemberListObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

/**
 * 流动党员适配器
 */
public class FloatingMembersAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater inflater;
    private ArrayList<FlowMemberListObj> mData;
    private AbsListView.LayoutParams params;
    public FloatingMembersAdapter(Activity mActivity, ArrayList<FlowMemberListObj> mData) {
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(mActivity);
        this.mData = mData;
        // Layout params are a quarter of the screen wide with wrapped height, e.g. 270 px on a
        // 1080 px screen; the division is integer division.
        params = new AbsListView.LayoutParams(LKCommonUtil.getScreenWidth(mActivity)/4, AbsListView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (view == null) {
            mHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_floating_member, null);
            mHolder.itemRl = (RelativeLayout) view.findViewById(R.id.item_folating_rl);
            mHolder.name = (TextView) view.findViewById(R.id.item_folating_name);
            view.setTag(mHolder);
        } else {
            // Recycled views already carry the ViewHolder set at their first inflate, so the cast
            // holds as long as only this method creates the views.
            mHolder = (ViewHolder) view.getTag();
        }
        FlowMemberListObj mData = this.mData.get(i);
        UserObj user = mData.getUser();
        // Without a user, the name is cleared rather than keeping the text of the row this view
        // showed before.
        if (user != null){mHolder.name.setText(user.getName());}else{mHolder.name.setText("");}
        // Both branches set background and text color, so a recycled cell never keeps the chosen
        // look of another member.
        if (mData.isChose()){
            mHolder.itemRl.setBackgroundResource(R.color.theme_red);
            mHolder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.txt_white));
        }else{
            mHolder.itemRl.setBackgroundResource(R.drawable.whitebg_grayline);
            mHolder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.txt_beack));
        }
        return view;
    }

    private class ViewHolder{
        RelativeLayout itemRl;
        TextView name;
    }
}
