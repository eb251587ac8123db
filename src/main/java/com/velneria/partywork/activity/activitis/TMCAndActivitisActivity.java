/*
 * Hosts two list fragments in a pager behind left and right tab labels, plus a branch picker. Tab
 * taps switch pages without animation and record the page in currentPage. A branch chosen through
 * the picker's result or through the SearchBranch callback updates the label and forwards to
 * whatever listeners are registered on ChoseRegionUtil and ChoseQuestionRegion. The chosen id is
 * also saved under SUPERVISION_BRANCH_ID in preferences, a key cleared in initData and onStop. The
 * activity registers itself with the SearchBranchInterfaces singleton in initData and unregisters
 * in onDestroy.
 */
package com.velneria.partywork.activity.activitis;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.range.TMCChoseBranchActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.tmcandactivitis.BranchActivitisFragment;
import com.velneria.partywork.fragement.tmcandactivitis.TMCListFragment;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.util.ChoseRegionUtil;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.view.CustomViewPager;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_tmc_and_activitis)
public class TMCAndActivitisActivity extends PartyBaseActivity implements SearchBranchInterfaces.SearchBranch {
    @LKViewInject(R.id.titel)
    private TextView tv_title;//标题

    @LKViewInject(R.id.vp_container)
    private CustomViewPager vp_container;

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    @LKViewInject(R.id.tv_left)
    private TextView tv_left;
    @LKViewInject(R.id.tv_right)
    private TextView tv_right;
    @LKViewInject(R.id.titel_bar_right_img)
    private ImageView iv_rignt;
    @LKViewInject(R.id.tv_branch)
    private TextView tv_branch;
    @LKViewInject(R.id.titel_bar_right_rel)
    private RelativeLayout rl_right_btn;

    /**
     * List order sets the page indexes: 0 is the branch-activity list and 1 is the three-lessons
     * list. The tab handlers and currentPage depend on that order.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();//Fragment集合


    /**
     * Starts at 0 and is changed only by tab taps in onClick. Its value is passed to the
     * ChoseRegionUtil listener so that listener knows which page the selection applies to.
     */
    private int currentPage;

    @LKEvent(value = {R.id.tv_left,R.id.tv_right,R.id.titel_bar_right_rel,R.id.back})
    private void onClick(View view){
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_rel:
                // The picker's answer returns in onActivityResult, which accepts it only when the
                // same request code comes back as the result code.
                Intent intent = new Intent(this, TMCChoseBranchActivity.class);
                intent.putExtra("IS_SUPERVISION_JUMP",true);
                startActivityForResult(intent, LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE);
                break;
            case R.id.tv_left:
                // The selected tab gets white text and the other gets dark text. setTxtBackground
                // then toggles the views' selected state so state-based backgrounds follow.
                setTxtColor(R.color.color_FFFFFF,R.color.color_323232);
                setTxtBackground(true, false);
                currentPage = 0;
                // If switching pages throws, the exception is logged, but the tab look and
                // currentPage have already changed.
                try {
                    vp_container.setCurrentItem(0,false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
            case R.id.tv_right:
                setTxtColor(R.color.color_323232,R.color.color_FFFFFF);
                setTxtBackground(false, true);
                currentPage = 1;
                try {
                    vp_container.setCurrentItem(1,false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
        }

    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("选择模块");
        rl_back.setVisibility(View.VISIBLE);
        iv_rignt.setVisibility(View.VISIBLE);
        iv_rignt.setImageResource(R.mipmap.icon_wsearch);
        tv_left.setText("支部活动");
        tv_right.setText("三会一课");
        // The starting tab styling matches page 0, the pager's initial item.
        setTxtColor(R.color.color_FFFFFF,R.color.color_323232);
        setTxtBackground(true, false);
    }

    @Override
    protected void initData() {
        // A role type of 0, which is also the default when none is stored, hides the search icon
        // and marks the picker button as not clickable.
        int roleType = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        if (roleType == 0){
            iv_rignt.setVisibility(View.GONE);
            rl_right_btn.setClickable(false);
        }
        // Clears any branch id stored by an earlier visit before the fragments are created.
        LKPrefUtil.clearSP("SUPERVISION_BRANCH_ID");
        // Registering here lets SearchBranchInterfaces deliver selections to confirmButton.
        // onDestroy undoes it.
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);

        String groupName = LKPrefUtil.getString(InfoFinlist.GROUP_NAME, "");
        tv_branch.setText(groupName);
        Fragment branchActivitisFragment = new BranchActivitisFragment();
        Fragment tmcListFragment = new TMCListFragment();
        mFragmentList.add(branchActivitisFragment);
        mFragmentList.add(tmcListFragment);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        vp_container.setAdapter(pagerAdapter);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragmentList;
        public MyPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragmentlist) {
            super(fm);
            mFragmentList = fragmentlist;
        }

        @Override
        public Fragment getItem(int position) {
            // The list is set in the constructor. The null guards return null and 0 only if a null
            // list was passed in.
            if(mFragmentList != null){
                return mFragmentList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            if(mFragmentList != null){
                return mFragmentList.size();
            }
            return 0;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Order matters: the label is updated first, then each registered listener is told, and
        // only then is the id saved to preferences.
        if (requestCode == LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE && resultCode == LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE){
            String branchId = data.getStringExtra("PARTY_BRANCH_ID");
            String branchName = data.getStringExtra("PARTY_BRANCH_NAME");
            tv_branch.setText(branchName);
            if (ChoseRegionUtil.getInstance().getRegion() != null){
                ChoseRegionUtil.getInstance().getRegion().confirmButton(branchId, branchName,currentPage);
            }
            if (ChoseQuestionRegion.getInstance().getRegion() != null){
                ChoseQuestionRegion.getInstance().getRegion().confirmButton(branchId, branchName);
            }
            LKPrefUtil.putString("SUPERVISION_BRANCH_ID", branchId);
        }
    }

    @Override
    public void confirmButton(String id, String branchName) {
        tv_branch.setText(branchName);
        if (ChoseQuestionRegion.getInstance().getRegion() !=null){
            ChoseQuestionRegion.getInstance().getRegion().confirmButton(id, branchName);
        }
        if (ChoseRegionUtil.getInstance().getRegion() !=null){
            ChoseRegionUtil.getInstance().getRegion().confirmButton(id, branchName,currentPage);
        }
        LKPrefUtil.putString("SUPERVISION_BRANCH_ID", id);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing on stop keeps the stored branch id from outliving this screen when it is left
        // or backgrounded.
        LKPrefUtil.clearSP("SUPERVISION_BRANCH_ID");
    }

    @Override
    protected void onDestroy() {
        // The registration is cleared only if it still points at this instance, so a newer
        // instance's registration is not wiped out.
        if (SearchBranchInterfaces.getInstance().getRegion() == this) {
            SearchBranchInterfaces.getInstance().setQuestionRegion(null);
        }
        super.onDestroy();
    }
    /**
     * 设置标签颜色
     *
     * @param leftColorId
     * @param rightColorID
     */
    private void setTxtColor(int leftColorId, int rightColorID) {
        tv_left.setTextColor(getResources().getColor(leftColorId));
        tv_right.setTextColor(getResources().getColor(rightColorID));
    }
    /**
     * 设置标签背景
     *
     * @param left
     * @param right
     */
    private void setTxtBackground(boolean left, boolean right) {
        tv_left.setSelected(left);
        tv_right.setSelected(right);
    }
}
