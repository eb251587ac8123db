/*
 * Lists organisation approval entries and opens the approval detail screen when a row is tapped.
 * initData builds the list locally from two empty MemberIntegralObj entries, and no paging
 * listener is set.
 */
package com.velneria.partywork.fragement.integralandexamine.org;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.integral.member.IntegralExamineActivity;
import com.velneria.partywork.adapter.integr.org.OrgExamineListAdapter;
import com.velneria.partywork.bean.MemberIntegralObj;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

//组织审批
public class OrgExamineListFragment extends LKBaseFragment{
    @LKViewInject(R.id.lv_fril_list)
    private SmoothListView smoothListView;
    @Override
    protected int initFragmentView() {
        return R.layout.fragment_rank_integral_list;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The adapter gets a local list of two blank entries, so exactly two rows are shown.
        ArrayList<MemberIntegralObj> testData = new ArrayList<>();
        testData.add(new MemberIntegralObj());
        testData.add(new MemberIntegralObj());
        OrgExamineListAdapter testAdapter = new OrgExamineListAdapter(testData,mActivity);
        smoothListView.setAdapter(testAdapter);
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class,value = R.id.lv_fril_list)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        //审批详情
        Intent intent = new Intent(mActivity, IntegralExamineActivity.class);
        mActivity.startActivity(intent);
    }
}
