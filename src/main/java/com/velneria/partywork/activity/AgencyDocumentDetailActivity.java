/*
 * Shows one pending document and lets the user mark it as read. The content comes from one of two
 * parcelable extras. initView picks the source bean and copies its title, content, sender or
 * supervision details and image paths into the views, then hands the image list to a grid adapter.
 * initEvent wires the back, read, long-press copy and image-tap handlers. The read button posts
 * the document's id and type through getData. Its callback dismisses the shared loading dialog
 * and, on success, broadcasts a refresh action and closes the screen.
 */
package com.velneria.partywork.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.AgencyDocumentdetailImageAdapter;
import com.velneria.partywork.app.ClearCacheUtils;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.AgencyDocumentBean;
import com.velneria.partywork.bean.DocumentFileBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.CheckImageDialog;
import com.velneria.partywork.view.NoScrollgridView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办公文--详情
 */
public class AgencyDocumentDetailActivity extends IBaseActivity implements View.OnClickListener{

    private RelativeLayout back;
    private TextView titel;
    private TextView title_agency;
    private TextView content_agency;
    private TextView assage_name;//任务下达人姓名
    private TextView assage_time;//下达时间
    private TextView assage_branch;//下达任务的部门
    private TextView inspecname;//监督人姓名
    private TextView inspetime;//监督时间
    private TextView inspecbranchname;//监督的部门
    private LinearLayout monitor_rel;//监督信息布局
    private TextView title_content,tv_remark;
    private NoScrollgridView agency_image_grid;
    /**
     * Image paths from whichever bean was loaded. The grid adapter and the full-screen viewer
     * share this list, so a tapped grid position indexes the same list.
     */
    private List<String>  imagePath;
    /**
     * Screen size in pixels, captured in initView and passed to the full-screen image dialog.
     */
    private int width,height;
    private TextView read_btn;
    /**
     * Set only when the AGENCY_DOCUMENT_DETAIL extra is present; the read request takes its id and
     * type.
     */
    private AgencyDocumentBean dates;
    /**
     * Set only when AGENCY_DOCUMENT_DETAIL is absent and DOCUMENT_DETAIL is present, so at most
     * one of the two beans is non-null.
     */
    private DocumentFileBean fileDates;
    /**
     * Loading dialog shown before the read request and dismissed in both request callbacks.
     */
    private BallSpinDialog dialog;
    private LinearLayout ll_assage_task_time;//任务下达时间
    @Override
    public int getContentView() {
        return R.layout.activity_agency_document;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog=new BallSpinDialog(this);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Reads the default display's metrics so the image viewer can be sized to the full screen.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        ll_assage_task_time= (LinearLayout) this.findViewById(R.id.ll_assage_task_time);
        inspecname = (TextView) this.findViewById(R.id.inspecname);
        inspetime = (TextView) this.findViewById(R.id.inspetime);
        inspecbranchname= (TextView) this.findViewById(R.id.inspecbranchname);

        assage_time= (TextView) this.findViewById(R.id.assage_time);
        assage_branch= (TextView) this.findViewById(R.id.assage_branch);
        assage_name= (TextView) this.findViewById(R.id.assage_name);
        monitor_rel= (LinearLayout) this.findViewById(R.id.monitor_rel);
        back = (RelativeLayout) this.findViewById(R.id.back);
        title_agency= (TextView) this.findViewById(R.id.title_agency);
        tv_remark= (TextView) this.findViewById(R.id.tv_remark);
        content_agency= (TextView) this.findViewById(R.id.content_agency);
        agency_image_grid= (NoScrollgridView) this.findViewById(R.id.agency_image_grid);
        title_content = (TextView) this.findViewById(R.id.title_content);
        titel= (TextView) this.findViewById(R.id.titel);
        read_btn= (TextView) this.findViewById(R.id.read_btn);
        titel.setText("待办公文");
            // AGENCY_DOCUMENT_DETAIL wins if both extras are present; each extra is read twice,
            // once to test and once to store.
            if ((AgencyDocumentBean)getIntent().getParcelableExtra("AGENCY_DOCUMENT_DETAIL") !=null){
                dates= (AgencyDocumentBean)getIntent().getParcelableExtra("AGENCY_DOCUMENT_DETAIL");
            }else if((DocumentFileBean)getIntent().getParcelableExtra("DOCUMENT_DETAIL") !=null){
                fileDates= (DocumentFileBean)getIntent().getParcelableExtra("DOCUMENT_DETAIL");
                // A DocumentFileBean is never submitted as read, so the button is hidden and its
                // click handler only ever sees the dates bean.
                read_btn.setVisibility(View.GONE);
            }
        if (fileDates !=null){
            title_agency.setText(fileDates.getTitle());
            title_content.setText(fileDates.getTitle());
            imagePath = fileDates.getImgPaths();
            // Concatenating with an empty string turns a null content into the text "null". The
            // emptiness check below then hides both content views in that case.
            content_agency.setText(""+fileDates.getContent());
            if (TextUtils.isEmpty(fileDates.getContent())){
                title_content.setVisibility(View.GONE);
                content_agency.setVisibility(View.GONE);
            }
            // Only TASKASSIGNED and SUPERVISE change visibility; any other type leaves both
            // sections as the layout sets them. The two types differ in which section is shown and
            // which text views receive the sender fields.
            if (fileDates.getType().equals("TASKASSIGNED")){
                //任务下达
                ll_assage_task_time.setVisibility(View.VISIBLE);
                monitor_rel.setVisibility(View.GONE);
                assage_time.setText(fileDates.getShowCreateDate());
                assage_branch.setText(fileDates.getLaunchParty());
                assage_name.setText(fileDates.getLaunchName());
            }else if(fileDates.getType().equals("SUPERVISE")){
                //督查
                monitor_rel.setVisibility(View.VISIBLE);
                ll_assage_task_time.setVisibility(View.GONE);
                inspecbranchname.setText(fileDates.getLaunchParty());
                inspecname.setText(fileDates.getLaunchName());
                inspetime.setText(fileDates.getShowCreateDate());
                tv_remark.setText(fileDates.getRemarks());
            }
        }else if (dates !=null){
            title_agency.setText(dates.getTitle());
            title_content.setText(dates.getTitle());
            imagePath = dates.getImgPaths();
            content_agency.setText(""+dates.getContent());
            if (TextUtils.isEmpty(dates.getContent())){
                title_content.setVisibility(View.GONE);
                content_agency.setVisibility(View.GONE);
            }
            // Read state only picks the button background. The button stays clickable for either
            // value, and any other value keeps the layout's background.
            if (dates.getIsReaded().equals("Y")){
                read_btn.setBackgroundResource(R.drawable.select_graly_background);
            }else if(dates.getIsReaded().equals("N")){
                read_btn.setBackgroundResource(R.drawable.selset_background);
            }
            if (dates.getType().equals("TASKASSIGNED")){
                //任务下达
                ll_assage_task_time.setVisibility(View.VISIBLE);
                monitor_rel.setVisibility(View.GONE);
                assage_time.setText(dates.getShowCreateTime());
                // For agency documents the sender section is filled from getInspecBranchName and
                // getInspecName, while file documents use getLaunchParty and getLaunchName.
                assage_branch.setText(dates.getInspecBranchName());
                assage_name.setText(dates.getInspecName());
            }else if(dates.getType().equals("SUPERVISE")){
                //督查
                monitor_rel.setVisibility(View.VISIBLE);
                inspecbranchname.setText(dates.getInspecBranchName());
                inspecname.setText(dates.getInspecName());
                inspetime.setText(dates.getShowCreateTime());
                ll_assage_task_time.setVisibility(View.GONE);
                tv_remark.setText(dates.getRemarks());
            }
        }
        // Runs for either bean. If neither extra was supplied, imagePath stays null and the
        // adapter receives null.
        AgencyDocumentdetailImageAdapter adapter = new AgencyDocumentdetailImageAdapter(this, imagePath);
        agency_image_grid.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        read_btn.setOnClickListener(this);
        content_agency.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onClickCopy(content_agency);
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling can still follow the copy.
                return false;
            }
        });
        agency_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the tapped position to both the constructor and setPositoin, along with
                // the screen size and the same imagePath list that backs the grid.
                CheckImageDialog dialog=new CheckImageDialog(AgencyDocumentDetailActivity.this,width, height, R.style.Dialog_Fullscreen, imagePath, true, i);
                dialog.setPositoin(i);
                dialog.show();
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back://返回
                finish();
                break;
            case R.id.read_btn://已阅
                // Only reachable with the AgencyDocumentBean source, since the button is hidden
                // for the other one.
                dialog.show();
                getData(dates.getId(),dates.getType());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //已阅
    private void getData(String id,String type) {
        RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("type",type);
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        LPRequestUtils.clientPost("http://203.0.113.1:8080/pmc/mobile/submitReaded", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset. The dialog is dismissed
                // before parsing, so it closes even when the JSON is malformed.
                String contentString = new String(responseBody);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(contentString);
                    String level = object.getString("level");
                    if (level.equals("A")){//成功
                      // Any receiver registered for AGEDOC_ISREAD_REFRESH is notified before this
                      // screen closes. A level other than A or D leaves the screen open with no
                      // message.
                      sendBroadcast(new Intent("AGEDOC_ISREAD_REFRESH"));
                        finish();
                    }else if (level.equals("D")){//登录超时
                        Toast.makeText(AgencyDocumentDetailActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    // A malformed or level-less body is only logged; the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(AgencyDocumentDetailActivity.this,"无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Runs the app cache cleanup at every memory-trim level.
        ClearCacheUtils.getInstance().cleanCache(this);
    }
    /*
    * 复制
    * */
    public void onClickCopy(TextView v) {
            // Copies the view's current text through the clipboard's setText and confirms with a
            // long toast.
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setText(""+v.getText().toString());
            Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
    }
}
