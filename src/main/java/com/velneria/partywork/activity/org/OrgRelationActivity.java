/*
 * Hosts a two-tab pager for outgoing and incoming relation transfers, and recolours the tab
 * headers to match the visible page. initView sets the title and highlights the outgoing tab, and
 * initData builds the two fragments and the adapter. Header clicks and page swipes both go through
 * the same pair of colour helpers. If the screen is opened with push extras whose payload parses
 * as JSON, a one-button dialog shows the alert text. Opening the screen also zeroes a stored
 * message counter, and only the party branch role is shown the add button that leads to the
 * new-transfer screen.
 */
package com.velneria.partywork.activity.org;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.orgrelation.OrgRelationIntoFragment;
import com.velneria.partywork.fragement.orgrelation.OrgRelationOutFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_org_relation)
public class OrgRelationActivity extends PartyBaseActivity {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.iv_add)
    private ImageView iv_add;
    @LKViewInject(R.id.tv_out)
    private TextView tv_out;
    @LKViewInject(R.id.v_out)
    private View v_out;
    @LKViewInject(R.id.tv_into)
    private TextView tv_into;
    @LKViewInject(R.id.v_into)
    private View v_into;
    @LKViewInject(R.id.vp_org_relation)
    private ViewPager vp_org_relation;

    /**
     * Index order matters: position 0 is the outgoing fragment and 1 the incoming one, matching
     * the ids handled in onClick and setPageSelectedColor.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private Dialog mDialog;

    @Override
    protected void initView() {
        super.initView();
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText("电子档案转接");
        // The pager starts on page 0, so the outgoing tab is highlighted here before any page
        // change fires.
        setTxtColor(R.color.color_EF511A, R.color.color_434343);
        setBGColor(R.color.color_EF511A, R.color.color_F8F8F8);
        // Swipes reach setPageSelectedColor through onPageSelected, which keeps the headers in
        // step when the user pages without tapping a tab.
        vp_org_relation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageSelectedColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing bundle or an empty payload skips the alert, and a payload that fails to parse
        // is swallowed, so the screen then opens with no dialog.
        if (bundle != null) {
            String data = bundle.getString("cn.jpush.android.EXTRA");
            if (!TextUtils.isEmpty(data)) {
                try {
                    // only show the push alert when its extra payload is valid JSON
                    new JSONObject(data);
                    initDialog(bundle.getString("cn.jpush.android.ALERT"));
                } catch (JSONException e) {
                }
            }
        }
        // Resets the stored counter to 0 on every entry, whether or not the screen was opened from
        // a push.
        LKPrefUtil.putInt(LKOtherFinalList.ORG_THOUGH_MSG_NUM, 0);
        // The role defaults to 0 when nothing is stored; any role other than the party branch
        // value leaves the add button as the layout defines it.
        int roleType = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        if (roleType == InfoFinlist.ROLE_TYPE_PARTYBRANCH) {
            iv_add.setVisibility(View.VISIBLE);
        }
        OrgRelationOutFragment outFragment = new OrgRelationOutFragment();
        OrgRelationIntoFragment intoFragment = new OrgRelationIntoFragment();
        // Adding out before into fixes their pager positions at 0 and 1.
        mFragmentList.add(outFragment);
        mFragmentList.add(intoFragment);
        OrgRelationFmAdapter pagerAdapter = new OrgRelationFmAdapter(getSupportFragmentManager(), mFragmentList);
        vp_org_relation.setAdapter(pagerAdapter);
    }

    @LKEvent({R.id.back, R.id.iv_add, R.id.ll_out, R.id.ll_into})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_add:
                startActivity(new Intent(OrgRelationActivity.this, OrganizeThroughActivity.class));
                break;
            case R.id.ll_out:
                // A tab tap sets the colours directly and then moves the pager; the page change
                // that follows also runs setPageSelectedColor, which applies the same colours
                // again.
                setTxtColor(R.color.color_EF511A, R.color.color_434343);
                setBGColor(R.color.color_EF511A, R.color.color_F8F8F8);
                vp_org_relation.setCurrentItem(0);
                break;
            case R.id.ll_into:
                setTxtColor(R.color.color_434343, R.color.color_EF511A);
                setBGColor(R.color.color_F8F8F8, R.color.color_EF511A);
                vp_org_relation.setCurrentItem(1);
                break;
        }
    }

    //    存放Fragment的适配器
    class OrgRelationFmAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragmentList;

        public OrgRelationFmAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.mFragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            // A null list yields no pages, because getCount then returns 0.
            if (mFragmentList != null)
                return mFragmentList.get(position);
            return null;
        }

        @Override
        public int getCount() {
            if (mFragmentList != null)
                return mFragmentList.size();
            return 0;
        }

    }

    /**
     * 初始化dailog
     */
    private void initDialog(String msg) {
        // The dialog is shown before its text and listeners are set. mDialog keeps only the latest
        // instance, and that is the one the OK handler cancels.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(this, R.style.Dialog);
        mDialog.setContentView(contentView);
        mDialog.show();
        TextView tv_neirong = (TextView) contentView.findViewById(R.id.dailog_neirong);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.dailog_ok);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.dailog_cancel);

        tv_neirong.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        // Hiding the cancel view leaves OK as the only button; the cancel listener still works if
        // the view is made visible again.
        tv_cancle.setVisibility(View.GONE);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    /**
     * Positions other than 0 and 1 match no case and change nothing; setCurrentItem with the page
     * already shown keeps the pager where it is.
     */
    private void setPageSelectedColor(int position) {
        switch (position) {
            case 0:
                setTxtColor(R.color.color_EF511A, R.color.color_434343);
                setBGColor(R.color.color_EF511A, R.color.color_F8F8F8);
                vp_org_relation.setCurrentItem(0);
                break;
            case 1:
                setTxtColor(R.color.color_434343, R.color.color_EF511A);
                setBGColor(R.color.color_F8F8F8, R.color.color_EF511A);
                vp_org_relation.setCurrentItem(1);
                break;
        }
    }

    /**
     * Both helpers take the outgoing colour first and the incoming one second. Passing EF511A to
     * one side and 434343 or F8F8F8 to the other marks which tab is active.
     */
    private void setTxtColor(int outColorId, int intoColorId) {
        tv_out.setTextColor(getResources().getColor(outColorId));
        tv_into.setTextColor(getResources().getColor(intoColorId));
    }

    private void setBGColor(int outColorId, int intoColorId) {
        v_out.setBackgroundColor(getResources().getColor(outColorId));
        v_into.setBackgroundColor(getResources().getColor(intoColorId));
    }
}
