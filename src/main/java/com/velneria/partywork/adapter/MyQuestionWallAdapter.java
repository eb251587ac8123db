/*
 * Binds MyQuestionWallObj rows into the adapter_problem_wall layout through ProblemWallHolder.
 * Each bind writes the content, creation time and category icon, and sets or blanks the asking
 * branch name. When an asking member exists, it builds a two-colour "<member>:<title>" title with
 * setContent. Every text field is written on each bind because row views are reused.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.problemechowall.ProblemWallHolder;
import com.velneria.partywork.bean.MyQuestionWallObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 *问题墙回复的适配器
 */
public class MyQuestionWallAdapter extends LKBaseAdapter<MyQuestionWallObj>
{
    /**
     * Stores the list and activity in LKBaseAdapter, where they are read as mObjList and
     * mActivity.
     */
    public MyQuestionWallAdapter(ArrayList<MyQuestionWallObj> questions, Activity activity)
    {
        super(questions, activity);
    }

    /**
     * Called for each visible position; the incoming view may be a recycled one.
     */
    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            // Inflated only when there is no view to reuse.
            view = View.inflate(mActivity, R.layout.adapter_problem_wall, null);
        }

        MyQuestionWallObj myQuestionWallObj  = mObjList.get(i);
        ProblemWallHolder problemWallHolder = ProblemWallHolder.getHolder(view);

        problemWallHolder.tv_apw_content.setText(myQuestionWallObj.content);
        // Shows the question's own creation time, not a reply time.
        problemWallHolder.tv_apw_date.setText(myQuestionWallObj.showCreateTime);
        // classify must be non-null, because setLogo calls equals on it.
        setLogo(problemWallHolder.iv_apw_logo, myQuestionWallObj.classify);

        PartyBranchObj quizBranch = myQuestionWallObj.quizBranch;                         // 党支部提问 回复
        if (quizBranch != null)
        {
            problemWallHolder.tv_apw_branch_name.setText(quizBranch.getName());
        } else
        {
            // Blanked so a reused row does not keep another question's branch name.
            problemWallHolder.tv_apw_branch_name.setText("");
        }
        UserObj quizMember = myQuestionWallObj.quizMember;                                 //用户提问（姓名，问题）
        // Without a member, the title is cleared so it cannot show the previous row's text.
        if (quizMember != null)
        {
            // Concatenating "" turns a null name into the text "null" rather than passing null on.
            setContent(problemWallHolder.tv_apw_title, quizMember.getName() + "", myQuestionWallObj.title);
        } else
        {
            problemWallHolder.tv_apw_title.setText("");
        }

        return view;
    }

    /**
     * Colours "<nickname>:" with color_51A9EB and the content with color_323232 by span ranges.
     * Nickname "Wu" and content "help" give "Wu:help", with spans 0 to 3 and 3 to 7.
     */
    private void setContent(TextView tvApwTitile, String nickname, String content)
    {
        String prefix = nickname + ":";
        String body = content;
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
        mSpanSt.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_323232)),prefix.length(),prefix.length() + body.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvApwTitile.setText(mSpanSt);
    }

    /**
     * Six exact, case-sensitive codes map to icons. Other codes leave the current image untouched.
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
}
