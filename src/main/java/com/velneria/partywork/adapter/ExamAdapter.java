/*
 * Builds exam statistics rows. Each entry fills adapter_exam through ExamHolder with the member's
 * avatar, name and branch, the question set number, and the answer count and score. The two counts
 * go through setData, which gives the number and its unit suffix separate colours.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.ExamHolder;
import com.velneria.partywork.bean.ExamStaticalListBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class ExamAdapter extends LKBaseAdapter<ExamStaticalListBean.ExamStatisDataBean> {

    /**
     * The default head image is used for both loading and failure, so missing users and failed
     * downloads still show an avatar.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.mipmap.the_default_head)
            .setFailureDrawableId(R.mipmap.the_default_head).build();

    public ExamAdapter(ArrayList<ExamStaticalListBean.ExamStatisDataBean> mObjList, Activity mActivity) {
        super(mObjList, mActivity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup lpparent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_exam, null);
        }
        ExamStaticalListBean.ExamStatisDataBean item = mObjList.get(position);
        ExamHolder holder = ExamHolder.getHolder(convertView);
        UserObj user = item.user;
        // The branch is read from the user, so it is shown only when both user and branch are
        // present; otherwise it is cleared, and so are avatar and name without a user.
        if (user != null) {
            // The avatar address is a fixed server prefix plus the user's image path.
            LK.image().bind(holder.iv_head, "http://203.0.113.10:8087/res/" +user.getImgPath(), imageOptions);
            holder.tv_name.setText(user.getName());
            PartyBranchObj branch = user.getPartyBranch();
            if (branch != null) {
                holder.tv_office.setText(branch.getName());
            } else {
                holder.tv_office.setText("");
            }
        } else {
            LK.image().bind(holder.iv_head, null, imageOptions);
            holder.tv_name.setText("");
            holder.tv_office.setText("");
        }

        // bankCount is shown as the ordinal of the question set, e.g. 3 gives "第3套题".
        holder.progress.setText("第" +item.bankCount+"套题");
        holder.answer.setText(item.answerCount+"");
        holder.socer.setText(item.score+"");

        // Replaces the plain text set just above with styled text: the count followed by "道", and
        // the score followed by "分".
        setData(holder.answer, item.answerCount+"","道");
        setData(holder.socer, item.score+"","分");

        return convertView;
    }

    private void setData(TextView txt,String text,String suffix){
        // Spans cover [0, firstLength) for the number and [firstLength, firstLength + lastLength)
        // for the suffix; for "85" and "分" that is 0–2 and 2–3. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge out of the span.
        int firstLength = text.length();
        int lastLength = suffix.length();
        SpannableString styled = new SpannableString(text+suffix);
        styled.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_EE4E19)), 0,
                firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_9A9A9A)), firstLength,
                firstLength + lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(styled);
    }
}
