/*
 * Fills a problem-wall list row for each question, showing the question content, the asking
 * branch, and a two-colour line with the asker's name and title. It also shows the creation date
 * and a category icon. The branch and title are cleared when their objects are missing so recycled
 * rows show no stale text. Content and date are set straight from the bean. The icon is only
 * replaced for six known category codes.
 */
package com.velneria.partywork.adapter.problemechowall;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.problemechowall.ProblemWallHolder;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.QuestionWallListDataObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 问题墙
 */
public class ProblemWallAdapter extends LKBaseAdapter<QuestionWallListDataObj> {
    public ProblemWallAdapter(ArrayList<QuestionWallListDataObj> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_problem_wall, null);
        }
        QuestionWallListDataObj questionWallListDataObj = mObjList.get(position);
        ProblemWallHolder holder = ProblemWallHolder.getHolder(convertView);

        // Content and date are set directly from the bean, with no empty-value handling.
        holder.tv_apw_content.setText(questionWallListDataObj.content);

        PartyBranchObj quizBranch = questionWallListDataObj.quizBranch;
        // An empty string clears any branch name left on a recycled row.
        if (quizBranch != null) {
            holder.tv_apw_branch_name.setText(quizBranch.getName());
        } else {
            holder.tv_apw_branch_name.setText("");
        }

        UserObj quizMember = questionWallListDataObj.quizMember;
        if (quizMember != null) {

            // The title line is only built when there is an asker; the "" + prefix turns the name
            // into a String before it is joined.
            setContent(holder.tv_apw_title, "" + quizMember.getName(), questionWallListDataObj.title);
        } else {
            holder.tv_apw_title.setText("");
        }
        holder.tv_apw_date.setText(questionWallListDataObj.showCreateTime);
        // Unknown or null category codes leave the recycled row's previous icon in place.
        setLogo(holder.iv_apw_logo, questionWallListDataObj.classify);
        return convertView;
    }

    /**
     * 标题
     * @param tv_apw_title 标题控件
     * @param name     提问人
     * @param content  标题内容
     */
    private void setContent(TextView tv_apw_title, String name, String content) {

        // The prefix "name:" is coloured color_51A9EB, and the rest color_323232 up to the end of
        // the title. For example, name "Li" and title "Roads" give the prefix "Li:" of length 3,
        // so spans cover 0–3 and 3–8.
        String text = name + ":";
        SpannableString spanText = new SpannableString(text + content);

        spanText.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_51A9EB)), 0,
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanText.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color_323232)), text.length(),
                text.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_apw_title.setText(spanText);
    }

    /**
     * 设置图标
     *
     * @param imageView   图标登控件
     * @param logo_string 图标类型
     */
    private void setLogo(ImageView imageView, String logo_string) {

        // The codes map to the same icons used by the echo wall's setLogo; there is no default
        // image.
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
}
