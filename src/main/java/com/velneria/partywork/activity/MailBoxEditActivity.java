/*
 * Form screen for composing a new mailbox entry from a title field and a content field. A send
 * click hides the keyboard, rejects an empty title or content with a toast, shows the loader and
 * posts the session id, title and content through LKPostRequest with mHandler. The reply comes
 * back through getData as a Message whose obj is a SubmitSuccessObj; success toasts and closes the
 * screen, session timeout logs the user out, and an abnormal status shows the server's message. A
 * network failure arrives in requestFail instead, which closes the loader and shows a toast.
 * Pausing the screen hides the soft keyboard.
 */
package com.velneria.partywork.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UploadImageBean;
import com.velneria.partywork.util.HideSoftInputUtil;
import com.velneria.partywork.view.ContainsEmojiEditText;

import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 添加组工信箱
 */
@LKContentView(R.layout.activity_mail_add)
public class MailBoxEditActivity extends PartyBaseActivity {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back; //左上角包含logo和文字的控件
    @LKViewInject(R.id.titel)
    private TextView tv_title;//标题
    @LKViewInject(R.id.et_tips_title)
    private ContainsEmojiEditText et_tips_title; //提示框标题
    @LKViewInject(R.id.et_tips_content)
    private ContainsEmojiEditText et_tips_content;//提示框内容

    private int successImageNum;
    private int index = 0;

    private Dialog mDialog;

    /**
     * Sets the fixed title and shows the back control, which starts hidden in the layout's default
     * state only as far as this call implies.
     */
    @Override
    protected void initView() {
        super.initView();

        tv_title.setText("组工信箱");
        rl_back.setVisibility(View.VISIBLE);

        initDialog();
    }

    @Override
    protected void initData() {

    }


    /**
     * Bound to the back and send views by the LKEvent annotation, so it is reached without a
     * direct call anywhere in this class.
     */
    @LKEvent(value = {R.id.back, R.id.tv_send}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();

                break;

            case R.id.tv_send:
                // The keyboard is closed first, so it closes even when the checks below reject the
                // input.
                HideSoftInputUtil.hideKeyboard(et_tips_content);

                final String title = et_tips_title.getText().toString();
                final String content = et_tips_content.getText().toString();

                // TextUtils.isEmpty is true only for null or zero length; text is not trimmed, so
                // a title of three spaces passes this check and is sent as is.
                if (TextUtils.isEmpty(title)) {
                    LKToastUtil.showToastShort("请填写标题");
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    LKToastUtil.showToastShort("请填写内容");
                    return;
                }

                // The loader shown here stays up until requestFail or the matching branch of
                // getData dismisses it.
                showLoder();
                submitData(title, content);

                break;
        }
    }


    private void initDialog() {
        LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Failure path for the post made in submitData; dismissing the loader lets the user edit and
     * send again.
     */
    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * Branches on the runtime type of msg.obj, which is the result class handed to LKPostRequest;
     * submitData passes SubmitSuccessObj, so that branch handles the send result.
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);

        // In this branch the loader is dismissed only for the session timeout and abnormal
        // statuses.
        if (msg.obj instanceof UploadImageBean) {
            UploadImageBean bean = (UploadImageBean) msg.obj;
            if (bean != null) {
                int status = bean.getStatus();
                String massage = bean.getMsg();
                switch (status) {
                    case StatusUtils.LOGIN_OVERTIME: //session超时
                        dismissLoder();
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;

                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(massage);
                        break;
                }
            }
        } else if (msg.obj instanceof DeleteDataObj) {
            // Dismissed before the status is read, so every status of this type closes the loader.
            dismissLoder();
            DeleteDataObj obj = (DeleteDataObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String massage = obj.getMsg();
                switch (status) {
                    case StatusUtils.LOGIN_OVERTIME: //session超时
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;

                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(massage);
                        break;

                }
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            dismissLoder();
            SubmitSuccessObj obj = (SubmitSuccessObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String massage = obj.getMsg();
                // Success toasts and finishes this screen; timeout logs out; abnormal shows the
                // server message; any other status only closes the loader.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("提交成功!");
                        finish();
                        break;

                    case StatusUtils.LOGIN_OVERTIME: //session超时
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;

                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(massage);
                        break;
                }
            }
        }
    }

    /**
     * Builds the form map from the stored session id and the validated title and content; the
     * parsed SubmitSuccessObj is delivered to getData through mHandler.
     */
    private void submitData(String title, String content) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("title", title);
        map.put("content", content);

        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/AddMailbox"
                , map, SubmitSuccessObj.class, false);
    }

    private void deleteImage(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("imageId", id);

        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/deleteImageById"
                , map, DeleteDataObj.class, false);

    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground, including after a successful
     * send calls finish.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeSoftWiodow();
    }

    private void closeSoftWiodow() {
        // peekDecorView returns null while the window's decor view is not yet created, and the
        // check avoids calling getWindowToken on null.
        View v = getWindow().peekDecorView();
        if (v != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
