/*
 * Lets the user search party organizations by name and hand the chosen one back to the screen that
 * started this one. Once the search box holds at least two characters, each edit sends a POST
 * request. Each request gets a sequence number, so only the reply to the latest search updates the
 * list. That list is shared with the adapter. The server's level field picks what happens: "A"
 * shows results, "E" shows an error toast and "D" logs the user out. Tapping a row puts its id and
 * name into the result intent, sets RESULT_OK and finishes.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.InspectionMoreAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.InspectionMoreBranchObj;
import com.velneria.partywork.bean.OrganizationInformationBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class InspectionMoreActivity extends IBaseActivity implements View.OnClickListener{
    private RelativeLayout backIns;
    //查询图标
    private ImageView searchIm;
    //输入框
    private EditText searchEdt;
    //其他党组织列表
    private ListView moreBranchList;
    //圆形进度查询
    private BallSpinDialog dialog;
    //其他党组织适配器
    private InspectionMoreAdapter adapter;
    /**
     * Backing list passed to the adapter; it is only ever cleared and refilled in place, because
     * assigning a new list here would leave the adapter showing the old object.
     */
    private ArrayList<OrganizationInformationBean> orgInfoBeanList;
    //最近一次查询的序号
    private int searchSeq;
    @Override
    public int getContentView() {
        return R.layout.activity_inspection_more;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        backIns=(RelativeLayout)findViewById(R.id.back_ins);
        searchIm=(ImageView)findViewById(R.id.search_im);
        searchEdt=(EditText)findViewById(R.id.search_edt);
        moreBranchList=(ListView)findViewById(R.id.more_branch_list);

        dialog=new BallSpinDialog(this);
        orgInfoBeanList=new ArrayList<>();
        // The adapter keeps this same list instance, so notifyDataSetChanged after editing
        // orgInfoBeanList is enough to refresh the ListView.
        adapter=new InspectionMoreAdapter(this,orgInfoBeanList);
        moreBranchList.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        backIns.setOnClickListener(this);
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Requires at least two characters: an empty box or a single character sends no
                // request and leaves the previous results on screen.
                if (searchEdt.getText().toString().length()>1){
                    getBranchList(searchEdt.getText().toString());
                }
            }
        });
        moreBranchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires afterTextChanged again, so a name longer than one
                // character starts one more search just before the activity finishes.
                searchEdt.setText(orgInfoBeanList.get(position).getName());
                // Reuses the intent that launched this activity as the result data; the caller
                // reads "BranchId" and "BranchName" from it.
                Intent intent=getIntent();
                intent.putExtra("BranchId",orgInfoBeanList.get(position).getId());
                intent.putExtra("BranchName",orgInfoBeanList.get(position).getName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }
    //获取其他党支部
    public void getBranchList(String name){
        // Pre-increment gives every request a unique number. Example: typing quickly sends
        // requests 1, 2 and 3; if reply 1 arrives after request 3 was sent, searchSeq is 3, so
        // reply 1 is dropped.
        final int seq=++searchSeq;
        RequestParams params=new RequestParams();
        // Session id comes from shared preferences, with an empty string when none is stored.
        params.put("SESSIONID",SPUtils.getString(this,"SESSIONID",""));
        params.put("name",name);
        params.put("isAuth","Y");
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/searchPartyBranchByName", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content=new String(responseBody);
                // The dialog is dismissed before the stale check, so even a discarded reply closes
                // it.
                dialog.dismiss();
                if (seq!=searchSeq){
                    return;
                }
                // A reply that fails to parse yields null and is ignored without any message.
                InspectionMoreBranchObj bean= LKJsonUtil.parseJsonToBean(content,InspectionMoreBranchObj.class);
                if (bean!=null){
                    String level=bean.level;
                    // Levels other than "A", "E" and "D" change nothing on screen.
                    if (level.equals("A")){
                        ArrayList<OrganizationInformationBean> list=bean.getDataList();
                        //每次查询替换上一次的结果
                        orgInfoBeanList.clear();
                        // A null or empty data list leaves the list cleared and shows a no-data
                        // toast, so old results never remain under a failed search.
                        if (list!=null&&list.size()>0){
                            orgInfoBeanList.addAll(list);
                        }else{
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
                        }
                        // Runs on both branches so the ListView reflects either the new rows or
                        // the now empty list.
                        adapter.notifyDataSetChanged();
                    }else  if (level.equals("E")){
                        Toast.makeText(InspectionMoreActivity.this,"查询失败",Toast.LENGTH_SHORT).show();
                    }
                    else  if (level.equals("D")){
                        Toast.makeText(InspectionMoreActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        // Level "D" means the session expired: after the toast the app is sent
                        // back through the logout flow.
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are not checked against searchSeq, so a failure of an older request
                // still shows the connection toast.
                dialog.dismiss();
                Toast.makeText(InspectionMoreActivity.this,"无法连接服务器",Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()){
            case R.id.back_ins:
                finish();
                break;
        }
    }

}
