/*
 * Binds MyQuestionObj rows into the same adapter_my_echowall layout and holder used for the echo
 * wall. lpgetView sets the category icon and, when a reply branch exists, replaces the content
 * with a coloured "<branch>:<reply>" line. It shows the reply time and lets the asking branch name
 * override the reply branch name. The title is built from the asking member's name, and five
 * rating stars are redrawn. Fields are set or blanked on every bind because row views are
 * recycled.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.MyechowallHolder;
import com.velneria.partywork.bean.EchoWallReplyObj;
import com.velneria.partywork.bean.MyQuestionObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.DensityUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 我的回声墙的适配器
 */
public class MyQuestionAdapter extends LKBaseAdapter<MyQuestionObj> {
    /**
     * The list and activity become LKBaseAdapter's mObjList and mActivity, which are read during
     * binding.
     */
    public MyQuestionAdapter(ArrayList<MyQuestionObj> questions, Activity activity) {
        super(questions, activity);
    }

    /**
     * Returns the view for position i, refilled if it was recycled.
     */
    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mActivity, R.layout.adapter_my_echowall, null);
        }
        // The holder is looked up from the view, so recycled views keep theirs.
        MyechowallHolder myechowallHolder = MyechowallHolder.getHolder(view);
        MyQuestionObj myEchoWallObj = mObjList.get(i);

        // The plain content is replaced by the coloured reply from setContent below whenever a
        // reply branch exists.
        myechowallHolder.tv_myechowall_content.setText(myEchoWallObj.content);
        // classify is dereferenced in setLogo, so every row needs a non-null category code.
        setLogo(myechowallHolder.iv_echowall_logo, myEchoWallObj.classify);

        EchoWallReplyObj echoWallReplyObj = myEchoWallObj.echoWall;                     // 回声墙回复
        // Blanked up front so a recycled row with neither a reply branch nor a quiz branch shows
        // no earlier name.
        myechowallHolder.tv_echowall_branch_name.setText("");
        if (echoWallReplyObj != null) {
            PartyBranchObj partyBranchObj = echoWallReplyObj.replyBranch;
            if (partyBranchObj != null) {
                // Overwritten by the quizBranch block below when a quiz branch is present, so the
                // asking branch name takes precedence.
                myechowallHolder.tv_echowall_branch_name.setText(partyBranchObj.getName() + "");
                setContent(myechowallHolder.tv_myechowall_content, partyBranchObj.getName() + "", echoWallReplyObj.replyContent);
            }
            // The reply time is suffixed with " 回复". Without a reply, the date is blanked.
            myechowallHolder.tv_echowall_date.setText(echoWallReplyObj.showCreateTime + " 回复");
        } else {
            myechowallHolder.tv_echowall_date.setText("");
        }

        PartyBranchObj quizBranch = myEchoWallObj.quizBranch;                         // 党支部提问 回复
        if (quizBranch != null) {
            // The quiz branch sets only the branch name here; the title comes from quizMember
            // below.
            myechowallHolder.tv_echowall_branch_name.setText(quizBranch.getName());
        }
        UserObj quizMember = myEchoWallObj.quizMember;                                 //用户提问（姓名，问题）
        // The title is set only when a member asked. Otherwise it is cleared.
        if (quizMember != null) {
            setTitleContent(myechowallHolder.tv_myechowall_title, quizMember.getName(), myEchoWallObj.title);
        } else {
            myechowallHolder.tv_myechowall_title.setText("");
        }

        initStarCount(myechowallHolder.ll_myechowall_star_level, myEchoWallObj.satisfaction);
        return view;
    }

    /**
     * Exact match against six category codes. Any other code leaves the image the view already
     * shows.
     */
    private void setLogo(ImageView ivEchowallLogo, String classify) {
        if (classify.equals("OC")) {
            ivEchowallLogo.setImageResource(R.mipmap.icon_org_js);
        } else if (classify.equals("IC")) {
            ivEchowallLogo.setImageResource(R.mipmap.icon_chanye);
        } else if (classify.equals("PA")) {
            ivEchowallLogo.setImageResource(R.mipmap.icon_jz_fupin);
        } else if (classify.equals("PL")) {
            ivEchowallLogo.setImageResource(R.mipmap.icon_ms_shishi);
        } else if (classify.equals("PLR")) {
            ivEchowallLogo.setImageResource(R.mipmap.icon_xinfang);
        } else if (classify.equals("DM")) {
            ivEchowallLogo.setImageResource(R.mipmap.icon_mz_manager);
        }
    }

    /**
     * Colours "<nickname>:" with color_51A9EB and the title with color_323232. For nickname "Li"
     * and title "why" the text is "Li:why", with the name span 0 to 3 and the body span 3 to 6.
     */
    private void setTitleContent(TextView tvMyechowallTitle, String nickname, String title) {
        String prefix = nickname + ":";
        String body = title;
        SpannableString mSpanSt = new SpannableString(prefix + body);
        mSpanSt.setSpan
                (
                        new ForegroundColorSpan
                                (
                                        mActivity.getResources().getColor(R.color.color_51A9EB)),
                        0,
                        prefix.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
        mSpanSt.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_323232)), prefix.length(), prefix.length() + body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMyechowallTitle.setText(mSpanSt);
    }

    /**
     * Uses the same span split as setTitleContent, but resolves colours through ContextCompat.
     * Branch "X" with reply "yes" gives "X:yes", with spans 0 to 2 and 2 to 5.
     */
    private void setContent(TextView tvMyechowallContent, String orgName, String replyContent) {
        String prefix = orgName + ":";
        String body = replyContent;
        SpannableString mSpanSt = new SpannableString(prefix + body);
        mSpanSt.setSpan
                (
                        new ForegroundColorSpan
                                (
                                        ContextCompat.getColor(mActivity, R.color.color_51A9EB)),
                        0,
                        prefix.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

        mSpanSt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.color_323232)), prefix.length(), prefix.length() + body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMyechowallContent.setText(mSpanSt);
    }

    /**
     * Empty, missing or unparseable ratings score 0 and show five grey stars. Scores 1 to 4 light
     * that many stars from the left. Every other value, including 5 and above and negatives,
     * lights all five. "2" gives yellow, yellow, grey, grey, grey.
     */
    private void initStarCount(LinearLayout starLayout, String star) {
        int score = 0;
        if (!TextUtils.isEmpty(star)) {
            try {
                score = Integer.parseInt(star);
            } catch (NumberFormatException e) {
                score = 0;
            }
        }

        // Clearing first keeps a recycled row at five stars instead of adding five more on every
        // bind.
        starLayout.removeAllViews();                                                     // 移除当前所有子视图，重新加载
        for (int i = 0; i < 5; i++)                                                      // 动态添加五角星显示
        {
            ImageView imageView = new ImageView(mActivity);
            if (score == 0) {
                imageView.setImageResource(R.mipmap.icon_gary_star);
            } else if (score == 1) {
                if (i == 0) {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else if (score == 2) {
                if (i < 2) {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else if (score == 3) {
                if (i < 3) {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else if (score == 4) {
                if (i < 4) {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else {
                imageView.setImageResource(R.mipmap.icon_appraise_ystar);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);             // 控制图片间的间距
            // Every star gets a 5dp left margin, converted to pixels by DensityUtil.
            layoutParams.setMargins(DensityUtil.dip2px(5), 0, 0, 0);
            starLayout.addView(imageView, layoutParams);
        }
    }
}
