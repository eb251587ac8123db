/*
 * Shows the detail of a task document and lets the user mark it as read. initData takes one of two
 * sources. The first is a push payload in the intent extras, whose JSON detailId getTaskData
 * fetches from the server and setData renders. The second is serialized beans passed directly in
 * the intent, which are rendered in place. Task type 1 shows the assignment block and type 2 the
 * supervision block with remarks, and the image grid is hidden when there are no image paths. The
 * read button posts markRead with detialId; on success the button is greyed and the shared
 * SearchBranchInterfaces callback is notified.
 */
package com.velneria.partywork.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.AgencyDocumentdetailImageAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.AgencyDocumentBean;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.DocumentFileBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.TaskDetialObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.ClipboardUtils;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 待办文件详情
 */

public class AgencyDocumentDetailActivity extends IBaseActivity implements View.OnClickListener {

    private TextView content_agency;
    private NoScrollgridView agency_image_grid;
    private TextView title_agency;
    private RelativeLayout back;
    /**
     * Bean from the TO_DO_OFFICE_DATA extra. When present, it supplies detialId and the read state
     * shown on the button.
     */
    private AgencyDocumentBean document;
    private TextView title_content;
    private TextView titel;
    private TextView read_btn;
    /**
     * Task id that markRead sends. It comes from the push payload or from document, and stays null
     * when only fileDocument is passed.
     */
    private String detialId;
    private LinearLayout monitor_rel;
    private TextView assage_name;
    private TextView assage_branch;
    private TextView assage_time;
    //监督
    private TextView inspecname;  //发起人
    private TextView inspetime;//时间
    private TextView inspecbranchname; //发起人支部
    /**
     * Image URLs shared by the grid and the preview screen. They come from whichever bean was
     * rendered last.
     */
    private ArrayList<String> imagePath;
    private ScrollView sv_document;
    private LinearLayout ll_assage_task_time;
    private TextView tv_remark;
    /**
     * Bean from the DOCUMENT_DATA extra. It is rendered with the read button hidden.
     */
    private DocumentFileBean fileDocument;


    @Override
    public void initView() {

        // Binds each widget by id. initData, setData and initEvent dereference these fields, so
        // they rely on this having run first.
        ll_assage_task_time = (LinearLayout) findViewById(R.id.ll_assage_task_time);
        inspecname = (TextView) findViewById(R.id.inspecname);
        inspetime = (TextView) findViewById(R.id.inspetime);
        sv_document = (ScrollView) findViewById(R.id.sv_document);
        inspecbranchname = (TextView) findViewById(R.id.inspecbranchname);
        assage_time = (TextView) findViewById(R.id.assage_time);
        assage_branch = (TextView) findViewById(R.id.assage_branch);
        assage_name = (TextView) findViewById(R.id.assage_name);
        monitor_rel = (LinearLayout) findViewById(R.id.monitor_rel);
        back = (RelativeLayout) findViewById(R.id.back);
        title_agency = (TextView) findViewById(R.id.title_agency);

        tv_remark = (TextView) findViewById(R.id.tv_remark);
        content_agency = (TextView) findViewById(R.id.content_agency);
        agency_image_grid = (NoScrollgridView) findViewById(R.id.agency_image_grid);
        title_content = (TextView) findViewById(R.id.title_content);
        titel = (TextView) findViewById(R.id.titel);
        read_btn = (TextView) findViewById(R.id.read_btn);
        titel.setText("详情");
    }

    @Override
    public void initData() {

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // A non-empty push extra string selects the network path. On this path the scroll view
            // is made visible only by setData, after a successful fetch.
            if (extras != null && !TextUtils.isEmpty(extras.getString("cn.jpush.android.EXTRA"))) {
                try {
                    JSONObject json = new JSONObject(extras.getString("cn.jpush.android.EXTRA"));
                    // optString yields an empty string when detailId is absent, and that value is
                    // still sent to getTaskData.
                    detialId = json.optString("detailId");
                    showLoder();
                    getTaskData(detialId);
                } catch (JSONException e) {
                }

            } else {

                // Direct path: both serializable extras are read, and either one may be missing.
                sv_document.setVisibility(View.VISIBLE);
                if (getIntent() != null)
                    document = (AgencyDocumentBean) getIntent().getSerializableExtra("TO_DO_OFFICE_DATA");

                if (getIntent() != null)
                    fileDocument = (DocumentFileBean)getIntent().getSerializableExtra("DOCUMENT_DATA");

                // The read button is hidden here and detialId is left unset, so a file bean on its
                // own cannot reach markRead.
                if (fileDocument != null){

                    read_btn.setVisibility(View.GONE);
                    title_agency.setText(fileDocument.getTaskName());
                    title_content.setText(fileDocument.getTaskName());
                    imagePath = fileDocument.getImgPaths();
                    content_agency.setText("" + fileDocument.getContent());
                    // Null or empty content hides both the content heading and the body.
                    if (TextUtils.isEmpty(fileDocument.getContent())) {
                        title_content.setVisibility(View.GONE);
                        content_agency.setVisibility(View.GONE);
                    }
                    // Type 1 shows the assignment block (time, branch, sponsor). Type 2 shows the
                    // supervision block with remarks. Any other type leaves both blocks as the
                    // layout defines them.
                    if (fileDocument.getTaskType() == 1) {
                        ll_assage_task_time.setVisibility(View.VISIBLE);
                        monitor_rel.setVisibility(View.GONE);
                        assage_time.setText(FuzzyTimeUtils.handleTime(fileDocument.getCreateTime(), "yyyy-MM-dd HH:mm"));

                        PartyBranchObj partyBranch = fileDocument.getBelongPartyBranch();
                        if (partyBranch != null) {
                            assage_branch.setText(partyBranch.getName());
                        }
                        UserObj sponsor = fileDocument.getSponsor();
                        if (sponsor != null) {
                            assage_name.setText(sponsor.getName());
                        }
                    } else if (fileDocument.getTaskType() == 2) {
                        monitor_rel.setVisibility(View.VISIBLE);
                        ll_assage_task_time.setVisibility(View.GONE);
                        PartyBranchObj partyBranch = fileDocument.getBelongPartyBranch();
                        if (partyBranch != null) {
                            inspecbranchname.setText(partyBranch.getName());
                        }
                        UserObj sponsor = fileDocument.getSponsor();
                        if (sponsor != null) {
                            inspecname.setText(sponsor.getName());
                        }
                        inspetime.setText(FuzzyTimeUtils.handleTime(fileDocument.getCreateTime(), "yyyy-MM-dd HH:mm"));
                        tv_remark.setText(fileDocument.getRemarks());
                    }
                }

                // This runs after the file bean, so when both extras are present, the document's
                // title, content and image paths replace the file bean's.
                if (document != null) {
                    detialId = document.getId();
                    title_agency.setText(document.getTaskName());
                    title_content.setText(document.getTaskName());
                    imagePath = document.getImgPaths();
                    content_agency.setText("" + document.getContent());
                    if (TextUtils.isEmpty(document.getContent())) {
                        title_content.setVisibility(View.GONE);
                        content_agency.setVisibility(View.GONE);
                    }
                    // Any state other than IS_NO counts as done: the button gets the grey
                    // background and setClickable(false).
                    if (document.getIsDoed() != InfoFinlist.IS_NO) {
                        read_btn.setBackgroundResource(R.drawable.select_graly_background);
                        read_btn.setClickable(false);
                    }

                    if (document.getTaskType() == 1) {
                        ll_assage_task_time.setVisibility(View.VISIBLE);
                        monitor_rel.setVisibility(View.GONE);
                        assage_time.setText(FuzzyTimeUtils.handleTime(document.getCreateTime(), "yyyy-MM-dd HH:mm"));

                        PartyBranchObj partyBranch = document.getBelongPartyBranch();
                        if (partyBranch != null) {
                            assage_branch.setText(partyBranch.getName());
                        }
                        UserObj sponsor = document.getSponsor();
                        if (sponsor != null) {
                            assage_name.setText(sponsor.getName());
                        }
                    } else if (document.getTaskType() == 2) {
                        monitor_rel.setVisibility(View.VISIBLE);
                        PartyBranchObj partyBranch = document.getBelongPartyBranch();
                        if (partyBranch != null) {
                            inspecbranchname.setText(partyBranch.getName());
                        }
                        UserObj sponsor = document.getSponsor();
                        if (sponsor != null) {
                            inspecname.setText(sponsor.getName());
                        }
                        inspetime.setText(FuzzyTimeUtils.handleTime(document.getCreateTime(), "yyyy-MM-dd HH:mm"));
                        ll_assage_task_time.setVisibility(View.GONE);
                        tv_remark.setText(document.getRemarks());
                    }
                }
                // The grid gets an adapter only when there is at least one path; otherwise it is
                // hidden.
                if (imagePath != null && imagePath.size() > 0) {
                    AgencyDocumentdetailImageAdapter adapter = new AgencyDocumentdetailImageAdapter(AgencyDocumentDetailActivity.this, imagePath);
                    agency_image_grid.setAdapter(adapter);
                } else {
                    agency_image_grid.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Renders a task fetched by getTaskData. It repeats the document branch of the direct path and
     * also shows the scroll view, which the push path leaves as laid out. It does not touch
     * detialId, which the push path has already set from the payload.
     */
    private void setData(AgencyDocumentBean document) {
        sv_document.setVisibility(View.VISIBLE);
        title_agency.setText(document.getTaskName());
        title_content.setText(document.getTaskName());
        imagePath = document.getImgPaths();
        content_agency.setText("" + document.getContent());
        if (TextUtils.isEmpty(document.getContent())) {
            title_content.setVisibility(View.GONE);
            content_agency.setVisibility(View.GONE);
        }
        if (document.getIsDoed() != InfoFinlist.IS_NO) {
            read_btn.setBackgroundResource(R.drawable.select_graly_background);
            read_btn.setClickable(false);
        }

        // Unlike the direct path, there is no file bean here, so this is the only source of the
        // type-dependent blocks.
        if (document.getTaskType() == 1) {
            ll_assage_task_time.setVisibility(View.VISIBLE);
            monitor_rel.setVisibility(View.GONE);
            assage_time.setText(FuzzyTimeUtils.handleTime(document.getCreateTime(), "yyyy-MM-dd HH:mm"));

            PartyBranchObj partyBranch = document.getBelongPartyBranch();
            if (partyBranch != null) {
                assage_branch.setText(partyBranch.getName());
            }
            UserObj sponsor = document.getSponsor();
            if (sponsor != null) {
                assage_name.setText(sponsor.getName());
            }
        } else if (document.getTaskType() == 2) {
            monitor_rel.setVisibility(View.VISIBLE);
            PartyBranchObj partyBranch = document.getBelongPartyBranch();
            if (partyBranch != null) {
                inspecbranchname.setText(partyBranch.getName());
            }
            UserObj sponsor = document.getSponsor();
            if (sponsor != null) {
                inspecname.setText(sponsor.getName());
            }
            inspetime.setText(FuzzyTimeUtils.handleTime(document.getCreateTime(), "yyyy-MM-dd HH:mm"));
            ll_assage_task_time.setVisibility(View.GONE);
            tv_remark.setText(document.getRemarks());
        }
        if (imagePath != null && imagePath.size() > 0) {
            AgencyDocumentdetailImageAdapter adapter = new AgencyDocumentdetailImageAdapter(AgencyDocumentDetailActivity.this, imagePath);
            agency_image_grid.setAdapter(adapter);
        } else {
            agency_image_grid.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        read_btn.setOnClickListener(this);
        // A long press copies the trimmed content text when it is not empty. Returning false
        // leaves the long-click event unconsumed.
        content_agency.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String content = content_agency.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    ClipboardUtils.copy(content, AgencyDocumentDetailActivity.this);
                }
                return false;
            }
        });

        agency_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the preview with the full path list and the tapped position, so the
                // preview starts at the image the user touched.
                if (imagePath != null && imagePath.size() > 0) {
                    Intent intent = new Intent(AgencyDocumentDetailActivity.this, PictureNetPreviewActivity.class);
                    intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePath);
                    intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.read_btn:
                // The loader goes up before the request, and markRead posts whatever detialId
                // currently holds.
                showLoder();
                markRead(detialId);
                break;
        }
    }

    @Override
    protected void updateUI(Message message) {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_agency_document;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Posts the task id with the stored session id as a form body and parses the reply into
     * TaskDetialObj. Success with a task renders it through setData. A login timeout shows a toast
     * and logs out through PartyApplication. An abnormal status shows the server message, and a
     * null body is ignored.
     */
    private void getTaskData(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> datas = new HashMap<String, Object>();
        datas.put("id", id);
        datas.put("SESSIONID", sessionId);


        LKHttp.post("http://203.0.113.1:8087/wn/mobile/findTaskById", datas, TaskDetialObj.class, new BaseCallBack<TaskDetialObj>(this) {
            @Override
            public void onSuccess(String url, TaskDetialObj obj) {
                // The BaseCallBack handling runs before the status switch, in both onSuccess and
                // onFailure.
                super.onSuccess(url, obj);
                if (obj == null)
                    return;
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        AgencyDocumentBean document = obj.getTask();

                        // Success without a task object changes nothing on screen.
                        if (document != null) setData(document);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            // A network failure only shows a toast, and the screen stays as it was.
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));


    }


    /**
     * Reports the task as read using the same session id and form encoding as getTaskData. The
     * status handling mirrors getTaskData's, except for what happens on success.
     */
    private void markRead(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> datas = new HashMap<String, Object>();
        datas.put("taskId", id);
        datas.put("SESSIONID", sessionId);

        LKHttp.post("http://203.0.113.1:8087/wn/mobile/addTaskRead", datas, BaseBean.class, new BaseCallBack<BaseBean>(this) {
            @Override
            public void onSuccess(String url, BaseBean obj) {
                super.onSuccess(url, obj);
                if (obj == null)
                    return;
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // On success the button gets the grey background and setClickable(false).
                        // The callback registered in SearchBranchInterfaces, if there is one, is
                        // then called with two empty strings.
                        read_btn.setBackgroundResource(R.drawable.select_graly_background);
                        read_btn.setClickable(false);
                        SearchBranchInterfaces searchBranchInterfaces = SearchBranchInterfaces.getInstance();
                        SearchBranchInterfaces.SearchBranch searchBranch = searchBranchInterfaces.getRegion();
                        if (searchBranch != null) {
                            searchBranch.confirmButton("", "");
                            read_btn.setBackgroundResource(R.drawable.select_graly_background);
                            read_btn.setClickable(false);
                        }
                        break;
                    // A timed-out login shows a toast and logs out, and the button keeps its
                    // current state.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));


    }

}
