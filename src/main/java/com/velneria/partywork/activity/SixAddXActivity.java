/*
 * Lists the community work platforms and opens each one's public-account QR page. initData fills
 * the adapter with names and icons in matching order. A tap on the first row opens
 * OneDepartmentActivity. A tap on a later row shows the spinner dialog and has getData post that
 * row's platform code with the session id. The reply either hands a QrCodeBean to
 * SocialSecurityActivity, shows a toast or logs the user out. Every outcome dismisses the dialog.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.SixAddXAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.QrCodeBean;
import com.velneria.partywork.bean.SixAddXObj;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class SixAddXActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private static final int UPDATA_VIEW = 0;
    private ListView listView;
    private SixAddXAdapter sixAddXAdapter;
    private List<String> platformNames;
    private BallSpinDialog dialog;
    private List<Integer> icons;
    //列表第1项起依次对应的平台编码
    private String [] platformCode = {"MOB","NET","VOL","TOFF","JSPO","TRUS"};

    @Override
    public int getContentView() {
        return R.layout.activity_six_add_x;
    }

    @Override
    public void initView() {
        PartyApplication.addActivity(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        listView = (ListView) findViewById(R.id.six_add_x_list);
        titel.setText("社区“6+X”工作制度");
        back.setOnClickListener(this);
        sixAddXAdapter = new SixAddXAdapter(this);
        listView.setAdapter(sixAddXAdapter);
        dialog = new BallSpinDialog(this);
        // Row positions come from the order of platformNames, so reordering initData changes which
        // screen or code each row triggers.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(SixAddXActivity.this, OneDepartmentActivity.class);
                        startActivity(intent);
                        break;
                    // These rows map onto platformCode by position minus one, so the row at
                    // position 1 sends the first code and position 2 sends the second.
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // The dialog is shown before the request so that both getData callbacks
                        // can dismiss it whatever the outcome.
                        dialog.show();
                        getData(platformCode[position - 1]);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Names and icons are paired by index in the adapter. Both lists hold seven entries and
        // must stay the same length and order.
        platformNames = new ArrayList<>();
        platformNames.add("一厅式办公服务平台");
        platformNames.add("手机服务平台");
        platformNames.add("网络化服务");
        platformNames.add("志愿者服务队");
        platformNames.add("“三官一律”服务平台");
        platformNames.add("共驻共建服务平台");
        platformNames.add("留守儿童托管中心");
        icons = new ArrayList<>();
        icons.add(R.mipmap.one_type_office);
        icons.add(R.mipmap.phone_ser);
        icons.add(R.mipmap.net_ser);
        icons.add(R.mipmap.zhiyuan);
        icons.add(R.mipmap.three_one);
        icons.add(R.mipmap.totel);
        icons.add(R.mipmap.child);
        sixAddXAdapter.setDate(platformNames,icons);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View view) {
        // Only the back bar registers this listener, so any click that reaches it closes the
        // screen.
        finish();
    }


    /**
     * @param platform 平台
     */
    public void getData(String platform) {
        // The session id falls back to an empty string when none is stored, and the request is
        // sent either way.
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, String> map = new HashMap<>();
        map.put("SESSIONID", sessionid);
        map.put("itemType",platform);

        // The body goes out form-encoded, and the reply is parsed into a SixAddXObj.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findQrCodeForItem", map, SixAddXObj.class, new BaseCallBack<SixAddXObj>(this) {
            @Override
            public void onSuccess(String url, SixAddXObj obj) {
                super.onSuccess(url, obj);
                dialog.dismiss();
                // A null reply returns quietly after the dialog has been closed, with no toast.
                if (obj == null) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        QrCodeBean qrCodeBean = obj.getQrCode();
                        // A successful status with no QR code means the platform has no page yet,
                        // so a toast is shown instead of opening a screen.
                        if (qrCodeBean != null) {
                            Intent in = new Intent(SixAddXActivity.this, SocialSecurityActivity.class);
                            in.putExtra("QrCodeBean",qrCodeBean);
                            startActivity(in);
                        } else {
                            LKToastUtil.showToastShort("平台构建中，敬请期待！");
                        }
                        break;
                    // An expired session shows the overtime message and then calls exitLogin on
                    // the application.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    // For an abnormal status the server's own msg text is shown. Any other status
                    // only closes the dialog.
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                dialog.dismiss();
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

}
