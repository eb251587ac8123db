/*
 * Lists tests with their progress: a test with no bookmarker shows as not started, one whose
 * bookmarker isEnd equals IS_YES shows its score, and any other bookmarker shows an in-progress
 * label. Rows are recycled, so each branch sets the visibility, text, colors and icon it relies on
 * itself.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.ChoseTestHolder;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.BookmarkerObj;
import com.velneria.partywork.bean.ChoseTestListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class ChoseTestAdapter extends LKBaseAdapter<ChoseTestListObj> {
    private CharSequence mNoAnswerText;
    private ColorStateList mNoAnswerColors;
    public ChoseTestAdapter(ArrayList<ChoseTestListObj> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mActivity, R.layout.adapter_chose_test, null);
        }
        ChoseTestListObj choseTestListObj = mObjList.get(i);
        ChoseTestHolder choseTestHolder = ChoseTestHolder.getHolder(view);
        // The layout's original no-answer text and colors are captured on the first bind, before
        // any row changes them, so rows recycled from the in-progress state can be restored to the
        // default look.
        if (mNoAnswerText == null) {
            mNoAnswerText = choseTestHolder.tv_no_answer.getText();
            mNoAnswerColors = choseTestHolder.tv_no_answer.getTextColors();
        }
        BookmarkerObj bookmarkerObj = choseTestListObj.getBookmarker();
        choseTestHolder.tv_test_name.setText(choseTestListObj.getTitle());
        if (bookmarkerObj == null) {
            choseTestHolder.ll_test_score.setVisibility(View.GONE);
            choseTestHolder.tv_no_answer.setVisibility(View.VISIBLE);
            choseTestHolder.tv_no_answer.setText(mNoAnswerText);
            choseTestHolder.tv_no_answer.setTextColor(mNoAnswerColors);
            choseTestHolder.iv_cta_v.setImageResource(R.mipmap.icon_no_complete_test);
            // Untaken tests get the grey title and the incomplete icon; taken ones switch back to
            // the dark title.
            choseTestHolder.tv_test_name.setTextColor(ContextCompat.getColor(mActivity,R.color.color_9A9A9A));
        } else {
            choseTestHolder.tv_test_name.setTextColor(ContextCompat.getColor(mActivity,R.color.color_323232));
            //是否是末次直接答题
            if (bookmarkerObj.getIsEnd()==InfoFinlist.IS_YES) {
                choseTestHolder.iv_cta_v.setImageResource(R.mipmap.icon_complete_text);
                choseTestHolder.ll_test_score.setVisibility(View.VISIBLE);
                choseTestHolder.tv_no_answer.setVisibility(View.GONE);
                // The score is the success count as text, for example 7 becomes "7".
                int mark = bookmarkerObj.getSuccessCount();
                choseTestHolder.tv_test_score.setText(mark + "");
            } else {
                choseTestHolder.iv_cta_v.setImageResource(R.mipmap.icon_complete_text);
                choseTestHolder.ll_test_score.setVisibility(View.GONE);
                choseTestHolder.tv_no_answer.setVisibility(View.VISIBLE);
                // The in-progress label is green and replaces the default text; the score is set
                // as well, though its container stays hidden.
                choseTestHolder.tv_no_answer.setText(mActivity.getResources().getString(R.string.string_answer_testing));
                choseTestHolder.tv_no_answer.setTextColor(ContextCompat.getColor(mActivity,R.color.color_48bc79));
                int mark = bookmarkerObj.getSuccessCount();
                choseTestHolder.tv_test_score.setText(mark + "");
            }
        }
        return view;
    }
}
