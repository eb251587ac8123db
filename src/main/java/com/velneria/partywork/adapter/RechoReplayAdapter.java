/*
 * Renders echo-wall replies, each as a single styled line: the reply content, then the branch and
 * member names, then the display time in parentheses. Spans sized from the length of each segment
 * give the names a different color from the text on either side.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.EchoWallReplyObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.holder.EchoReplyHolder;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class RechoReplayAdapter extends LKBaseAdapter<EchoWallReplyObj> {

    public RechoReplayAdapter(ArrayList<EchoWallReplyObj> list, Activity activity) {
        super(list, activity);

    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_echo_reply, null);
        }
        // mObjList and mActivity come from LKBaseAdapter.
        EchoWallReplyObj obj = mObjList.get(position);
        EchoReplyHolder holder = EchoReplyHolder.getHolder(convertView);
        PartyBranchObj replyBranch = obj.replyBranch;
        UserObj replyMember = obj.replyMember;
        // Rows without a reply branch clear the text view. When a branch is present, a reply
        // member is also required.
        if (replyBranch != null) {
            // With content "OK", branch "B", member "M" and time "T", the three parts are "OK。(",
            // "B  M  " and "T)", which join as "OK。(B  M  T)".
            String echo = obj.replyContent + "。(";
            String branch = replyBranch.getName() + "  " + replyMember.getName() + "  ";
            String showCreateTime = obj.showCreateTime + ")";
            setEchoData(holder.tv_echo, echo, branch, showCreateTime);
        } else {
            holder.tv_echo.setText("");
        }

        return convertView;
    }

    /**
     * The span bounds are cumulative lengths, so each color covers exactly one segment. With
     * lengths 4, 6 and 2, the ranges are [0,4), [4,10) and [10,12).
     */
    private void setEchoData(TextView textView, String echo, String branch, String showCreateTime) {
        //需要修改颜色的字符位置信息
        SpannableString sp = new SpannableString(echo + branch + showCreateTime);
        //设置颜色
        sp.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_323232)), 0, echo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_F68C84)), echo.length(), echo.length() + branch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_323232)), echo.length() + branch.length(), echo.length() + branch.length() + showCreateTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置显示
        textView.setText(sp);
    }
}
