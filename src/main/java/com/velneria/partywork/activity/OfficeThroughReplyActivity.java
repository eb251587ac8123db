/*
 * Shows one task reply: its title, the replying branch and the content, with a button to confirm
 * it has been read. initData takes one of two paths. If the intent carries a JSON payload under
 * the push extra key, it reads detailId and fetches the task with getTaskData, whose success
 * callback fills the page through setData. Otherwise it fills the page directly from a serialized
 * AgencyDocumentBean or DocumentFileBean extra. Pressing the confirm button sends detialId to the
 * server through submitData; on success a registered SearchBranch listener is notified and the
 * button is greyed out.
 */
package com.velneria.partywork.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AgencyDocumentBean;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.DocumentFileBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.TaskDetialObj;
import com.velneria.partywork.util.SearchBranchInterfaces;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

//公文审阅批复子页面
public class OfficeThroughReplyActivity extends IBaseActivity implements View.OnClickListener{

    /**
     * Container for the reply content; it is made visible only by the non-push branch of initData
     * or by setData, so on the push path it shows only once a task has been fetched.
     */
    private ScrollView sv_parent;
    private RelativeLayout back;
    private TextView titel, title_agency, reback_agency, content_agency, ok_btn;

    /**
     * Id that submitData posts as taskId. It is set from the payload's detailId or from
     * AgencyDocumentBean.getId(), and stays null when only a DocumentFileBean is passed; that case
     * is harmless because the confirm button is then hidden.
     */
    private String detialId;
    private AgencyDocumentBean document;
    private DocumentFileBean fileDocument;

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        title_agency = (TextView) findViewById(R.id.title_agency);
        reback_agency = (TextView) findViewById(R.id.reback_agency);
        content_agency = (TextView) findViewById(R.id.content_agency);
        ok_btn = (TextView) findViewById(R.id.ok_btn);
        titel.setText("待办公文");
        sv_parent= (ScrollView) findViewById(R.id.sv_parent);
    }

    @Override
    public void initData() {
        // A non-empty push extra takes priority, and the serialized bean extras are then ignored.
        if (getIntent() != null){
            Bundle extras = getIntent().getExtras();
            if (extras != null && !TextUtils.isEmpty(extras.getString("cn.jpush.android.EXTRA"))){
                // A payload that is not valid JSON is swallowed here, so no request is made and
                // the content view is not revealed; a missing detailId becomes an empty string
                // through optString and is still sent.
                try {
                    JSONObject jsonObject = new JSONObject(extras.getString("cn.jpush.android.EXTRA"));
                    detialId = jsonObject.optString("detailId");
                    getTaskData(detialId);
                } catch (JSONException e) {
                }
            }else {
                // For an opened page the data is already in the intent, so the view is shown at
                // once and no request is made.
                sv_parent.setVisibility(View.VISIBLE);
                document = (AgencyDocumentBean) getIntent().getSerializableExtra("TO_DO_OFFICE_DATA");//待办公文  否则就是党员文件详情页面
                fileDocument = (DocumentFileBean) getIntent().getSerializableExtra("DOCUMENT_DATA");
                if (document != null){

                    detialId = document.getId();
                    title_agency.setText("关于" + document.getTaskName() + "的回复");
                    PartyBranchObj belongPartyBranch = document.getBelongPartyBranch();
                    if (belongPartyBranch != null){
                        reback_agency.setText(belongPartyBranch.getName() + "回复：");
                    }
                    content_agency.setText(document.getContent());
                    // Any isDoed value other than IS_NO counts as already read: the button gets
                    // the grey background and stops responding, so the same read cannot be
                    // submitted again.
                    if (document.getIsDoed() != InfoFinlist.IS_NO){
                        ok_btn.setBackgroundResource(R.drawable.select_graly_background);
                        ok_btn.setClickable(false);
                    }
                }
                // This is checked after document, so when both extras are present the file's
                // title, branch and content overwrite the document's, and the confirm button is
                // removed.
                if (fileDocument != null){
                    title_agency.setText("关于" + fileDocument.getTaskName() + "的回复");
                    PartyBranchObj belongPartyBranch = fileDocument.getBelongPartyBranch();
                    if (belongPartyBranch != null){
                        reback_agency.setText(belongPartyBranch.getName() + "回复：");
                    }
                    content_agency.setText(fileDocument.getContent());
                    ok_btn.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_office_through_reply;
    }

    @Override
    public void onClick(View v) {
        // back closes the page; ok_btn submits the read for whatever detialId the data path set.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ok_btn:
                submitData(detialId);
                break;
        }
    }

    /**
     * 根据传过来的公文ID获取后台公文详情
     * @param taskId 公文ID
     */
    private void getTaskData(String taskId) {
        // The session id comes from preferences with an empty default, and it is sent with the
        // task id so the server can authorize the request.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", taskId);
        params.put("SESSIONID", sessionId);
        String url = "http://203.0.113.9:8087/wn/mobile/findTaskById";
        LKHttp.post(url, params, TaskDetialObj.class, new BaseCallBack<TaskDetialObj>(this) {
            @Override
            public void onSuccess(String url, TaskDetialObj bean) {
                super.onSuccess(url, bean);
                if (bean != null) {
                    int status = bean.getStatus();
                    String msg = bean.getMsg();
                    // Only three statuses are handled, and any other status value leaves the page
                    // untouched; a successful response with no task also leaves the content view
                    // as it was.
                    switch (status) {
                        case StatusUtils.REQUEST_SUCCESS:
                            AgencyDocumentBean task = bean.getTask();
                            if (task != null){
                                setData(task);
                            }
                            break;
                        case StatusUtils.REQUEST_ABNORMAL:
                            LKToastUtil.showToastShort(msg);
                            break;
                        // An expired session shows a toast and then calls exitLogin on the
                        // application object.
                        case StatusUtils.LOGIN_OVERTIME:
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                            PartyApplication.getInstance().exitLogin();
                            break;
                    }
                }
            }
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Transport failures only show the network-error toast, so the page stays in its
                // current state.
                LKToastUtil.showToastShort(OfficeThroughReplyActivity.this.getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * Applies a fetched task the same way initData's document branch applies an intent extra, and
     * reveals the content view even when document is null.
     */
    private void setData(AgencyDocumentBean document){
        sv_parent.setVisibility(View.VISIBLE);
        if (document != null){
            // Unlike the intent path, this title wraps the task name in quotation marks.
            title_agency.setText("关于“" + document.getTaskName() + "”的回复");
            PartyBranchObj belongPartyBranch = document.getBelongPartyBranch();
            if (belongPartyBranch != null){
                reback_agency.setText(belongPartyBranch.getName() + "回复：");
            }
            content_agency.setText(document.getContent());
            // As in initData, any value other than IS_NO disables the confirm button.
            if (document.getIsDoed() != InfoFinlist.IS_NO){
                ok_btn.setBackgroundResource(R.drawable.select_graly_background);
                ok_btn.setClickable(false);
            }
        }
    }

    /**
     * 点击确认阅读按钮,提交成功后通知回调并将按钮置灰且不可点击
     * @param detailId 公文ID
     */
    private void submitData(String detailId){
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> prams = new HashMap<>();
        prams.put("taskId", detailId);
        prams.put("SESSIONID", sessionId);
        String url = "http://203.0.113.9:8087/wn/mobile/addTaskRead";
        // A plain CallBack is used here, unlike the BaseCallBack built with this activity in
        // getTaskData.
        LKHttp.post(url, prams, BaseBean.class, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(String url, BaseBean bean) {
                super.onSuccess(url, bean);
                if (bean != null){
                    int status = bean.getStatus();
                    String msg = bean.getMsg();
                    switch (status){
                        case StatusUtils.REQUEST_SUCCESS:
                            // The button is greyed out only when getRegion() returns a listener;
                            // with none, the read is still recorded on the server but the button
                            // stays clickable and can send the same read again.
                            SearchBranchInterfaces.SearchBranch searchBranch = SearchBranchInterfaces.getInstance().getRegion();
                            if (searchBranch != null){
                                // confirmButton is called with two empty strings, so the listener
                                // learns only that a confirmation happened, not which task it was.
                                searchBranch.confirmButton("","");
                                ok_btn.setBackgroundResource(R.drawable.select_graly_background);
                                ok_btn.setClickable(false);
                            }
                            break;
                        case StatusUtils.REQUEST_ABNORMAL:
                            LKToastUtil.showToastShort(msg);
                            break;
                        // Same session-expiry handling as in getTaskData: a toast, then exitLogin.
                        case StatusUtils.LOGIN_OVERTIME:
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                            PartyApplication.getInstance().exitLogin();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // The button is left unchanged on failure, so the user can press it again to
                // retry.
                LKToastUtil.showToastShort(OfficeThroughReplyActivity.this.getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
