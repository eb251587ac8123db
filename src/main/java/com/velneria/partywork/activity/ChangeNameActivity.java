/*
 * Lets the user rename themselves and hands the new name back to the screen that opened this one.
 * initView passes this screen to PartyApplication.addActivity and wires the back and title-bar
 * buttons. The right button passes the field text to chageName, which form-posts the session id,
 * user id and name. On a success status the callback shows a toast, sets a result intent carrying
 * the name with code FinalList.CHANGE_NAME_OK and finishes. An expired login forces logout, and an
 * abnormal status shows the server's message.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.util.FinalList;

import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class ChangeNameActivity extends IBaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView titel;
    private ImageView titel_bar_right_img;
    private TextView titel_bar_right_text;
    private RelativeLayout titel_bar_right_rel;
    private EditText change_name;

    @Override
    public void initView() {
        // Hands this screen to PartyApplication.addActivity before any views are looked up.
        PartyApplication.addActivity(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel_bar_right_rel = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
        titel_bar_right_img = (ImageView) findViewById(R.id.titel_bar_right_img);
        titel_bar_right_text = (TextView) findViewById(R.id.titel_bar_right_text);
        change_name = (EditText) findViewById(R.id.change_name);

        titel.setText("修改名称");
        titel_bar_right_rel.setVisibility(View.VISIBLE);
        titel_bar_right_img.setVisibility(View.GONE);
        titel_bar_right_text.setVisibility(View.VISIBLE);

        back.setOnClickListener(this);
        titel_bar_right_rel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initEvent() {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_change_name;
    }


    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        } else if(viewId == R.id.titel_bar_right_rel){


            // The field text is passed on exactly as typed.
            String name = change_name.getText().toString();
            chageName(name);
        }
    }

    /**
     * name is final so the anonymous callback can still put it into the result intent after the
     * request returns.
     */
    private void chageName(final String name) {
        // Ids come from preferences with empty-string defaults and are sent as the SESSIONID and
        // id form fields.
        String userId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, String> pramMap = new HashMap<>();
        pramMap.put("SESSIONID", sessionId);
        pramMap.put("id", userId);
        pramMap.put("name", name);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/updatePartyMember", pramMap, BaseBean.class, new BaseCallBack<BaseBean>(this) {
            @Override
            public void onSuccess(String url, BaseBean response) {
                super.onSuccess(url, response);
                // A null parsed body ends the callback without any toast or result.
                if (response == null) {
                    return;
                }
                int status = response.getStatus();
                String msg = response.getMsg();

                // Statuses other than these three cases are ignored and the screen stays open.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_mda_success));
                        // The caller reads the new name from the "name" extra when it gets result
                        // code FinalList.CHANGE_NAME_OK.
                        Intent intent = new Intent();
                        intent.putExtra("name", name);
                        // setResult must come before finish so the result reaches the caller;
                        // unlike the motto screen, no local copy of the name is stored here.
                        setResult(FinalList.CHANGE_NAME_OK, intent);

                        finish();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                        //强制退出登录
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
                // On a transport failure the screen stays open with the typed name intact for
                // another try.
                LKToastUtil.showToastShort(""+getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
