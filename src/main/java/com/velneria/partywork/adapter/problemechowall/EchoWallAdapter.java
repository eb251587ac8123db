/*
 * Fills an echo-wall list row for each question, showing the asking branch, a coloured
 * asker-and-title line, and the reply date and coloured reply text. It also shows a category icon
 * and a five-star satisfaction rating. Each text field is set or emptied on every bind, so a
 * recycled row carries no stale text. The icon is only replaced for known category codes, and the
 * star row is rebuilt from scratch each time. setContent and setTitleContent build two-colour
 * spans, and initStarCount turns the satisfaction string into yellow and grey stars.
 */
package com.velneria.partywork.adapter.problemechowall;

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
import com.velneria.partywork.adapter.holder.problemechowall.EchoWallHolder;
import com.velneria.partywork.bean.EchoWallReplyObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.QuestionWallListDataObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.DensityUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 回响墙
 */
public class EchoWallAdapter extends LKBaseAdapter<QuestionWallListDataObj> {

    public EchoWallAdapter(ArrayList<QuestionWallListDataObj> list, Activity activity) {
        super(list, activity);
    }

    /**
     * Echo wall row. Branch name, title and reply are each cleared when their object is null. Icon
     * and stars are always bound.
     */
    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_echo_wall, null);
        }
        QuestionWallListDataObj questionWallListDataObj = mObjList.get(position);
        EchoWallHolder holder = EchoWallHolder.getHolder(convertView);

        PartyBranchObj quizBranch = questionWallListDataObj.quizBranch;
        // An empty string clears the branch name a recycled row may still show.
        if (quizBranch != null) {
            holder.tv_aew_branch_name.setText(quizBranch.getName());
        } else {
            holder.tv_aew_branch_name.setText("");
        }

        UserObj quizMember = questionWallListDataObj.quizMember;
        if (quizMember != null) {
            // The title line is only built when there is an asker; setTitleContent puts the
            // asker's name before the title.
            setTitleContent(holder.tv_aew_title, quizMember.getName(), questionWallListDataObj.title);
        } else {
            holder.tv_aew_title.setText("");
        }
        EchoWallReplyObj echoWall = questionWallListDataObj.echoWall;
        if (echoWall != null) {
            PartyBranchObj replyBranch = echoWall.replyBranch;
            // The reply date is followed by a fixed reply suffix.
            holder.tv_aew_date.setText(echoWall.showCreateTime + " 回复");
            // Cleared first so the old reply text doesn't remain when the reply branch is null or
            // setContent returns early.
            holder.tv_aew_content.setText("");
            if (replyBranch != null) {
                // The "" + prefix turns the branch name into a String before setContent checks it
                // for emptiness.
                setContent(holder.tv_aew_content, "" + replyBranch.getName(), echoWall.replyContent);
            }
        } else {
            holder.tv_aew_date.setText("");
            holder.tv_aew_content.setText("");
        }

        setLogo(holder.iv_aew_logo, questionWallListDataObj.classify);
        initStarCount(holder.ll_aew_star_level, questionWallListDataObj.satisfaction);
        return convertView;
    }

    /**
     * 设置回复的内容
     *
     * @param tv_aew_content
     * @param name
     * @param content
     */
    private void setContent(TextView tv_aew_content, String name, String content) {
        // If the name or the content is empty, nothing is written, and the text cleared by
        // lpgetView stays.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(content)) {
            return;
        }
        // The "name 回复:" prefix is coloured color_EE4E19 and the reply color_323232. For example,
        // name "A" and content "ok" give the prefix "A回复:" of length 4, so spans cover 0–4 and
        // 4–6.
        String text = name + "回复:";
        SpannableString spanText = new SpannableString(text + content);
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.color_EE4E19)), 0,
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.color_323232)), text.length(),
                text.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_aew_content.setText(spanText);
    }

    /**
     * 设置TITLE
     *
     * @param tv_aew_title
     * @param name
     * @param content
     */
    private void setTitleContent(TextView tv_aew_title, String name, String content) {
        // The asker's name plus ":" is coloured color_51A9EB and the title color_323232. For
        // example, "Li" and "Hi" give spans 0–3 and 3–5.
        String text = name + ":";
        SpannableString spanText = new SpannableString(text + content);
        spanText.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_51A9EB)), 0,
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_323232)), text.length(),
                text.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_aew_title.setText(spanText);
    }

    /**
     * 设置图标
     *
     * @param imageView   图标
     * @param logo_string 图标类型
     */
    private void setLogo(ImageView imageView, String logo_string) {

        // Only these six codes change the image; any other code, or null, leaves whatever icon the
        // recycled row last showed.
        if (TextUtils.equals(logo_string, "OC")) {
            imageView.setImageResource(R.mipmap.icon_org_js);
        } else if (TextUtils.equals(logo_string, "IC")) {
            imageView.setImageResource(R.mipmap.icon_chanye);
        } else if (TextUtils.equals(logo_string, "PA")) {
            imageView.setImageResource(R.mipmap.icon_jz_fupin);
        } else if (TextUtils.equals(logo_string, "PL")) {
            imageView.setImageResource(R.mipmap.icon_ms_shishi);
        } else if (TextUtils.equals(logo_string, "PLR")) {
            imageView.setImageResource(R.mipmap.icon_xinfang);
        } else if (TextUtils.equals(logo_string, "DM")) {
            imageView.setImageResource(R.mipmap.icon_mz_manager);
        }
    }

    /**
     * 设置评分等级
     *
     * @param ll_aew_star_level 星星
     * @param satisfaction      评分等级数
     */
    private void initStarCount(LinearLayout ll_aew_star_level, String satisfaction) {
        // An empty or non-numeric satisfaction string gives zero stars lit.
        int count = 0;
        if (!TextUtils.isEmpty(satisfaction)) {
            try {
                count = Integer.parseInt(satisfaction);
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        // Old stars are removed first so a recycled row doesn't keep adding them; exactly five are
        // added on each call.
        ll_aew_star_level.removeAllViews();
        for (int i = 0; i < 5; i++) {
            //添加5颗星星到线性布局中
            ImageView imageView = new ImageView(mActivity);
            // A count from 0 to 4 lights that many stars from the left and greys the rest. Any
            // other count, such as 5, 7 or −1, lights all five. For example, "3" gives stars 0–2
            // yellow and 3–4 grey.
            if (count == 0) {
                imageView.setImageResource(R.mipmap.icon_gary_star);
            } else if (count == 1) {
                if (i == 0) {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else if (count == 2) {
                if (i < 2) {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else if (count == 3) {
                if (i < 3) {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else if (count == 4) {
                if (i < 4) {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else {
                imageView.setImageResource(R.mipmap.icon_appraise_ystar);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each star gets a left margin of whatever DensityUtil.dip2px returns for 5, and no
            // other margins.
            layoutParams.setMargins(DensityUtil.dip2px(5.0F), 0, 0, 0);
            ll_aew_star_level.addView(imageView, layoutParams);
        }
    }
}
