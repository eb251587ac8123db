/*
 * Keeps the question-wall flag, read from the fragment arguments in initView, and an empty row
 * list created in initData, and inflates the shared fragment_standing_class layout; this class
 * sends no request and attaches no adapter.
 */
package com.velneria.partywork.fragement.problemechowall;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.QuestionWallDataObj;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 *  大家说列表
 */

public class ConcourseClassFragment extends LKBaseFragment {

    @LKViewInject(R.id.lv_qcw_list)
    public SmoothListView smoothListView;
    // 判断当前的fragment是问题墙
    private boolean isQuestionWall;

    private ArrayList<QuestionWallDataObj> mData;

    @Override
    protected void initView() {
        // A missing key gives false, which means the comment wall.
        isQuestionWall = getArguments().getBoolean("KEY_QUESTION_WALL", false);
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
    }

    @Override
    protected int initFragmentView() {
        // This layout supplies the lv_qcw_list view bound to smoothListView.
        return R.layout.fragment_standing_class;
    }
}
