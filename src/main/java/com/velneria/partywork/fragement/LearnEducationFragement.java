/*
 * Learning-section screen. It fills a grid with six icon-and-label tiles and, on a tap of a tile
 * or one of seven fixed layout rows, starts the matching activity. Two rows show unread badges
 * read from the preference keys CONSTIT_NUM and SPEECH_NUM. msgNumHandle redraws these badges each
 * time the fragment resumes and whenever the MessagePresenter started in initData calls updateMsg.
 * Opening a counted row clears its key, so the badge is hidden on the next refresh. The presenter
 * is started in initData and stopped in onDestroy.
 */
package com.velneria.partywork.fragement;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.PreceptionActivity;
import com.velneria.partywork.activity.dynamic.WNDynamicActivity;
import com.velneria.partywork.activity.learn.ExamListActivity;
import com.velneria.partywork.activity.learn.PartyDisciplineActivity;
import com.velneria.partywork.activity.learn.PartyLearnActivity;
import com.velneria.partywork.activity.learn.PartyRegulationActivity;
import com.velneria.partywork.activity.learn.PublicClassActivity;
import com.velneria.partywork.activity.learn.RealizeActivity;
import com.velneria.partywork.activity.learn.SerialTalkActivity;
import com.velneria.partywork.activity.learn.StudyStatyActivity;
import com.velneria.partywork.activity.rededucation.RedEducationActivity;
import com.velneria.partywork.activity.theme.ThemeEduActivity;
import com.velneria.partywork.adapter.LearnEducationGridAdapter;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.bean.ImageTxtObj;
import com.velneria.partywork.inter.MsgUpdateInterface;
import com.velneria.partywork.util.MessagePresenter;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class LearnEducationFragement extends IBaseFragment implements MsgUpdateInterface {


    @LKViewInject(R.id.gv_small_class_grid)
    private NoScrollgridView gv_small_class_grid;
    private LearnEducationGridAdapter partWorkAdapter;
    @LKViewInject(R.id.rl_flef_top)
    private JniTopBar rl_flef_top;
    private boolean isHC;

    @LKViewInject(R.id.tv_ltl_rule_num)
    private TextView tv_ltl_rule_num;
    @LKViewInject(R.id.tv_ltl_series_speech_num)
    private TextView tv_ltl_series_speech_num;
    private ImageView imgThemeEdu;
    private MessagePresenter messagePresenter;

    @Override
    public void initView(View view) {
        imgThemeEdu = view.findViewById(R.id.img_theme_edu);
        // Only the title and the hidden left button are set here. The remaining setup happens in
        // initData and initEvent.
        rl_flef_top.setTitle("\u5b66\u4e60\u6559\u80b2");
        rl_flef_top.setLeftBtnImageShow(false);

    }

    @Override
    public void initData() {
        // The presenter is given this fragment as its MsgUpdateInterface, so it is the caller of
        // updateMsg.
        messagePresenter = new MessagePresenter(this);
        messagePresenter.start();
        isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);
        // The order of tiles added here fixes the grid positions that onItemClick switches on: 0
        // party learning, 1 exam list, 2 RealizeActivity, 3 public class, 4 study statistics, 5
        // red education. Any reordering must be mirrored in that switch.
        ArrayList<ImageTxtObj> list = new ArrayList<>();
        ImageTxtObj imageTxtObj = new ImageTxtObj();
        imageTxtObj.setTextContent(mActivity.getResources().getString(R.string.string_learn_party_learn));
        imageTxtObj.setTextImage(R.mipmap.icon_dyxx);
        ImageTxtObj imageTxtObj1 = new ImageTxtObj();
        imageTxtObj1.setTextContent(mActivity.getResources().getString(R.string.string_learn_online_examine));
        imageTxtObj1.setTextImage(R.mipmap.icon_kaoshi);
        ImageTxtObj imageTxtObj2 = new ImageTxtObj();
        imageTxtObj2.setTextContent(mActivity.getResources().getString(R.string.string_learn_online_micro));
        imageTxtObj2.setTextImage(R.mipmap.icon_ganwu);
        ImageTxtObj imageTxtObj3 = new ImageTxtObj();
        imageTxtObj3.setTextContent(mActivity.getResources().getString(R.string.string_learn_online_public_class));
        imageTxtObj3.setTextImage(R.mipmap.icon_gongkaike);
        ImageTxtObj imageTxtObj4 = new ImageTxtObj();
        imageTxtObj4.setTextContent(mActivity.getResources().getString(R.string.string_learn_learn_statical));
        imageTxtObj4.setTextImage(R.mipmap.icon_tongji);
        ImageTxtObj imageTxtObj5 = new ImageTxtObj();

        imageTxtObj5.setTextContent(mActivity.getResources().getString(R.string.string_learn_red_education));
        imageTxtObj5.setTextImage(R.mipmap.icon_red_education);
        list.add(imageTxtObj);
        list.add(imageTxtObj1);
        list.add(imageTxtObj2);
        list.add(imageTxtObj3);
        list.add(imageTxtObj4);
        list.add(imageTxtObj5);
        // The adapter is kept in a field so onResume and updateMsg can redraw the tiles.
        partWorkAdapter = new LearnEducationGridAdapter(list, mActivity);
        gv_small_class_grid.setAdapter(partWorkAdapter);
    }

    @Override
    public void initEvent() {
        // Relies on initView having already assigned imgThemeEdu, or this call fails on null.
        imgThemeEdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ThemeEduActivity.class));
            }
        });
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.gv_small_class_grid)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0://党员学习
                // Clears two preference keys before opening party learning. This fragment never
                // reads these keys itself.
                LKPrefUtil.clearSP("LEARN_LR_NUM");
                LKPrefUtil.clearSP("LEARN_LE_NUM");
                startActivity(new Intent(mActivity, PartyLearnActivity.class));
                break;
            case 1://在线考试
                startActivity(new Intent(mActivity, ExamListActivity.class));
                break;
            case 2:
                startActivity(new Intent(mActivity, RealizeActivity.class));
                break;
            case 3:
                startActivity(new Intent(mActivity, PublicClassActivity.class));
                break;
            case 4://学习统计
                startActivity(new Intent(mActivity, StudyStatyActivity.class));
                break;
            case 5:
                startActivity(new Intent(mActivity, RedEducationActivity.class));
                break;
            // Positions outside 0 to 5 do nothing.
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the counts every time the fragment becomes visible, because an opened row may
        // have cleared its key or new counts may have arrived.
        msgNumHandle();
        if (partWorkAdapter != null) {
            // The adapter is null until initData has run, hence the check.
            partWorkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: CONSTIT_NUM = 3 shows the rule badge with the text "3". A value of 0, or no stored
     * value, hides the badge with INVISIBLE, which keeps its layout space.
     */
    private void msgNumHandle() {
        int constitNum = LKPrefUtil.getInt("CONSTIT_NUM", 0);
        int speechNum = LKPrefUtil.getInt("SPEECH_NUM", 0);

        if (constitNum > 0) {
            tv_ltl_rule_num.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int into text. Passing the int straight to setText
            // would treat it as a string resource id.
            tv_ltl_rule_num.setText(constitNum + "");
        } else {
            tv_ltl_rule_num.setVisibility(View.INVISIBLE);
        }
        if (speechNum > 0) {
            tv_ltl_series_speech_num.setVisibility(View.VISIBLE);
            tv_ltl_series_speech_num.setText(speechNum + "");
        } else {
            tv_ltl_series_speech_num.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /******切换相关*****/
    @LKEvent({R.id.ll_lkm_dynamic, R.id.ll_lkm_alternating, R.id.ll_lkm_mind, R.id.ll_ltl_series_speech, R.id.ll_ltl_rule, R.id.ll_ltl_experience, R.id.ll_party_discipline})
    private void onClick(View v) {
        switch (v.getId()) {
            // The first three rows open the same WNDynamicActivity and differ only in which
            // boolean extra they set to true.
            case R.id.ll_lkm_dynamic:
                Intent intent = new Intent(getActivity(), WNDynamicActivity.class);
                intent.putExtra("IS_WN_DYNAMIC", true);
                mActivity.startActivity(intent);
                break;
            case R.id.ll_lkm_alternating:
                Intent intent1 = new Intent(getActivity(), WNDynamicActivity.class);
                intent1.putExtra("IS_WN_LEARN_ALTERNATING", true);
                mActivity.startActivity(intent1);
                break;
            case R.id.ll_lkm_mind:
                Intent intent2 = new Intent(getActivity(), WNDynamicActivity.class);
                intent2.putExtra("IS_WN_PARTY_MIND", true);
                mActivity.startActivity(intent2);
                break;
            case R.id.ll_ltl_series_speech://系列讲话
                // Clearing SPEECH_NUM hides this badge the next time msgNumHandle runs, on resume.
                LKPrefUtil.clearSP("SPEECH_NUM");
                mActivity.startActivity(new Intent(getActivity(), SerialTalkActivity.class));
                break;
            case R.id.ll_ltl_rule://党章法规
                // Same pattern for the rule row: clearing CONSTIT_NUM hides its badge on return.
                LKPrefUtil.clearSP("CONSTIT_NUM");
                mActivity.startActivity(new Intent(getActivity(), PartyRegulationActivity.class));
                break;
            case R.id.ll_ltl_experience://体验园地
                mActivity.startActivity(new Intent(getActivity(), PreceptionActivity.class));
                break;
            case R.id.ll_party_discipline:
                Intent intent3 = new Intent(getActivity(), PartyDisciplineActivity.class);
                intent3.putExtra("IS_PARTY_DISCIPLINE", true);
                mActivity.startActivity(intent3);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if initData never ran.
        if (messagePresenter != null) messagePresenter.stop();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_learn_education_fragement;
    }

    @Override
    public void updateMsg(Message msg) {
        msgNumHandle();
        if (partWorkAdapter != null) {
            partWorkAdapter.notifyDataSetChanged();
        }
    }

}
