/*
 * Shows the points-management entry grid and opens the member or branch screens from it. initData
 * builds a three-item list for the grid adapter, whose second and third items depend on the role
 * type read from preferences. initView wires the top bar back button and, through initEvent, the
 * grid click listener. The click listener checks the same roleType field that initData stores, so
 * each clickable position opens the screen that matches the item shown there.
 */
package com.velneria.partywork.activity.integral;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.integral.member.IntegralAndExamineListActivity;
import com.velneria.partywork.activity.integral.org.RankAndExamineListActivity;
import com.velneria.partywork.adapter.integr.IntegralManagerAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.ImageTxtObj;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_integral_manager)
public class IntegralManagerActivity extends PartyBaseActivity {

    @LKViewInject(R.id.jtb_aim_top)
    private JniTopBar jtb_aim_top;

    @LKViewInject(R.id.gv_aim_list)
    private GridView gv_aim_list;
    /**
     * Role type stored by initData; 0 selects the member layout of the grid, any other value
     * selects the branch layout.
     */
    private int roleType;

    @Override
    protected void initView() {
        super.initView();
        jtb_aim_top.setTitle(getResources().getString(R.string.string_integer_manager));
        jtb_aim_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
        initEvent();
    }

    @Override
    protected void initData() {
        ArrayList<ImageTxtObj> titles = new ArrayList<>();
        ImageTxtObj partyMember = new ImageTxtObj();
        partyMember.setTextContent(getResources().getString(R.string.string_integer_party_member));
        partyMember.setTextImage(R.mipmap.icon_party_integral);

        ImageTxtObj orgRank = new ImageTxtObj();
        orgRank.setTextContent(getResources().getString(R.string.string_integer_org));
        orgRank.setTextImage(R.mipmap.icon_org_integral);
        titles.add(partyMember);
        // A missing preference yields 0, so that user gets the member layout.
        roleType = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        // Either branch leaves three items in the grid. With role 0 these are the member item plus
        // two empty ImageTxtObj fillers; otherwise they are the member item, the org rank item and
        // one filler.
        if (roleType != 0) {
            titles.add(orgRank);
            ImageTxtObj nullImage = new ImageTxtObj();
            titles.add(nullImage);
        } else {
            ImageTxtObj nullImage = new ImageTxtObj();
            titles.add(nullImage);
            ImageTxtObj secondNullImage = new ImageTxtObj();
            titles.add(secondNullImage);
        }
        IntegralManagerAdapter adapter = new IntegralManagerAdapter(titles, this);
        gv_aim_list.setAdapter(adapter);
    }

    private void initEvent() {
        // roleType is read when a click happens, not when the listener is attached, so a click
        // uses whatever initData last stored.
        gv_aim_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Filler positions pass every check below, so tapping them does nothing; role 0 reacts
            // only to position 0, other roles to positions 0 and 1.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入党员考核、或者积分列表
                if (roleType == 0) {
                    //党员
                    if (position == 0) {
                        Intent intent = new Intent(IntegralManagerActivity.this, IntegralAndExamineListActivity.class);
                        startActivity(intent);
                    }
                } else {
                    //支部
                    if (position == 0) {
                        //支部积分列表跟考核列表
                        Intent intent = new Intent(IntegralManagerActivity.this, IntegralAndExamineListActivity.class);
                        startActivity(intent);
                    } else if (position == 1) {
                        //积分排行与考核排行
                        Intent intent = new Intent(IntegralManagerActivity.this, RankAndExamineListActivity.class);
                        // Position 1 is a real item only for non-zero roles, where initData added
                        // the org rank item there.
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
