/*
 * Shows the party-affairs entry grid: a top bar with no left button image, and a GridView filled
 * with twelve icon resources and the names from a string array resource. A tap on a cell starts
 * the activity held at the same position in SCREENS. The icon list, the name array and SCREENS
 * therefore share one order, and changing one means changing the others at the same index.
 */
package com.velneria.partywork.fragement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.MailboxActvity;
import com.velneria.partywork.activity.MyBranchActivity;
import com.velneria.partywork.activity.OrganizeManagerActivity;
import com.velneria.partywork.activity.PartyCostQueryActivity;
import com.velneria.partywork.activity.PartyManageActivity;
import com.velneria.partywork.activity.PayDuesActivity;
import com.velneria.partywork.activity.SixAddXActivity;
import com.velneria.partywork.activity.WorkProposeActivity;
import com.velneria.partywork.activity.databrace.DataSupportActivity;
import com.velneria.partywork.activity.dues.DuesSituationActivity;
import com.velneria.partywork.activity.integral.IntegralManagerActivity;
import com.velneria.partywork.activity.questionnaire.QuestionnaireSurveyListActivity;
import com.velneria.partywork.adapter.PartyAffrisManagerAdapter;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 党务管理：各项党务入口的宫格。
 */
public class PartyAffrisManage extends IBaseFragment {

    /** 宫格各项打开的页面，与 icons、names 一一对应 */
    private static final Class<?>[] SCREENS = {MailboxActvity.class, WorkProposeActivity.class,
            MyBranchActivity.class, PartyManageActivity.class, OrganizeManagerActivity.class,
            SixAddXActivity.class, DataSupportActivity.class, IntegralManagerActivity.class,
            DuesSituationActivity.class, PayDuesActivity.class, PartyCostQueryActivity.class,
            QuestionnaireSurveyListActivity.class};

    /**
     * Neither view field is assigned in this class, and initView and initData dereference both, so
     * they must be set before those methods run.
     */
    @LKViewInject(R.id.rl_fpam_top)
    private JniTopBar rl_fpam_top;
    @LKViewInject(R.id.gv_fpam_grid)
    private GridView gv_fpam_grid;

    @Override
    public int getContentView() {
        return R.layout.fragment_party_affris_manage;
    }

    @Override
    public void initView(View view) {
        rl_fpam_top.setTitle(getResources().getString(R.string.string_party_affris_manage));
        rl_fpam_top.setLeftBtnImageShow(false);
    }

    @Override
    public void initData() {
        // The order must match SCREENS: index 6, icon_shuju_zuzhi, pairs with DataSupportActivity,
        // and index 11 pairs with QuestionnaireSurveyListActivity.
        List<Integer> icons = Arrays.asList(R.mipmap.icon_affris_mailbox, R.mipmap.icon_affris_propose,
                R.mipmap.icon_affris_branch, R.mipmap.icon_affris_member, R.mipmap.icon_affris_org,
                R.mipmap.icon_affris_six_x, R.mipmap.icon_shuju_zuzhi, R.mipmap.icon_affris_integral,
                R.mipmap.icon_affris_dues, R.mipmap.icon_affris_pay_dues, R.mipmap.icon_affris_dues_query,
                R.mipmap.icon_affris_questionnaire);
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.party_affris_manage));
        // Arrays.asList gives fixed-size lists, so the adapter gets ordinary resizable ArrayList
        // copies.
        gv_fpam_grid.setAdapter(new PartyAffrisManagerAdapter(mActivity, new ArrayList<>(icons), new ArrayList<>(names)));
    }

    @Override
    public void initEvent() {

    }

    /**
     * Nothing in this class calls this method; the annotation ties it to the grid's id as its
     * item-click listener.
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.gv_fpam_grid)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes SCREENS directly, so 0 opens MailboxActvity and 11 opens
        // QuestionnaireSurveyListActivity; a position of 12 or more would throw
        // ArrayIndexOutOfBoundsException.
        startActivity(new Intent(mActivity, SCREENS[position]));
    }
}
