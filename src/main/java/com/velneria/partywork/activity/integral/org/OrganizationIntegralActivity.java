/*
 * Shows the organization integral screen as a SmoothListView with one inflated header and a top
 * bar. The back button closes the screen, and the right button, set to a search icon, opens
 * AddMemberIntegralActivity. initData loads nothing and no adapter is set, so only the header is
 * shown.
 */
package com.velneria.partywork.activity.integral.org;

import android.content.Intent;
import android.view.View;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.integral.member.AddMemberIntegralActivity;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.SmoothListView.SmoothListView;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_organization_integral_list)
public class OrganizationIntegralActivity extends PartyBaseActivity {

    @LKViewInject(R.id.lv_aoil_list)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.rl_aoil_top)
    private JniTopBar rl_aoil_top;


    @Override
    protected void initView() {
        super.initView();
        initHeadView();
        rl_aoil_top.setTitle(getResources().getString(R.string.string_org_integral));
        rl_aoil_top.setRightBtnImage(R.mipmap.icon_search);
        rl_aoil_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                OrganizationIntegralActivity.this.finish();
            }

            @Override
            public void rightOnClick() {
                Intent intent = new Intent(OrganizationIntegralActivity.this,AddMemberIntegralActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initHeadView() {
        // The header is inflated without a parent and added during initView, before initData runs.
        View headView = View.inflate(this, R.layout.layout_organization_integral_head, null);
        smoothListView.addHeaderView(headView);
    }

    @Override
    protected void initData() {

    }
}
