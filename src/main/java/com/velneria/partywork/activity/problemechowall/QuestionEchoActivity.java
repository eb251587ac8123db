/*
 * Shows the hub for the question wall and the echo wall: two tiles sized from the screen width,
 * links to the user's own questions and replies, and four counters filled from one server request.
 * initView sizes the tiles, reads the stored role type and sets up the top bar. initData then
 * sends the count request, whose callback writes into the text fields. The role type is read once
 * into roleType and decides two things: whether the statistics button is shown, and which "my
 * echo" screen opens.
 */
package com.velneria.partywork.activity.problemechowall;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.problemechowall.question.EchoWallActivity;
import com.velneria.partywork.activity.problemechowall.question.MyEchoWallActivity;
import com.velneria.partywork.activity.problemechowall.question.MyPartyEchoWallActivity;
import com.velneria.partywork.activity.problemechowall.question.MyQuestionWallActivity;
import com.velneria.partywork.activity.problemechowall.question.PWTypeChoseActivity;
import com.velneria.partywork.activity.problemechowall.question.ProblemWallActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.response.HomeProblemWallResponseObj;
import com.velneria.partywork.view.JniTopBar;

import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 问题墙 回声墙
 */
@LKContentView(R.layout.activity_question_echo)
public class QuestionEchoActivity extends PartyBaseActivity {

    @LKViewInject(value = R.id.rl_aqe_question)
    private RelativeLayout rl_aqe_question;

    @LKViewInject(value = R.id.rl_aqe_echo)
    private RelativeLayout rl_aqe_echo;


    @LKViewInject(value = R.id.tv_aqe_my_number)
    private TextView tv_aqe_my_number;

    @LKViewInject(value = R.id.tv_aqe_my_echo_number)
    private TextView tv_aqe_my_echo_number;

    @LKViewInject(value = R.id.tv_aqe_question_number)
    private TextView tv_aqe_question_number;

    @LKViewInject(value = R.id.tv_aqe_echo_number)
    private TextView tv_aqe_echo_number;

    @LKViewInject(value = R.id.top_adgd_bar)
    private JniTopBar top_adgd_bar;

    /**
     * Read from preferences in initView and defaulting to 0 when nothing is stored. A value of 0
     * hides the statistics button and sends the "my echo" tile to MyPartyEchoWallActivity.
     */
    private int roleType;

    @Override
    protected void initData() {
        getMyData();
    }


    @Override
    protected void initView() {
        super.initView();
        // The cast requires the tile's parent to be a LinearLayout. If the params are null, the
        // tile keeps its layout height.
        LinearLayout.LayoutParams questionParams = (LinearLayout.LayoutParams) rl_aqe_question.getLayoutParams();
        if (questionParams != null) {
            // The height is a quarter of the screen width plus 5 dp in pixels. For example, a
            // screen 1080 px wide where 5 dp converts to 15 px gives 270 + 15 = 285 px.
            questionParams.height = (LKCommonUtil.getScreenWidth(this) / 4) + LKCommonUtil.dip2px(this, 5);
            rl_aqe_question.setLayoutParams(questionParams);
        }
        LinearLayout.LayoutParams echoParams = (LinearLayout.LayoutParams) rl_aqe_echo.getLayoutParams();
        if (echoParams != null) {
            echoParams.height = (LKCommonUtil.getScreenWidth(this) / 4) + LKCommonUtil.dip2px(this, 5);
            rl_aqe_echo.setLayoutParams(echoParams);
        }


        roleType = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        // The title joins the question wall name and the echo wall name.
        String title = getResources().getString(R.string.string_question_wall) + getResources().getString(R.string.string_qecho_wall);
        top_adgd_bar.setTitle(title);
        // Any non-zero role shows the right button with the statistics icon.
        if (roleType != 0) {
            top_adgd_bar.setRightBtnImageShow(true);
            top_adgd_bar.setRightBtnImage(R.mipmap.icon_statical);
        }
        top_adgd_bar.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
                // Opens the type chooser screen.
                startActivity(new Intent(QuestionEchoActivity.this, PWTypeChoseActivity.class));
            }
        });
    }

    @LKEvent(value = {R.id.rl_aqe_question, R.id.rl_aqe_my_question, R.id.rl_aqe_echo, R.id.rl_aqe_my_echo})
    private void onClick(View view) {
        // Stays null for an id that is not in the switch, so the check below starts nothing.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_aqe_question:
                intent = new Intent(this, ProblemWallActivity.class);
                break;
            case R.id.rl_aqe_echo:
                intent = new Intent(this, EchoWallActivity.class);
                break;
            case R.id.rl_aqe_my_question:
                intent = new Intent(this, MyQuestionWallActivity.class);
                break;
            case R.id.rl_aqe_my_echo:
                // The same tile leads to different screens depending on roleType, which was read
                // in initView.
                if (roleType == 0) {
                    intent = new Intent(this, MyPartyEchoWallActivity.class);
                } else {
                    intent = new Intent(this, MyEchoWallActivity.class);
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * 获取数据
     */
    private void getMyData() {

        // Sends an empty session id if none is stored, rather than skipping the request.
        String SESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, String> map = new HashMap<>();
        map.put("SESSIONID", SESSIONID);
        // Posts the session id as a form-encoded body, and the response is parsed into
        // HomeProblemWallResponseObj. BaseCallBack is handed this activity, and each override
        // calls the base handling first.
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findProblemWallsCountStatic", map, HomeProblemWallResponseObj.class, new BaseCallBack<HomeProblemWallResponseObj>(this) {

            @Override
            public void onSuccess(String url, HomeProblemWallResponseObj data) {
                super.onSuccess(url, data);
                // A null body is ignored once the base callback has run.
                if (data == null) {
                    return;
                }
                int status = data.getStatus();
                String msg = data.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Appending "" turns the int into a String, so setText treats it as text;
                        // a bare int would be taken as a string resource id and fail to resolve.
                        tv_aqe_my_number.setText(data.getQuizCount() + "");
                        tv_aqe_my_echo_number.setText(data.getReplyCount() + "");

                        // The two wall totals get a record-count suffix, while the user's own
                        // counts show the bare number.
                        tv_aqe_question_number.setText(data.getProblemWallCount() + "条纪录");
                        tv_aqe_echo_number.setText(data.getEchoWallCount() + "条纪录");


                        break;
                    // On an expired session, shows a notice and then logs out through the
                    // application instance.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;

                    // Shows the server's own message as it is. Any status not listed here leaves
                    // the counters untouched.
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Every failure shows the same network notice, and the msg passed in is not
                // displayed.
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");

            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
