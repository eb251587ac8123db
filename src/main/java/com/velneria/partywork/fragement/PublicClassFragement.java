/*
 * Shows the open-class subjects in a grid and opens one when tapped. initData shows a spinner and
 * posts the stored session ID. A level "A" reply appends the subjects to the list the adapter was
 * built on, level "E" shows the server message, and level "D" logs the user out. A tap passes the
 * bean at that position to OpenClassActivity as "PUBLIC_DATA".
 */
package com.velneria.partywork.fragement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.OpenClassActivity;
import com.velneria.partywork.adapter.PublicClassAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.bean.OpenClassSubBean;
import com.velneria.partywork.bean.PublicClassObj;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class PublicClassFragement extends IBaseFragment {
    private GridView public_class_grid;
    private BallSpinDialog dialog;
    /**
     * Shared with the adapter, and the code here only appends to it, so the grid shows whatever
     * getList has added.
     */
    private List<OpenClassSubBean> openClassSubList;
    private PublicClassAdapter adapter;

    @Override
    public int getContentView() {
        return R.layout.fragment_public_class_fragement;
    }

    @Override
    public void initView(View rootView) {
        public_class_grid = (GridView) rootView.findViewById(R.id.public_class_grid);
    }

    @Override
    public void initData() {
        dialog = new BallSpinDialog(getActivity());
        openClassSubList = new ArrayList<>();
        dialog.show();
        // The request is sent before the adapter exists. The success handler checks adapter for
        // null, and rows added early still appear because the adapter is built on this same list.
        getList();
        adapter = new PublicClassAdapter(getActivity(), openClassSubList);
        public_class_grid.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        public_class_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OpenClassActivity.class);
                // position indexes the same list the adapter displays, so the extra is the subject
                // that was tapped.
                intent.putExtra("PUBLIC_DATA", openClassSubList.get(position));
                startActivity(intent);
            }
        });
    }

    public void getList() {
        String sessionid = (String) SPUtils.get(getActivity(), "SESSIONID", "");
        RequestParams params = new RequestParams();
        params.put("SESSIONID", sessionid);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findOpenClassSubjects", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // Dismissed before parsing, so the spinner closes whether or not the body parses.
                dialog.dismiss();
                PublicClassObj beans = LKJsonUtil.parseJsonToBean(result, PublicClassObj.class);
                // An unparsable body leaves the grid unchanged and shows no message, and a level
                // other than A, E or D is ignored too.
                if (beans != null) {
                    String level = beans.level;
                    String msgContent = beans.msgContent;
                    if (level.equals("A")) {
                        ArrayList<OpenClassSubBean> dataList = beans.getDataList();
                        if (dataList != null && dataList.size() > 0) openClassSubList.addAll(dataList);
                        if (adapter != null) adapter.notifyDataSetChanged();
                    } else if (level.equals("E")) {
                        LKToastUtil.showToastShort("" + msgContent);
                    } else if (level.equals("D")) {
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only a toast is shown, and the list keeps its earlier contents.
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
                dialog.dismiss();
            }
        });
    }

}
