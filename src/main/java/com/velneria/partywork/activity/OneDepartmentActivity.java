/*
 * Lists service entries in a grid and opens SocialSecurityActivity for the one tapped. getList
 * posts the session id and page 1 to the server; a successful response appends the returned
 * QrCodeBean items to list and refreshes the adapter, and shows a toast when nothing arrived. The
 * same list backs the adapter and is indexed by the grid's click handler, so the two always agree
 * on positions.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.OneDepartmentAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OneDepartmentObj;
import com.velneria.partywork.bean.QrCodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

//一厅式办公
public class OneDepartmentActivity extends IBaseActivity implements View.OnClickListener{

    private static final int UP_VIEW = 0x1;
    private RelativeLayout back, titelBarRightRel;
    private TextView titel;
    private GridView one_part_grid;

    private List<QrCodeBean> list;
    private OneDepartmentAdapter adapter;


    @Override
    public void initView() {
        // The request starts before the views are looked up. Its success callback uses list and
        // adapter, which are created only in initData, so those must exist before a response
        // arrives.
        getList();
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titelBarRightRel = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
        one_part_grid = (GridView) findViewById(R.id.one_part_grid);
        titel.setText("一厅式办公服务平台");
    }

    @Override
    public void initData() {
        // This list is shared by the adapter, the network callback and the click handler; the
        // callback adds to it in place instead of replacing it, so the adapter keeps the same
        // reference.
        list = new ArrayList<>();
        adapter = new OneDepartmentAdapter(OneDepartmentActivity.this, list);
        one_part_grid.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        one_part_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so position indexes list directly; the chosen bean is
                // passed whole under the QrCodeBean key.
                Intent intent = new Intent(OneDepartmentActivity.this,SocialSecurityActivity.class);
                intent.putExtra("QrCodeBean", list.get(position));
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getList(){
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);//sessionid
        // Only the first page is ever requested; no later pages are fetched.
        map.put("currentPage", 1);
        String url = "http://203.0.113.9:8087/wn/mobile/findTaskById";
        // The response is parsed into OneDepartmentObj; a null bean ends the callback with no
        // toast.
        LKHttp.post(url, map, OneDepartmentObj.class, new IBaseActivity.BaseCallBack<OneDepartmentObj>(OneDepartmentActivity.this) {
            @Override
            public void onSuccess(String url, OneDepartmentObj bean) {
                super.onSuccess(url, bean);
                if (bean == null) {
                    return;
                }
                int status = bean.getStatus();
                String msg = bean.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<QrCodeBean> dataList = bean.getDataList();
                        // A null or empty dataList leaves list as it is, but the adapter is still
                        // notified.
                        if (dataList != null && dataList.size() > 0) {
                            list.addAll(dataList);
                        }
                        adapter.notifyDataSetChanged();
                        // The no-data toast checks the accumulated list, not just this response,
                        // so it appears only when nothing is shown at all.
                        if (list.size() <= 0) {
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data) + "");
                        }
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                    // An expired session shows a toast and then calls exitLogin.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Transport failures only show the network-error toast, and the grid keeps
                // whatever it held before.
                LKToastUtil.showToastShort(OneDepartmentActivity.this.getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void updateUI(Message msg) {
    }

    @Override
    public int getContentView() {
        return R.layout.activity_one_department;
    }
}
