/*
 * Collects a free-text supervision result and posts it to the supervise endpoint, together with
 * the inspected branch, type and activity ids taken from the launching intent. The IS_ACTIVITIS
 * extra picks one of two submit methods, which send the same fields and differ only in the source
 * value. The response comes back through mHandler into getData. On success it sets a refresh
 * result and closes the screen; on a timeout it logs the user out. A text watcher keeps a
 * character counter in step with the input.
 */
package com.velneria.partywork.activity.threeclass;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.util.HideSoftInputUtil;
import com.velneria.partywork.view.ContainsEmojiEditText;

import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/***
 * 督查结果录入及提交
 */
@LKContentView(R.layout.activity_supervision_result)
public class SuperVisionResultActivity extends PartyBaseActivity {
    @LKViewInject(R.id.et_content)
    private ContainsEmojiEditText et_content;

    @LKViewInject(R.id.tv_text_num)
    private TextView tv_text_num;

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    @LKViewInject(R.id.titel)
    private TextView tv_title;

    /**
     * Sent as activeId by both submit methods.
     */
    private String activeId;
    private String title;
    private String partyBranchName;//被检查单位名称
    private String partyBranchId;//被检查单位id
    private String typeId;//三会一课类型
    private String ListName;//父页面文本名称

    /**
     * Taken from IS_ACTIVITIS and false when that extra is absent. True sends source T and false
     * sends source B.
     */
    private boolean isTMC;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("督查结果");
        rl_back.setVisibility(View.VISIBLE);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length out of 140: typing five characters shows 5/140, and
                // clearing the text shows 0/140.
                if (s.length()>0){
                    tv_text_num.setText(s.length()+"/140");
                }else {
                    tv_text_num.setText("0/140");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof SubmitSuccessObj){
            SubmitSuccessObj successObj= (SubmitSuccessObj) msg.obj;
            if (successObj!=null){
                int status = successObj.getStatus();
                String messageMsg = successObj.getMsg();
                switch (status){
                    case StatusUtils.REQUEST_SUCCESS://请求成功
                        // Sets the refresh code as the result, with no data intent, before
                        // finishing, so the opening screen receives that code.
                        setResult(LKOtherFinalList.REFRESH_REQUEST_CODE);
                        finish();
                        LKToastUtil.showToastShort("提交成功!");
                        break;
                    case StatusUtils.LOGIN_OVERTIME://登录超时
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime)+"");
                        // After the toast, a session timeout hands off to the application-wide
                        // logout.
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(messageMsg);
                        break;
                }
            }
        }
    }

    @LKEvent({R.id.back,R.id.tv_submit})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_submit://提交结果

                String content = et_content.getText().toString();
                // Empty input is rejected before the loader is shown, so no request goes out and
                // no loader is left open.
                if (TextUtils.isEmpty(content)){
                    LKToastUtil.showToastShort("请输入内容!");
                    return;
                }
                showLoder();
                // ListName, which holds the detail title, is sent as the inspection field on both
                // paths.
                if (isTMC){
                submitData(ListName,partyBranchId,partyBranchName,typeId,content);
                }else {
                    submitActivitisData(ListName, partyBranchId, partyBranchName, typeId, content);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Any missing extra leaves its field null, and that null is posted as it is.
        if (getIntent()!=null){
            partyBranchId = getIntent().getStringExtra("TMC_BRANCH_ID");
            partyBranchName = getIntent().getStringExtra("TMC_BRANCH_NAME");
            // Both title and ListName are read from the same TMC_DETIAL_TITLE extra.
            title= getIntent().getStringExtra("TMC_DETIAL_TITLE");
            typeId= getIntent().getStringExtra("TMC_TYP_ID");
            ListName= getIntent().getStringExtra("TMC_DETIAL_TITLE");
            activeId= getIntent().getStringExtra("TMC_ACTIVITY_ID");
            isTMC=getIntent().getBooleanExtra("IS_ACTIVITIS",false);
        }
    }


    /**
     * Posts the result with source T. The reply reaches getData through mHandler as a
     * SubmitSuccessObj.
     */
    private void submitData(String inspection,String inspeBranId, String inspeBranName, String type, String result){
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID",sessionId);
        params.put("inspeBranchId",inspeBranId);
        params.put("inspeBranchName",inspeBranName);
        params.put("inspection",inspection);
        params.put("typeId",type);
        params.put("activeId",activeId);
        params.put("result",result);
        params.put("source","T");

        LKPostRequest.getData(mHandler,"http://203.0.113.10:8087/wn/mobile/addSupervise",params, SubmitSuccessObj.class,false);
    }
    /**
     * The same request as submitData but with source B, used when IS_ACTIVITIS is false or
     * missing.
     */
    private void submitActivitisData(String inspection, String inspeBranId, String inspeBranName, String type, String result) {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID",sessionId);
        params.put("inspeBranchId",inspeBranId);
        params.put("inspeBranchName",inspeBranName);
        params.put("typeId",type);
        params.put("inspection",inspection);
        params.put("result",result);
        params.put("activeId",activeId);
        params.put("source","B");

        LKPostRequest.getData(mHandler,"http://203.0.113.10:8087/wn/mobile/addSupervise",params, SubmitSuccessObj.class,false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard every time the screen pauses, including when it finishes after a
        // submit or a back press.
        HideSoftInputUtil.hideKeyboard(et_content);
    }
}
