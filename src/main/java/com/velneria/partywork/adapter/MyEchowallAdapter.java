/*
 * Binds each MyEchoWallObj row of an echo-wall list into the recycled adapter_my_echowall layout.
 * lpgetView reads the row object and picks a category icon with setLogo. When a reply branch
 * exists, it builds a coloured reply line with setContent; when a quiz branch exists, it builds a
 * coloured title with setTitleContent. It then redraws the satisfaction stars with initStarCount.
 * Each text field is either set or cleared on every bind because row views are reused across
 * positions.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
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
import com.velneria.partywork.bean.MyEchoWallObj;
import com.velneria.partywork.bean.PartyBranchObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.DensityUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 我的回声墙的适配器
 */
public class MyEchowallAdapter extends LKBaseAdapter<MyEchoWallObj>
{
    /**
     * Hands the list and activity to LKBaseAdapter, whose mObjList and mActivity the binding code
     * reads.
     */
    public MyEchowallAdapter(ArrayList<MyEchoWallObj> myEchoWalls, Activity activity)
    {
        super(myEchoWalls, activity);
    }

    /**
     * Called for each row position. The returned view is reused by the list, so each branch below
     * either writes or blanks the fields it owns.
     */
    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            // Inflated only when the list has no recycled view to hand back.
            view = View.inflate(mActivity, R.layout.adapter_my_echowall, null);
        }
        // The holder is looked up from the view itself, so a recycled view gets its existing
        // holder back.
        MyechowallHolder myechowallHolder = MyechowallHolder.getHolder(view);
        MyEchoWallObj myEchoWallObj = mObjList.get(i);

        // The plain question content is set first; when a replying branch exists, setContent below
        // replaces it with the coloured reply text.
        myechowallHolder.tv_myechowall_content.setText(myEchoWallObj.content);
        // classify must be non-null here, because setLogo calls equals on it.
        setLogo(myechowallHolder.iv_echowall_logo, myEchoWallObj.classify);
        EchoWallReplyObj echoWallReplyObj = myEchoWallObj.echoWall;
        // Blanked first so a reused row with neither a reply branch nor a quiz branch shows no
        // stale branch name.
        myechowallHolder.tv_echowall_branch_name.setText("");
        if (echoWallReplyObj != null)
        {
            PartyBranchObj partyBranchObj = echoWallReplyObj.replyBranch;
            if (partyBranchObj != null)
            {
                // The reply branch name is written here, but the quizBranch block below overwrites
                // it when a quiz branch is present, so the asking branch wins.
                myechowallHolder.tv_echowall_branch_name.setText(partyBranchObj.getName() + "");
                setContent(myechowallHolder.tv_myechowall_content, partyBranchObj.getName() + "", echoWallReplyObj.replyContent);
            }
            // The reply time gets a " 回复" suffix. When echoWall is null, the date is blanked
            // instead.
            myechowallHolder.tv_echowall_date.setText(echoWallReplyObj.showCreateTime + " 回复");
        } else
        {
            myechowallHolder.tv_echowall_date.setText("");
        }

        PartyBranchObj quizBranch = myEchoWallObj.quizBranch;
        if (quizBranch != null)
        {
            myechowallHolder.tv_echowall_branch_name.setText(quizBranch.getName());
            // The title becomes "<quiz branch name>:<title>", with the name in one colour and the
            // title in another.
            setTitleContent(myechowallHolder.tv_myechowall_title, quizBranch.getName(), myEchoWallObj.title);
        } else
        {
            // Without a quiz branch the title is blanked rather than left showing a reused row's
            // title.
            myechowallHolder.tv_myechowall_title.setText("");
        }

        // satisfaction arrives as a string; initStarCount parses it.
        initStarCount(myechowallHolder.ll_myechowall_star_level, myEchoWallObj.satisfaction);
        return view;
    }

    /**
     * Builds "<orgName>回复:<replyContent>" and colours the two parts by span ranges. For orgName
     * "A" and reply "ok" the text is "A回复:ok". The prefix is 4 characters, so color_EE4E19 covers
     * 0 to 4 and color_323232 covers 4 to 6.
     */
    private void setContent(TextView tvMyechowallContent, String orgName, String replyContent)
    {
        String prefix = orgName + "回复:";
        String body = replyContent;
        SpannableString mSpanSt = new SpannableString(prefix + body);
        mSpanSt.setSpan
                (
                        new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_EE4E19)),
                        0,
                        prefix.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
        mSpanSt.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_323232)), prefix.length(), prefix.length() + body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMyechowallContent.setText(mSpanSt);
    }

    /**
     * Uses the same two-span split as setContent, but with a bare ":" separator and color_51A9EB
     * on the name. For nickname "B" and title "hi", the name colour spans 0 to 2 and the body
     * colour spans 2 to 4.
     */
    private void setTitleContent(TextView tvMyechowallTitle, String nickname, String title)
    {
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
     * Maps six category codes to icons by exact, case-sensitive match. For any other code the
     * ImageView keeps whatever image it already had.
     */
    private void setLogo(ImageView ivEchowallLogo, String classify)
    {
        if (classify.equals("OC"))
        {
            ivEchowallLogo.setImageResource(R.mipmap.icon_org_js);
        } else if (classify.equals("IC"))
        {
            ivEchowallLogo.setImageResource(R.mipmap.icon_chanye);
        } else if (classify.equals("PA"))
        {
            ivEchowallLogo.setImageResource(R.mipmap.icon_jz_fupin);
        } else if (classify.equals("PL"))
        {
            ivEchowallLogo.setImageResource(R.mipmap.icon_ms_shishi);
        } else if (classify.equals("PLR"))
        {
            ivEchowallLogo.setImageResource(R.mipmap.icon_xinfang);
        } else if(classify.equals("DM"))
        {
            ivEchowallLogo.setImageResource(R.mipmap.icon_mz_manager);
        }
    }

    /**
     * A missing, empty or non-numeric rating counts as 0, which shows five grey stars. Scores 1 to
     * 4 light that many stars from the left. Any other parsed value, whether 5 or above or
     * negative, lights all five. For "3" the row reads yellow, yellow, yellow, grey, grey.
     */
    private void initStarCount(LinearLayout starLayout, String star)
    {
        int score = 0;
        if (!TextUtils.isEmpty(star))
        {
            try
            {
                score = Integer.parseInt(star);
            } catch (NumberFormatException e)
            {
                score = 0;
            }
        }

        // Without this, the stars from an earlier bind of the recycled row would stay, and the row
        // would grow by five stars on every bind.
        starLayout.removeAllViews();                                                     // 移除当前所有子视图，重新加载
        for (int i = 0; i < 5; i++)                                                      // 动态添加五角星显示
        {
            ImageView imageView = new ImageView(mActivity);
            if (score == 0)
            {
                imageView.setImageResource(R.mipmap.icon_gary_star);
            } else if (score == 1)
            {
                if (i == 0)
                {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else
                {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else if (score == 2)
            {
                if (i < 2)
                {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else
                {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else if (score == 3)
            {
                if (i < 3)
                {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else
                {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else if (score == 4)
            {
                if (i < 4)
                {
                    imageView.setImageResource(R.mipmap.icon_appraise_ystar);
                } else
                {
                    imageView.setImageResource(R.mipmap.icon_gary_star);
                }
            } else
            {
                imageView.setImageResource(R.mipmap.icon_appraise_ystar);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);             // 控制图片间的间距
            // Every star, the first included, gets a 5dp left margin converted to pixels by
            // DensityUtil.
            layoutParams.setMargins(DensityUtil.dip2px(5), 0, 0, 0);
            starLayout.addView(imageView, layoutParams);
        }
    }

}
