/*
 * Shows one review item's text from the launching Intent, lets the reviewer choose agree or
 * refuse, and posts the choice to the server. The isAggree flag and setBtnClick move together:
 * every path that sets the flag also repaints both option rows, so the highlighted option always
 * matches what gets submitted. Submitting sends the item id with state "SAP" for agree or "SAN"
 * for refuse. On a success status it hands a result code back to the caller and closes. The submit
 * button is hidden when the item arrives already in state "SAP".
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.view.JniTopBar;

import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 微感知 审核详情界面
 */
@LKContentView(R.layout.activity_mirco_examine_detial)
public class MircoExamineDetialActivity extends PartyBaseActivity {

    @LKViewInject(R.id.rl_a_tomed_top)
    private JniTopBar rl_a_tomed_top;//标题栏
    @LKViewInject(R.id.tv_amed_content)
    private TextView tv_amed_content;//微感知内容

    @LKViewInject(R.id.iv_amed_agree)
    private ImageView iv_amed_agree;//勾选背景
    @LKViewInject(R.id.ll_amed_agree)
    private LinearLayout ll_amed_agree;//同意
    @LKViewInject(R.id.tv_amed_agree)
    private TextView tv_amed_agree;//同意文本
    @LKViewInject(R.id.iv_amed_refuse)
    private ImageView iv_amed_refuse;
    @LKViewInject(R.id.ll_amed_refuse)
    private LinearLayout ll_amed_refuse;//拒绝
    @LKViewInject(R.id.tv_amed_refuse)
    private TextView tv_amed_refuse;//拒绝
    @LKViewInject(R.id.tv_amed_submit)
    private TextView tv_amed_submit;//提交
    /**
     * Chosen option: true sends "SAP", false sends "SAN". It is set to true in initView and
     * changed only by taps on the two option rows.
     */
    boolean isAggree;//true 同意 false拒绝
    /**
     * Item id from the "MIRCO_ID" extra, passed unchanged as the id field on submit; it stays null
     * when the extra is absent.
     */
    String mircoId;//id
    /**
     * State from the "MRICO_STATE" extra; it only decides whether the submit button shows.
     */
    String status;//状态
    @Override
    protected void initView() {
        super.initView();
        // Starts on agree, with the visuals and the flag set together so the first submit without
        // a tap sends "SAP".
        setBtnClick(true);
        isAggree = true;
        rl_a_tomed_top.setTitle(getResources().getString(R.string.string_detial));
        rl_a_tomed_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
            }
        });

    }

    @Override
    protected void initData() {
        // The extra keys are spelled differently ("MIRCO_ID" against "MRICO_STATE" and
        // "MRICO_CONTENT"), and the launching screen must use exactly these strings.
        if (getIntent() != null) {
            mircoId = getIntent().getStringExtra("MIRCO_ID");
            status = getIntent().getStringExtra("MRICO_STATE");
            String content = getIntent().getStringExtra("MRICO_CONTENT");
            tv_amed_content.setText(content);
        }
        // TextUtils.equals treats null as unequal to "SAP", so a missing state extra leaves the
        // submit button visible.
        if (TextUtils.equals("SAP",status)){
            tv_amed_submit.setVisibility(View.GONE);//不显示
        }else {
            tv_amed_submit.setVisibility(View.VISIBLE);//显示
        }
    }

    //设置按钮点击效果 true 同意 false拒绝
    private void setBtnClick(boolean isAgree) {
        // Only the visuals change here: the selected row gets white text and its check image, and
        // the other row gets grey text with its image gone. The caller must update isAggree
        // itself.
        if (isAgree) {
            ll_amed_agree.setSelected(true);
            ll_amed_refuse.setSelected(false);
            iv_amed_agree.setVisibility(View.VISIBLE);
            iv_amed_refuse.setVisibility(View.GONE);
            tv_amed_agree.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));
            tv_amed_refuse.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        }else {
            ll_amed_agree.setSelected(false);
            ll_amed_refuse.setSelected(true);
            iv_amed_agree.setVisibility(View.GONE);
            iv_amed_refuse.setVisibility(View.VISIBLE);
            tv_amed_agree.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
            tv_amed_refuse.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));
        }
    }
    //添加事件
    @LKEvent(value = {R.id.ll_amed_agree, R.id.ll_amed_refuse, R.id.tv_amed_submit})
    private void onClick(View view) {
        // Bound by the LKEvent annotation to the agree row, the refuse row and the submit button;
        // any other view id does nothing.
        switch (view.getId()) {
            case R.id.ll_amed_agree://同意
                setBtnClick(true);
                isAggree = true;
                break;
            case R.id.ll_amed_refuse://拒绝
                setBtnClick(false);
                isAggree = false;
                break;
            case R.id.tv_amed_submit://提交
                if (isAggree){
                    submitData(mircoId,"SAP");
                }else {
                    submitData(mircoId,"SAN");
                }
                break;
        }
    }

    /**
     * 提交审核结果 参数 微感知主键id sessionId state 状态(同意:SAP/拒绝:SAN)
     */
    private void submitData(String id, String state) {
        // Reads the stored session id under the literal key "SESSIONID", falling back to an empty
        // string when none is saved.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap mapdata = new HashMap<>();
        mapdata.put("SESSIONID", sessionId);
        mapdata.put("id", id);
        mapdata.put("state", state);
        // Sent as a form body; the reply is parsed into SubmitSuccessObj and passed to the
        // callback below.
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/updateFeeling", mapdata, SubmitSuccessObj.class,
                new BaseCallBack<SubmitSuccessObj>(this) {
                    @Override
                    public void onSuccess(String url, SubmitSuccessObj obj) {
                        super.onSuccess(url, obj);
                        // A reply that can't be parsed ends here with no toast, and the screen
                        // stays open.
                        if (obj == null) {
                            return;
                        }
                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                // The Intent only carries data back. The list screen reloads from
                                // page 1 only when both its request code and this result code
                                // equal SUBMIT_MIRCO_STATUS_CODE.
                                Intent intent = new Intent(MircoExamineDetialActivity.this, MircoPerceptionExamineActivity.class);
                                setResult(LKOtherFinalList.SUBMIT_MIRCO_STATUS_CODE, intent);
                                LKToastUtil.showToastShort("提交成功!");
                                finish();
                                break;
                            // An expired session shows a toast and logs out through the
                            // application instance; no result is set.
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;
                            // The server's own message is shown and the screen stays open for
                            // another try. Other status values produce no feedback.
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        // A transport failure shows the generic network message. The current
                        // choice is kept, so tapping submit again resends it.
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
