/*
 * Runs the member home page: it loads the member profile and integral rank from the server, shows
 * them in a header and a two-page tile pager, and checks for and downloads app updates. initData
 * starts the message presenter, registers this fragment for refresh callbacks, builds the avatar
 * image options, starts a single location request and posts the profile and rank requests. A
 * successful profile load copies many user fields into preferences, fills the header, stars and
 * learning times, then asks for the latest app version. onResume redraws the motto and phone from
 * preferences, recomputes tile badges from preference counters and uploads the learning seconds
 * stored per category. The isHC flag, read once in initView, picks the tile labels, icons and
 * click targets, and decides which badge each learning count goes to.
 */
package com.velneria.partywork.fragement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.MyLocationData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.ChatActivity;
import com.velneria.partywork.activity.DailyOfficialActivity;
import com.velneria.partywork.activity.HeadLinesActivity;
import com.velneria.partywork.activity.ModifyDataActivity;
import com.velneria.partywork.activity.integral.IntegralRankActivity;
import com.velneria.partywork.activity.learn.ExamListActivity;
import com.velneria.partywork.activity.learn.LearnRankAllActivity;
import com.velneria.partywork.activity.notify.ImportantNotifyActivity;
import com.velneria.partywork.activity.recommende.RecommendeActivity;
import com.velneria.partywork.activity.talk.TalkAboutListActivity;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.HomeGetPartyInfoObj;
import com.velneria.partywork.bean.LearningProfileObj;
import com.velneria.partywork.bean.OrgMinistryObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.RoleObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.VersionUddateBean;
import com.velneria.partywork.bean.VersionUddateObj;
import com.velneria.partywork.bean.response.integral.MyIntegralResponseObj;
import com.velneria.partywork.bean.response.integral.UserTotalIntegralLogObj;
import com.velneria.partywork.inter.MsgUpdateInterface;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.inter.SubmitFloatPartyInterface;
import com.velneria.partywork.util.FinalList;
import com.velneria.partywork.util.MessagePresenter;
import com.velneria.partywork.util.MyUtil;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.util.Update;
import com.velneria.partywork.view.FloatPartyInfoDialog;
import com.velneria.partywork.view.GlideCircleTransform;
import com.velneria.partywork.view.StrokeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.log.LogOperate;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPermissionUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * Besides handling clicks, it receives refresh requests through onRefreshData, badge updates
 * through updateMsg, and the flow-member form result through submitData, which
 * FloatPartyInfoDialog calls because it is built with this fragment as its callback.
 */
public class MyFristPager extends IBaseFragment implements View.OnClickListener, RefreshDataInterface.RefreshData, MsgUpdateInterface, SubmitFloatPartyInterface {
    private ImageView phone_image;
    private TextView main_phone_tel_txt;
    //visible为0 main_phone_tel_txt不显示。
    private int visible;
    private ImageView peraonal_modify;
    private RelativeLayout homeMyInformationRel;
    private RelativeLayout rl_info_head;
    /**
     * left_line and right_line form the page indicator under the pager; onPageSelected swaps their
     * red and gray backgrounds.
     */
    private View left_line;
    private View right_line;
    private ImageView mainImportantNoticeImage;//重要通知
    private TextView mainImportantNoticeNotice;

    private ImageView mainDailyOfficeImage;//日常公务
    private TextView mainDailyOfficeNotice;

    private ImageView mainOnlineTestImage;
    private TextView mainOnlineTestNotice;

    private ImageView mainTwoLearnImage;
    private TextView mainTwoLearnNotice;

    private RelativeLayout mainImportantNoticeRel;//重要通知

    private RelativeLayout mainDailyOfficeRel;//日常公务
    private RelativeLayout mainTwoLearnRel;
    private RelativeLayout mainOnlineTestRel;
    //星级
    private ImageView start1;
    private ImageView start2;
    private ImageView start3;
    private ImageView start4;
    private ImageView start5;
    /**
     * Built in initData before getData is called, so setData can rely on it when it loads the
     * avatar: circle transform, default head as both placeholder and error image, disk cache of
     * source data, memory cache skipped.
     */
    private RequestOptions myImageOptions;
    private StrokeTextView mainUserMottoTv;
    private TextView mainUserNameTv;
    private ImageView mainUserHeadImg;
    private LinearLayout mainRankingLl;
    private TextView mainRankingTv;
    private LinearLayout ll_home_pager;
    private TextView main_my_branch_chat_notice;
    // 遇用于获取百度地图接口
    private LocationClient mLocClient;// 定位相关
    private MyLocationData myLocData;// 定位数据
    private BDLocationListener myListener;// 定位监听
    //流动党员信息弹框
    private FloatPartyInfoDialog floatPartyInfoDialog;
    /**
     * Holds the last user returned by findPartyMember, passed to ModifyDataActivity. It stays null
     * until a profile load succeeds.
     */
    private UserObj userObj;
    /**
     * The update dialog's content view, inflated once in initViewOfVersion; content_update_liner
     * receives one TextView per description line.
     */
    private View versionView;
    private Dialog updateDialog;
    private LinearLayout content_update_liner;
    private LinearLayout update_cancle;
    private LinearLayout update_submit;
    /**
     * Relative path from the version response, appended to the resource base URL in downLoadApk.
     */
    private String versionAddress;
    private String versionDesc;
    /**
     * Created only when a download starts; dataUpdating uses it for both the installed and the
     * failed outcome.
     */
    private ProgressDialog pd; // 进度条对话框
    /**
     * Server version number parsed from getVerNum and compared with the installed versionCode from
     * checkVersionCode.
     */
    private int versionCode;// 版本号
    /**
     * Becomes true once onRefreshData runs and is never reset, so later profile loads in this
     * fragment's lifetime do not reopen the flow-member dialog.
     */
    private boolean isRefresh = false;
    private ViewPager main_viewpager;
    /**
     * Holds exactly two pages, added in initPagerViews: index 0 is the four-tile page and index 1
     * is the online test page. The indicator logic in onPageSelected relies on this order.
     */
    private ArrayList<View> viewList;
    private VersionUddateBean versionUddateBean;
    private RelativeLayout main_online_rel;
    private TextView main_online_notice;
    private TextView main_locat;
    private TextView titel;
    private RelativeLayout back;
    private RelativeLayout main_toutiao_rel;
    private TextView main_toutiao_notice;
    /**
     * 是否是HC版本
     */
    private boolean isHC;

    // 我的积分排行版
    private LinearLayout ll_lhpi_rank;
    /**
     * The today and total duration views are filled by todayTime and totalTime. Their label views
     * are hidden or relabelled with an hour, day or month unit depending on how large the time is.
     */
    private TextView tv_today_hour;
    private TextView tv_today_hour_lable;
    private TextView tv_today_minute;
    private TextView tv_today_minute_lable;
    private TextView tv_total_hour;
    private TextView tv_total_hour_lable;
    private TextView tv_total_minute;
    private TextView tv_total_minute_lable;
    private TextView tv_lhpi_total_integral;
    private TextView tv_lhpi_month_integral;
    private TextView tv_lhpi_rank_integral;
    /**
     * Started in initData and stopped in onDestroy.
     */
    private MessagePresenter messagePresenter;
    /**
     * Binds header views and builds the pager. isHC is read before initPagerViews because that
     * method uses it to choose tile titles and icons, and initViewOfVersion builds the update
     * dialog before any server reply can ask to show it.
     */
    @Override
    public void initView(View view) {

        // Passing this as the third argument routes the dialog's submit to submitData, which posts
        // the form via setLocData.
        floatPartyInfoDialog = new FloatPartyInfoDialog(mActivity, R.style.dialog_style, this);

        //是否是HC版本
        isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);

        ll_lhpi_rank = (LinearLayout) view.findViewById(R.id.ll_lhpi_rank);
        tv_today_hour = (TextView) view.findViewById(R.id.tv_today_hour);
        tv_today_hour_lable = (TextView) view.findViewById(R.id.tv_today_hour_lable);
        tv_today_minute = (TextView) view.findViewById(R.id.tv_today_minute);
        tv_today_minute_lable = (TextView) view.findViewById(R.id.tv_today_minute_lable);
        tv_total_hour = (TextView) view.findViewById(R.id.tv_total_hour);
        tv_total_hour_lable = (TextView) view.findViewById(R.id.tv_total_hour_lable);
        tv_total_minute = (TextView) view.findViewById(R.id.tv_total_minute);
        tv_total_minute_lable = (TextView) view.findViewById(R.id.tv_total_minute_lable);
        tv_lhpi_total_integral = (TextView) view.findViewById(R.id.tv_lhpi_total_integral);
        tv_lhpi_month_integral = (TextView) view.findViewById(R.id.tv_lhpi_month_integral);
        tv_lhpi_rank_integral = (TextView) view.findViewById(R.id.tv_lhpi_rank_integral);

        ll_home_pager = (LinearLayout) view.findViewById(R.id.ll_home_pager);
        left_line = view.findViewById(R.id.left_line);
        right_line = view.findViewById(R.id.right_line);
        start1 = (ImageView) view.findViewById(R.id.start1);
        start2 = (ImageView) view.findViewById(R.id.start2);
        start3 = (ImageView) view.findViewById(R.id.start3);
        start4 = (ImageView) view.findViewById(R.id.start4);
        start5 = (ImageView) view.findViewById(R.id.start5);
        rl_info_head = (RelativeLayout) view.findViewById(R.id.rl_info_head);
        phone_image = (ImageView) view.findViewById(R.id.phone_image);
        main_phone_tel_txt = (TextView) view.findViewById(R.id.main_phone_tel_txt);
        peraonal_modify = (ImageView) view.findViewById(R.id.peraonal_modify);
        back = (RelativeLayout) view.findViewById(R.id.back);
        titel = (TextView) view.findViewById(R.id.titel);
        main_locat = (TextView) view.findViewById(R.id.main_locat);
        mainUserHeadImg = (ImageView) view.findViewById(R.id.main_user_head_img);
        mainUserNameTv = (TextView) view.findViewById(R.id.main_user_name_tv);
        mainUserMottoTv = (StrokeTextView) view.findViewById(R.id.main_user_motto_tv);
        mainRankingLl = (LinearLayout) view.findViewById(R.id.main_ranking_ll);
        mainRankingTv = (TextView) view.findViewById(R.id.main_ranking_tv);
        homeMyInformationRel = (RelativeLayout) view.findViewById(R.id.home_my_information_rel);
        main_my_branch_chat_notice = (TextView) view.findViewById(R.id.main_my_branch_chat_notice);
        // Must run before the adapter is set, because getCount and instantiateItem read viewList.
        // It also assigns the badge TextViews that msgNumHandle writes to.
        initPagerViews();

        main_viewpager = (ViewPager) view.findViewById(R.id.main_viewpager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
        main_viewpager.setAdapter(viewPagerAdapter);
        // The back button is hidden on this page.
        back.setVisibility(View.GONE);
        initViewOfVersion();
        titel.setText("党员主页");
        main_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, so these two branches cover every page. Page 0
                // highlights the left line and page 1 the right.
                if (position == 0) {
                    left_line.setBackgroundResource(R.drawable.guide_red_btn);
                    right_line.setBackgroundResource(R.drawable.guide_graly_btn);
                } else if (position == 1) {
                    left_line.setBackgroundResource(R.drawable.guide_graly_btn);
                    right_line.setBackgroundResource(R.drawable.guide_red_btn);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Stops location updates when the fragment stops. If submitPartyMemberFoating already stopped
     * and unregistered the client after a fix, this repeats the same two calls.
     */
    @Override
    public void onStop() {
        super.onStop();
        //退出时销毁定位
        if (mLocClient != null && myListener != null) {
            // The client is stopped before the listener is unregistered, so no further callback
            // arrives for a client that is being torn down.
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
            Log.e("定位是否开启", mLocClient.isStarted() + "");
        }

    }

    /**
     * Handles the outcome of the background download started in downLoadApk. Code 11 is the
     * completion code handed to Update.getFileFromServer, and -2 is the empty message sent when
     * that call throws.
     */
    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        switch (msg.what) {
            case 11:
                // msg.obj carries the downloaded File; pd is passed along so the install step has
                // the progress dialog.
                Update.installDownloaded(mActivity, (File) msg.obj, pd);
                break;

            case -2:

                String message = (String) msg.obj;
                // The failure path in downLoadApk sends an empty message, so obj is null and the
                // generic download-failed toast is shown. A non-empty string in obj suppresses the
                // toast.
                if (message == null || message.length() <= 0) {
                    LKToastUtil.showToastShort(("下载新版本失败"));
                }
                // downLoadApk made the dialog non-cancelable while downloading; this restores it
                // before dismissing.
                pd.setCancelable(true);
                pd.dismiss();
                break;
        }
    }

    /**
     * Order matters: the image options exist before getData can answer, and the listener is
     * registered on the location client before initLocation starts it. The header is resized to
     * two fifths of the screen width, for example 1080 px wide gives 2 * 1080 / 5 = 432 px.
     */
    @Override
    public void initData() {
        messagePresenter = new MessagePresenter(this);
        messagePresenter.start();
        // Makes this fragment the single refresh target. onDestroy clears the slot only if it
        // still points here.
        RefreshDataInterface.getInstance().setRefreshData(this);
        myImageOptions = new RequestOptions();
        //设置缓存
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        //设置跳过内存缓存
        myImageOptions.skipMemoryCache(true);
        // The circle transform is applied to every avatar loaded with these options.
        myImageOptions.transform(new GlideCircleTransform(getActivity()));
        //设置图片加载过程中显示的图片
        myImageOptions.placeholder(R.mipmap.the_default_head);
        //设置图片下载失败的时候显示的图片
        myImageOptions.error(R.mipmap.the_default_head);

        //百度地图定位
        myListener = new MyLocationListener();
        mLocClient = new LocationClient(mActivity); // 声明LocationClient类
        mLocClient.registerLocationListener(myListener); // 注册一个监听函数
        initLocation(); // 初始化定位
        getData();
        LKCommonUtil.getScreenHeight(mActivity);
        int screenWidth = LKCommonUtil.getScreenWidth(mActivity); // 屏幕宽度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_info_head.getLayoutParams();
        // Integer arithmetic multiplies before dividing, so a 1080 px width gives 2160 / 5 = 432
        // exactly. A 720 px width gives 1440 / 5 = 288.
        layoutParams.height = 2 * screenWidth / 5;
        rl_info_head.setLayoutParams(layoutParams);

        getMyData();
    }

    /**
     * 获取当月积分，积分排行，总积分
     */
    private void getMyData() {
        //当月积分，积分排行
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        // The session ID comes from preferences and falls back to an empty string if none was ever
        // stored; the server decides what an empty session means.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("SESSIONID", sessionid);

        // Form-encoded POST whose reply is parsed into MyIntegralResponseObj. Only the status
        // switch below touches the three integral views.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findMyIntegralRank", paramsMap, MyIntegralResponseObj.class, new BaseCallBack<MyIntegralResponseObj>(this) {
            @Override
            public void onSuccess(String url, MyIntegralResponseObj response) {
                super.onSuccess(url, response);

                // A null parsed response ends silently without a toast.
                if (response == null) {
                    return;
                }

                int status = response.getStatus();
                String msg = response.getMsg();


                // Only the three StatusUtils codes are handled; any other status leaves the views
                // unchanged.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        String monthIntegral = response.getMonthIntegral();
                        tv_lhpi_month_integral.setText(monthIntegral);

                        // The total integral is shown and cached under TOTAL_INTEGRAL only when
                        // the log object is present. Otherwise the previous total stays on screen
                        // and in preferences.
                        UserTotalIntegralLogObj objTotalIntegral = response.getUserTotalIntegralLog();
                        if (objTotalIntegral != null) {
                            tv_lhpi_total_integral.setText(objTotalIntegral.getIntegral());
                            LKPrefUtil.putString("TOTAL_INTEGRAL", objTotalIntegral.getIntegral());
                        }
                        tv_lhpi_rank_integral.setText(response.getRank());
                        break;
                    // An expired session shows the login-overtime text and calls exitLogin on the
                    // application.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            // Any transport failure shows the generic network-anomaly toast. The views keep their
            // previous values.
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_network_anomaly));

            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    /**
     * Rebuilds the tile badges from preference counters; a missing key counts as 0. Called from
     * onResume and updateMsg. A hidden badge is set INVISIBLE, so its space in the layout is kept.
     */
    private void msgNumHandle() {
        int msgnotify = LKPrefUtil.getInt("MSGNOTIFY_NUM", 0);
        int team_num = LKPrefUtil.getInt("TEAM_NUM", 0);
        int supervise_num = LKPrefUtil.getInt("SUPERVISE_NUM", 0);//任务督查待办
        int through_num = LKPrefUtil.getInt("THROUGH_NUM", 0);
        int achievementsform_num = LKPrefUtil.getInt("ACHIEVEMENTSFORM_NUM", 0);
        int targettast_num = LKPrefUtil.getInt("TARGETTAST_NUM", 0);
        int myTask_msg_num = LKPrefUtil.getInt("MY_TASK_MSG_NUM", 0);//个人中心待办

        //两学一做 消息数目
        int constit_num = LKPrefUtil.getInt("CONSTIT_NUM", 0);
        int speech_num = LKPrefUtil.getInt("SPEECH_NUM", 0);
        int lr_num = LKPrefUtil.getInt("LEARN_LR_NUM", 0);
        int le_num = LKPrefUtil.getInt("LEARN_LE_NUM", 0);

        // The important-notice badge shows only its own counter. Clicking the tile resets that
        // counter to 0, and the badge clears on the next call.
        if (msgnotify > 0) {
            mainImportantNoticeNotice.setVisibility(View.VISIBLE);
            mainImportantNoticeNotice.setText(msgnotify + "");
        } else {
            mainImportantNoticeNotice.setVisibility(View.INVISIBLE);
        }

        // The daily-office badge shows the sum of six counters. For example team 2, supervise 1
        // and the rest 0 gives "3".
        if (team_num > 0 || supervise_num > 0 || through_num > 0 || achievementsform_num > 0 || targettast_num > 0 || myTask_msg_num > 0) {
            mainDailyOfficeNotice.setVisibility(View.VISIBLE);
            mainDailyOfficeNotice.setText((team_num + supervise_num + through_num + achievementsform_num + targettast_num + myTask_msg_num) + "");
        } else {
            mainDailyOfficeNotice.setVisibility(View.INVISIBLE);
        }

        // All four learning counters are summed. With isHC the sum goes on the online-test tile on
        // page 1; otherwise it goes on the two-learn tile on page 0.
        if (isHC) {
            if (constit_num > 0 || speech_num > 0 || lr_num > 0 || le_num > 0) {
                int endTotal = constit_num + speech_num + lr_num + le_num;
                mainOnlineTestNotice.setVisibility(View.VISIBLE);
                mainOnlineTestNotice.setText(endTotal + "");
            } else {
                mainOnlineTestNotice.setVisibility(View.INVISIBLE);
            }
        } else {
            if (constit_num > 0 || speech_num > 0 || lr_num > 0 || le_num > 0) {
                int total = constit_num + speech_num + lr_num + le_num;
                mainTwoLearnNotice.setVisibility(View.VISIBLE);
                mainTwoLearnNotice.setText(total + "");
            } else {
                mainTwoLearnNotice.setVisibility(View.INVISIBLE);
            }

            // Without isHC the online tile shows only the lr and le counts. For example constit 3,
            // lr 1, le 2 puts 6 on the two-learn tile and 3 on the online tile.
            if (lr_num > 0 || le_num > 0) {
                int learnTotal = lr_num + le_num;
                main_online_notice.setVisibility(View.VISIBLE);
                main_online_notice.setText(learnTotal + "");
            } else {
                main_online_notice.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 获取屏幕尺寸
     *
     * @return 屏幕尺寸
     */
    private double getScreenSizeOfDevice() {
        // Returns the physical diagonal in inches: pixel diagonal divided by densityDpi. For
        // example 1080x1920 at 480 dpi gives sqrt(1166400 + 3686400) ≈ 2202.9, and 2202.9 / 480 ≈
        // 4.59.
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        double x = Math.pow(width, 2);

        double y = Math.pow(height, 2);

        double diagonal = Math.sqrt(x + y);

        int dens = dm.densityDpi;

        double screenSize = diagonal / dens;

        return screenSize;
    }


    /**
     * Only header and rank views route to onClick here; the pager tiles get their own listeners in
     * onclickListener.
     */
    @Override
    public void initEvent() {
        phone_image.setOnClickListener(this);
        mainRankingLl.setOnClickListener(this);
        peraonal_modify.setOnClickListener(this);
        homeMyInformationRel.setOnClickListener(this);
        ll_lhpi_rank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_image:// 点击电话图标
                // Shows or hides the phone number without a server call; the number itself is set
                // by setData and onResume.
                if (visible == 0) {
                    main_phone_tel_txt.setVisibility(View.VISIBLE);
                    visible = 1;
                } else if (visible == 1) {
                    main_phone_tel_txt.setVisibility(View.GONE);
                    visible = 0;
                }
                break;
            case R.id.main_ranking_ll:
                //进入排行列表页面
                startActivity(new Intent(getActivity(), LearnRankAllActivity.class));
                break;
            case R.id.peraonal_modify:
                //编辑个人信息
                Intent intent = new Intent(mActivity, ModifyDataActivity.class);
                // userObj is null if no profile load has succeeded yet, and the extra is then
                // null.
                intent.putExtra(IntentKey.PARTY_USER_INFO, userObj);
                startActivity(intent);
                break;
            case R.id.home_my_information_rel:
                startActivity(new Intent(getActivity(), ChatActivity.class));
                break;
            // Launched through mActivity rather than the fragment, unlike the other cases.
            case R.id.ll_lhpi_rank:
                //进入积分排行页面
                mActivity.startActivity(new Intent(mActivity, IntegralRankActivity.class));
                break;
        }
    }

    /**
     * Posts the stored user id and session ID. Every successful reply refreshes learning times,
     * saves the user and runs updateVersion, including reloads triggered by onRefreshData.
     */
    private void getData() {
        HashMap<String, Object> paramsObject = new HashMap<>();
        String id = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        paramsObject.put("id", id);
        paramsObject.put("SESSIONID", sessionId);

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findPartyMember", paramsObject, HomeGetPartyInfoObj.class, new BaseCallBack<HomeGetPartyInfoObj>(MyFristPager.this) {
            @Override
            public void onSuccess(String url, HomeGetPartyInfoObj response) {
                super.onSuccess(url, response);
                if (response == null) {
                    return;
                }

                int status = response.getStatus();
                String msg = response.getMsg();
                // The rank is written for any non-null response, before the status is checked, so
                // even an error reply updates it.
                mainRankingTv.setText(response.getRank() + "");
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Both learning times are in seconds. todayTime and totalTime convert them
                        // into hour, day or month units.
                        LearningProfileObj entity = response.getLearningProfile();
                        if (entity != null) {
                            todayTime(entity.getTodayHours());
                            totalTime(entity.getTotalHours());
                        }

                        //党员信息
                        userObj = response.getUser();
                        if (userObj != null) {
                            setData(userObj);
                        }

                        // The version check runs only after a successful profile load, so the
                        // update dialog never appears before user data.
                        updateVersion();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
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
                LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * Copies user fields into preferences under InfoFinlist keys and a few string keys. It then
     * fills the header, loads the avatar, draws the stars and may open the flow-member dialog.
     */
    private void setData(UserObj entity) {
        LKPrefUtil.putString(InfoFinlist.USER_ADDRESS, entity.getAddress());
        LKPrefUtil.putInt(InfoFinlist.STARTCOUNT, entity.getStarCount());
        LKPrefUtil.putString(InfoFinlist.USER_ID, entity.getId());
        LKPrefUtil.putString(InfoFinlist.USER_PHONE, entity.getCellPhoneNum());
        LKPrefUtil.putString(InfoFinlist.ACCOUNT, entity.getAccount());
        LKPrefUtil.putString(InfoFinlist.STAGE, entity.getStage());
        LKPrefUtil.putString(InfoFinlist.DEVELOPMENT, entity.getDevelopment());
        LKPrefUtil.putString("ORG_DUTIES", entity.getOrgDuties());
        LKPrefUtil.putString(InfoFinlist.USER_NAME, entity.getName());
        LKPrefUtil.putString(InfoFinlist.USER_PHOTO, entity.getImgPath());
        LKPrefUtil.putString(InfoFinlist.USER_MOTTO, entity.getMotto());

        // Only the value 1 counts as joined; 0 or any other number stores false.
        if (entity.getIsJoinGroup() == 1) {
            LKPrefUtil.putBoolean("ISJOINGROUP", true);
        } else {
            LKPrefUtil.putBoolean("ISJOINGROUP", false);
        }

        //组织信息
        OrgMinistryObj orgObj = entity.getOrgMinistry();
        // ORG_NAME is written from the ministry first. When a party branch exists, the branch name
        // written below replaces it.
        if (orgObj != null) {
            LKPrefUtil.putString(InfoFinlist.ORG_ID, orgObj.getId());
            LKPrefUtil.putString(InfoFinlist.ORG_NAME, orgObj.getName());
        }

        //党支部信息
        PartyBranchObj branch = entity.getPartyBranch();

        /**
         * 推送启用
         */
        JPushInterface.resumePush(PartyApplication.getInstance().getApplicationContext());
        // Branch fields are written after the ministry fields, so the branch name wins in
        // ORG_NAME.
        if (branch != null) {
            LKPrefUtil.putString(InfoFinlist.ORG_NAME, branch.getName());
            LKPrefUtil.putString(InfoFinlist.GROUP_ID, branch.getGroupId());
            LKPrefUtil.putString(InfoFinlist.BRANCH_ID, branch.getId());
        }

        //角色信息
        RoleObj role = entity.getRole();
        // ROLE_TYPR keeps its old value when the reply has no role object.
        if (role != null) {
            int type = role.getType();
            LKPrefUtil.putInt(InfoFinlist.ROLE_TYPR, type);
        }

        // As with the group flag, only 1 stores true under ISFLOW.
        if (entity.getIsFlow() == 1) {
            LKPrefUtil.putBoolean("ISFLOW", true);
        } else {
            LKPrefUtil.putBoolean("ISFLOW", false);
        }

        mainUserNameTv.setText(entity.getName());
        main_phone_tel_txt.setText(entity.getCellPhoneNum());
        mainUserMottoTv.setText(entity.getMotto());
        // The avatar URL is the resource base plus the relative image path. With a broken path the
        // error image from myImageOptions is shown instead.
        Glide.with(mActivity).load("http://203.0.113.9:8087/res/" + entity.getImgPath()).apply(myImageOptions).into(mainUserHeadImg);

        // Star images are redrawn from the same star count that was just stored under STARTCOUNT.
        startCount(entity.getStarCount());

        // The dialog opens only when the pop flag is 1 and no refresh has run yet in this
        // fragment.
        if (entity.getIsFlowPoP() == 1) {
            if (!isRefresh) {
                floatPartyInfoDialog.show();
            }
        }
    }

    /**
     * Each of five preference keys holds accumulated seconds. Under 60 seconds nothing is sent and
     * the value is kept. Up to 100 minutes the whole value is sent; above that, 6000 seconds are
     * sent. For example 7500 s is 125 minutes, so "DYN" is sent with 6000.
     */
    private void sybmitLearnTime() {
        long time_dynamic = LKPrefUtil.getLong(LKOtherFinalList.WN_DYNAMIC_TIME, 0L);
        long min_dynamic = time_dynamic / 60;
        if (min_dynamic > 100) {
            recordTime("DYN", 100 * 60);
        } else if (min_dynamic >= 1) {
            recordTime("DYN", Long.valueOf(time_dynamic));
        }

        // Same rule for the communication time under type "COU".
        long time_communication = LKPrefUtil.getLong(LKOtherFinalList.LEARN_COMMUNICATION_TIME, 0L);
        long min_cu = time_communication / 60;
        if (min_cu > 100) {
            recordTime("COU", 100 * 60);
        } else if (min_cu >= 1) {
            recordTime("COU", Long.valueOf(time_communication));
        }

        // Same rule for the mind time under type "SOU".
        long time_mind = LKPrefUtil.getLong(LKOtherFinalList.PARTY_MIND_TIME, 0L);
        long min_mind = time_mind / 60;
        if (min_mind > 100) {
            recordTime("SOU", 100 * 60);
        } else if (min_mind >= 1) {
            recordTime("SOU", Long.valueOf(time_mind));
        }

        // Same rule for the spirit time under type "SPI".
        long time_spirit = LKPrefUtil.getLong(LKOtherFinalList.XL_SPIRIT_TIME, 0L);
        long min_spirit = time_spirit / 60;
        if (min_spirit > 100) {
            recordTime("SPI", 100 * 60);
        } else if (min_spirit >= 1) {
            recordTime("SPI", Long.valueOf(time_spirit));
        }
        // Same rule for the uprising time under type "UPR".
        long time_hw_uprising = LKPrefUtil.getLong(LKOtherFinalList.HW_UPRISING_TIME, 0L);
        long min_uh = time_hw_uprising / 60;
        if (min_uh > 100) {
            recordTime("UPR", 100 * 60);
        } else if (min_uh >= 1) {
            recordTime("UPR", Long.valueOf(time_hw_uprising));
        }
    }

    /**
     * 上传时间
     */
    public void recordTime(String type, long time) {
        // Sends one learning record: session, platform, type, seconds in diff, app version code
        // and device model. The form POST passes false where the other requests here pass true.
        HashMap<String, Object> createMap = new HashMap<>();
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        createMap.put("SESSIONID", sessionid);
        createMap.put("app", "Android");
        createMap.put("learningType", type);
        createMap.put("diff", time);
        createMap.put("version", SystemUtil.checkVersionCode() + "");
        createMap.put("device", SystemUtil.getSystemModel()); //设备型号
        // Maps the type back to its preference key. An unknown type gives null, and then no
        // counter is touched after success.
        final String timeKey = learnTimeKey(type);
        // Snapshot of the stored seconds taken when the request is built, not the diff argument.
        final long sentTime = timeKey == null ? 0L : LKPrefUtil.getLong(timeKey, 0L);

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/submitLearningStatistics", createMap, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj response) {
                super.onSuccess(url, response);
                if (response == null) {
                    return;
                }

                int status = response.getStatus();
                String msg = response.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:

                        if (timeKey != null) {
                            // Subtracting the snapshot keeps time added while the request was in
                            // flight. For example 7500 stored at send and 7560 at reply leaves 60;
                            // 0 or less removes the key.
                            long left = LKPrefUtil.getLong(timeKey, 0L) - sentTime;
                            if (left > 0) {
                                LKPrefUtil.putLong(timeKey, left);
                            } else {
                                LKPrefUtil.clearSP(timeKey);
                            }
                        }

                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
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
                LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_network_anomaly));
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * The five codes match the ones sybmitLearnTime sends; any other string returns null.
     */
    private String learnTimeKey(String type) {
        switch (type) {
            case "DYN":
                return LKOtherFinalList.WN_DYNAMIC_TIME;
            case "COU":
                return LKOtherFinalList.LEARN_COMMUNICATION_TIME;
            case "SOU":
                return LKOtherFinalList.PARTY_MIND_TIME;
            case "SPI":
                return LKOtherFinalList.XL_SPIRIT_TIME;
            case "UPR":
                return LKOtherFinalList.HW_UPRISING_TIME;
            default:
                return null;
        }
    }

    /**
     * Layout inflated as this fragment's root view; initView looks up its views in it.
     */
    @Override
    public int getContentView() {
        return R.layout.fragment_my_home;
    }

    /**
     * Values saved in preferences replace the motto and phone text only when non-empty, so an
     * empty stored value keeps whatever setData showed.
     */
    @Override
    public void onResume() {
        super.onResume();
        String userMotto = LKPrefUtil.getString(InfoFinlist.USER_MOTTO, "");
        String userPhone = LKPrefUtil.getString(InfoFinlist.USER_PHONE, "");
        if (!TextUtils.isEmpty(userMotto)) {
            mainUserMottoTv.setText(userMotto + "");
        }
        if (!TextUtils.isEmpty(userPhone)) {
            main_phone_tel_txt.setText(userPhone + "");
        }

        // Badges are recomputed on every resume, picking up counters changed while other screens
        // were open.
        msgNumHandle();

        //提交学习时长
        sybmitLearnTime();
    }

    /**
     * Configures and starts a single location request with address, description and POI data,
     * which the listener logs and submitPartyMemberFoating reads.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();//创建配置类对象
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gs84");//可选，默认国测局加密，设置返回经纬度坐标类型
        option.setScanSpan(0); //开启周期性定位，这里我设置的是不开启，如果开启能自动定位
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(true);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        // Options must be applied before start, or the client would start with its defaults.
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    /**
     * Triggered through RefreshDataInterface. Setting isRefresh first stops the reloaded profile
     * from reopening the flow-member dialog.
     */
    @Override
    public void onRefreshData(Object params) {
        isRefresh = true;
        getData();
    }

    /**
     * Any message update recomputes every badge from preferences; the message content is not read.
     */
    @Override
    public void updateMsg(Message msg) {
        msgNumHandle();
    }

    /**
     * The dialog's form fields are forwarded unchanged; source is posted as comeBackDate.
     */
    @Override
    public void submitData(String province, String city, String county, String town, String inPartyName, String source) {
        //flow
        setLocData(province, city, county, town, inPartyName, source);
    }

    /**
     * Builds a diagnostic log text from the fix, with extra fields chosen by location type, then
     * hands the fix to submitPartyMemberFoating, which stops further updates.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogOperate.e("定位======================");
            // Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // GPS fixes add speed, satellites, altitude, direction and address; network fixes add
            // address and operator. The error types only add a description.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            // The POI list may be null, so size and entries are logged only when it is present.
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            Log.i("BaiduLocationApiDem", sb.toString());
            Log.i("BaiduLocationApiDem", sb.toString());

            // Called for every delivered fix, whether it succeeded or failed; an error result
            // simply has no city.
            submitPartyMemberFoating(location);

        }
    }

    /**
     * 停止定位并显示所在城市
     */
    private void submitPartyMemberFoating(BDLocation location) {
        // Stops and unregisters the client so only one fix is used. A non-empty city is shown in
        // brackets, otherwise the stored user address, which gives "[]" if none was ever saved.
        LogOperate.d("百度地图定位=============" + location.toString());
        mLocClient.stop();
        mLocClient.unRegisterLocationListener(myListener);
        String city = location.getCity();
        LKPrefUtil.getBoolean("ISFLOW", false);//浮动党员
        if (!TextUtils.isEmpty(city)) {
            main_locat.setText("[" + location.getCity() + "]");
        } else {
            String userAddress = LKPrefUtil.getString(InfoFinlist.USER_ADDRESS, "");
            main_locat.setText("[" + userAddress + "]");
        }
    }

    /**
     * @param province 省
     * @param city     城市
     * @param county   区县
     * @param town     乡镇
     */
    public void setLocData(String province, String city, String county, String town, String infartyOrgName, String comeBackData) {
        // Posts the flow-member form with the session ID. It uses the plain CallBack rather than
        // BaseCallBack, unlike the profile and rank requests.
        HashMap<String, Object> paramsMap = new HashMap<>();
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        paramsMap.put("SESSIONID", sessionid);
        paramsMap.put("province", province);
        paramsMap.put("city", city);
        paramsMap.put("county", county);
        paramsMap.put("town", town);
        paramsMap.put("inPartyOrgName", infartyOrgName);
        paramsMap.put("comeBackDate", comeBackData);

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/submitFlowInfo", paramsMap, BaseBean.class, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(String url, BaseBean response) {
                super.onSuccess(url, response);
                if (response == null) {
                    return;
                }
                int status = response.getStatus();
                String msg = response.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // On success the submit time is stored in milliseconds under
                        // SUBMIT_TIME_FLOAT and the form dialog is closed.
                        LKPrefUtil.putLong(FinalList.SUBMIT_TIME_FLOAT, System.currentTimeMillis());
                        if (floatPartyInfoDialog != null) {
                            floatPartyInfoDialog.dismiss();
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:

                        LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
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

                LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_network_anomaly));

            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * Paints the first starCount stars red and the rest gray. For example 3 gives three red then
     * two gray; 0, negative values or anything above 5 give five gray stars.
     */
    private void startCount(int starCount) {
        if (starCount == 1) {
            start1.setImageResource(R.mipmap.red_star);
            start2.setImageResource(R.mipmap.gray_star);
            start3.setImageResource(R.mipmap.gray_star);
            start4.setImageResource(R.mipmap.gray_star);
            start5.setImageResource(R.mipmap.gray_star);
        } else if (starCount == 2) {
            start1.setImageResource(R.mipmap.red_star);
            start2.setImageResource(R.mipmap.red_star);
            start3.setImageResource(R.mipmap.gray_star);
            start4.setImageResource(R.mipmap.gray_star);
            start5.setImageResource(R.mipmap.gray_star);
        } else if (starCount == 3) {
            start1.setImageResource(R.mipmap.red_star);
            start2.setImageResource(R.mipmap.red_star);
            start3.setImageResource(R.mipmap.red_star);
            start4.setImageResource(R.mipmap.gray_star);
            start5.setImageResource(R.mipmap.gray_star);
        } else if (starCount == 4) {
            start1.setImageResource(R.mipmap.red_star);
            start2.setImageResource(R.mipmap.red_star);
            start3.setImageResource(R.mipmap.red_star);
            start4.setImageResource(R.mipmap.red_star);
            start5.setImageResource(R.mipmap.gray_star);
        } else if (starCount == 5) {
            start1.setImageResource(R.mipmap.red_star);
            start2.setImageResource(R.mipmap.red_star);
            start3.setImageResource(R.mipmap.red_star);
            start4.setImageResource(R.mipmap.red_star);
            start5.setImageResource(R.mipmap.red_star);
        } else {
            start1.setImageResource(R.mipmap.gray_star);
            start2.setImageResource(R.mipmap.gray_star);
            start3.setImageResource(R.mipmap.gray_star);
            start4.setImageResource(R.mipmap.gray_star);
            start5.setImageResource(R.mipmap.gray_star);
        }
    }

    /**
     * Builds the update dialog once. updateVersion fills its description and shows it only when a
     * newer version exists.
     */
    private void initViewOfVersion() {
        versionView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_version_update, null);

        content_update_liner = (LinearLayout) versionView.findViewById(R.id.content_update_liner);
        update_cancle = (LinearLayout) versionView.findViewById(R.id.update_cancle);
        update_submit = (LinearLayout) versionView.findViewById(R.id.update_submit);

        update_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the next successful profile load checks the
                // version again.
                updateDialog.dismiss();
            }
        });

        update_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断手机Sdcard权限
                boolean requestSD = LKPermissionUtil.getInstance().requestSD(mActivity);
                if (!requestSD) {
                    return;
                }

                // The download starts before the dialog is dismissed; progress then shows in the
                // separate ProgressDialog.
                downLoadApk();
                updateDialog.dismiss();

            }
        });

        // MyUtil.showDialogVersion receives the inflated view, a style and Gravity.NO_GRAVITY, and
        // returns the dialog that the buttons above and updateVersion use.
        updateDialog = MyUtil.showDialogVersion(getActivity(), versionView, R.style.transparentFrameWindowStyle, Gravity.NO_GRAVITY, true);
    }


    /**
     * 动态生成在textview中的版本描述
     */
    private void versionDescDate(String versionDesc) {

        // Replaces the dialog text with one 15 sp TextView per ';'-separated piece. Text without
        // ';' or null leaves the old views, so updateVersion appends a ';' first. Any exception
        // here is swallowed.
        try {
            if (versionDesc != null && versionDesc.contains(";")) {
                // String.split drops trailing empty strings, so "Fix A;Fix B;" yields two lines,
                // not three.
                String[] desc = versionDesc.split(";");
                content_update_liner.removeAllViews();
                for (String s : desc) {
                    TextView textView = new TextView(getActivity());
                    textView.setText(s);
                    textView.setTextSize(15);
                    content_update_liner.addView(textView);
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private int checkVersionCode() {
        // Returns the installed versionCode, or 0 when the fragment is detached or the package
        // lookup fails. In those cases any positive server version counts as newer.
        if (getActivity() != null) {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
            return info.versionCode;
        }
        return 0;
    }


    //下载新版本
    private void downLoadApk() {
        // The progress dialog blocks cancel until dataUpdating restores it. The file fetch runs on
        // a new thread and gets pd, mHandler and completion code 11.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //进度条样式
        pd.setMessage("正在下载更新");
        pd.setCancelable(false);
        pd.show();

        new Thread(new Runnable() {
            public void run() {
                try {
                    // The download URL is the resource base plus versionAddress from the last
                    // version reply.
                    Update.getFileFromServer(
                            "http://203.0.113.9:8087/res/" + versionAddress, pd, mHandler, 11);
                } catch (Exception e) {
                    // Any exception from the fetch becomes an empty -2 message, which dataUpdating
                    // turns into a failure toast and dismisses pd.
                    mHandler.sendEmptyMessage(-2);
                }
            }
        }).start();
    }



    /**
     * The flow-member dialog is closed when the fragment pauses. setData may open it again on a
     * later profile load if no refresh has happened.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (floatPartyInfoDialog != null) {
            if (floatPartyInfoDialog.isShowing()) {
                floatPartyInfoDialog.dismiss();
            }
        }
    }

    /**
     * Stops the presenter started in initData. The refresh slot is cleared only if it still points
     * to this fragment, so a newer instance's registration is left intact.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messagePresenter != null) messagePresenter.stop();
        if (RefreshDataInterface.getInstance().getmRefresh() == this) {
            RefreshDataInterface.getInstance().setRefreshData(null);
        }
    }

    /**
     * Inflates both pager pages and keeps references to their tiles and badges. Page 0 has the
     * important-notice, daily-office, two-learn and headline tiles; page 1 has the online-test and
     * online tiles.
     */
    private void initPagerViews() {
        viewList = new ArrayList<View>();
        View lear_now_rl = LayoutInflater.from((getActivity())).inflate(R.layout.frist_mytask_four_linear, null);
        mainImportantNoticeRel = (RelativeLayout) lear_now_rl.findViewById(R.id.main_Important_notice_rel);//重要通知
        mainImportantNoticeImage = (ImageView) lear_now_rl.findViewById(R.id.main_Important_notice_image);
        mainImportantNoticeNotice = (TextView) lear_now_rl.findViewById(R.id.main_Important_notice_notice);

        mainDailyOfficeRel = (RelativeLayout) lear_now_rl.findViewById(R.id.main_daily_Office_rel);//日常公务
        mainDailyOfficeImage = (ImageView) lear_now_rl.findViewById(R.id.main_daily_Office_image);
        mainDailyOfficeNotice = (TextView) lear_now_rl.findViewById(R.id.main_daily_Office_notice);

        mainTwoLearnRel = (RelativeLayout) lear_now_rl.findViewById(R.id.main_two_learn_rel);//两学一做
        mainTwoLearnImage = (ImageView) lear_now_rl.findViewById(R.id.main_two_learn_image);
        mainTwoLearnNotice = (TextView) lear_now_rl.findViewById(R.id.main_two_learn_notice);
        TextView tv_talk_about_title = (TextView) lear_now_rl.findViewById(R.id.tv_talk_title);

        main_toutiao_rel = (RelativeLayout) lear_now_rl.findViewById(R.id.main_toutiao_rel);//头条
        main_toutiao_notice = (TextView) lear_now_rl.findViewById(R.id.main_toutiao_notice);
        TextView tv_cx_title = (TextView) lear_now_rl.findViewById(R.id.tv_cx_text);

        ImageView imageView = (ImageView) lear_now_rl.findViewById(R.id.main_toutiao_image);

        View lear_now_linear = LayoutInflater.from((getActivity())).inflate(R.layout.frist_mytask_linear, null);
        mainOnlineTestRel = (RelativeLayout) lear_now_linear.findViewById(R.id.main_online_test_rel);//在线测试(在线学习)
        mainOnlineTestImage = (ImageView) lear_now_linear.findViewById(R.id.main_online_test_image);
        mainOnlineTestNotice = (TextView) lear_now_linear.findViewById(R.id.main_online_test_notice);
        TextView tv_two_learn_title = (TextView) lear_now_linear.findViewById(R.id.tv_tow_learn);

        main_online_rel = (RelativeLayout) lear_now_linear.findViewById(R.id.main_online_rel);//两学一做在线学习
        main_online_notice = (TextView) lear_now_linear.findViewById(R.id.main_online_notice);

        // Runs after every tile view is looked up, since each listener is attached to one of those
        // fields.
        onclickListener();

        // Adding order fixes page indices: this page is position 0, matching the left indicator
        // line.
        viewList.add(lear_now_rl);
        viewList.add(lear_now_linear);

        // With isHC, titles and icons change and the online tile is set INVISIBLE, so it keeps its
        // space and cannot be tapped.
        if (isHC) {
            tv_talk_about_title.setText("议人议事..");
            tv_cx_title.setText("渭南先锋..");
            tv_two_learn_title.setText("两学一做");
            imageView.setImageResource(R.mipmap.icon_recommned);
            main_online_rel.setVisibility(View.INVISIBLE);
            mainOnlineTestImage.setImageResource(R.mipmap.online_learning);
            mainTwoLearnImage.setImageResource(R.mipmap.icon_talk_pm);
        } else {
            tv_talk_about_title.setText("两学一做");
            tv_cx_title.setText("组工头条");
            imageView.setImageResource(R.mipmap.icon_shouye_zhugong);
        }
    }

    /**
     * Attaches one listener per tile. Several tiles choose their target from isHC, as the comments
     * on them note.
     */
    private void onclickListener() {

        mainImportantNoticeRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ImportantNotifyActivity.class));
                // The notice counter is zeroed after opening the screen; the badge disappears on
                // the next msgNumHandle call, normally the next onResume.
                LKPrefUtil.putInt("MSGNOTIFY_NUM", 0);
            }
        });

        mainDailyOfficeRel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening daily office does not reset any counter; those six counters are only
                // read here.
                startActivity(new Intent(getActivity(), DailyOfficialActivity.class));
            }
        });
        //两学一做（HC版本为议人议事）
        mainTwoLearnRel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isHC) {
                    startActivity(new Intent(getActivity(), TalkAboutListActivity.class));
                } else {
                    // Sends the action "GO_TOWLEARN" as a broadcast instead of starting an
                    // activity, so whatever receiver listens for it handles navigation.
                    getActivity().sendBroadcast(new Intent("GO_TOWLEARN"));
                }
            }
        });

        //HC版本进入两学一做，否则进入头条
        mainOnlineTestRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHC) {
                    getActivity().sendBroadcast(new Intent("GO_TOWLEARN"));
                } else {
                    Intent intent = new Intent(getActivity(), HeadLinesActivity.class);
                    // HeadLinesActivity gets TOUTIAO 1 here and 2 from the headline tile, the only
                    // difference between the two launches.
                    intent.putExtra("TOUTIAO", 1);
                    getActivity().startActivity(intent);
                }
            }
        });

        main_toutiao_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHC) {
                    Intent intent = new Intent(getActivity(), RecommendeActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HeadLinesActivity.class);
                    intent.putExtra("TOUTIAO", 2);
                    getActivity().startActivity(intent);
                }
            }
        });

        //            两学一做在线学习
        main_online_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHC) {
                    // Resets LERN_NUM before opening the exam list; msgNumHandle reads other keys,
                    // so this badge keeps its count until those change.
                    LKPrefUtil.putInt("LERN_NUM", 0);
                    Intent intent = new Intent(getActivity(), ExamListActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Fetches the latest version with a GET and no parameters. A newer version fills the
     * description and shows the dialog built in initViewOfVersion; unlike the other requests,
     * there is no login-overtime case.
     */
    private void updateVersion() {
        //获取最新版本信息
        HashMap<String, Object> map = new HashMap<String, Object>();
        LKHttp.get("http://203.0.113.9:8087/wn/mobile/getAppVersion", map, VersionUddateObj.class, new CallBack<VersionUddateObj>() {
            @Override
            public void onSuccess(String url, VersionUddateObj response) {
                super.onSuccess(url, response);
                if (response == null) {
                    return;
                }
                int status = response.getStatus();
                String msg = response.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        versionUddateBean = response.getVersion();
                        if (versionUddateBean != null) {
                            // The appended ';' makes single-line content go through the split in
                            // versionDescDate. For example "Fix A" becomes "Fix A;", which shows
                            // one line.
                            versionDesc = versionUddateBean.getContent() + ";";
                            versionAddress = versionUddateBean.getImgPath();
                            versionCode = Integer.parseInt(versionUddateBean.getVerNum());
                            try {
                                //比较版本号看是否更新
                                if (versionCode > checkVersionCode()) {
                                    versionDescDate(versionDesc);
                                    updateDialog.show();

                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);

                LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_network_anomaly));

            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 今天
     *
     * @param time
     */
    private void todayTime(long time) {
        // Converts today's seconds for display. Under 60 s shows 0 minutes with hours hidden;
        // under an hour shows whole minutes, for example 1500 gives 25. Under a day shows hours
        // plus leftover minutes, for example 5400 gives 1 and 30. A day or more matches no branch
        // and leaves the views as they were.
        long secondsPerHour = 3600;
        long secondsPerMinute = 60;
        long hour = time / secondsPerHour;
        long minute = time / secondsPerMinute;
        String str1;
        String str2;

        if (hour == 0 && (time / 60) == 0) {
            tv_today_hour.setVisibility(View.GONE);
            tv_today_hour_lable.setVisibility(View.GONE);
            tv_today_minute.setText("0");
        } else if (hour == 0 && (time / 60) > 0) {
            tv_today_hour.setVisibility(View.GONE);
            tv_today_hour_lable.setVisibility(View.GONE);
            tv_today_minute.setText(minute + "");
        } else if (hour > 0 && ((time / 86400) == 0)) {
            tv_today_hour_lable.setVisibility(View.VISIBLE);
            tv_today_hour.setVisibility(View.VISIBLE);
            str1 = time / secondsPerHour + "";
            // The leftover minutes drop the whole hours first, so 3700 s gives 3700 − 3600 = 100,
            // and 100 / 60 = 1 minute.
            str2 = (time - (secondsPerHour * hour)) / secondsPerMinute + "";
            tv_today_hour.setText(str1 + "");
            tv_today_minute.setText(str2 + "");
            tv_today_hour_lable.setText("小时");
        }
    }

    /**
     * 总时间
     *
     * @param time 总时长
     */
    private void totalTime(long time) {
        // Picks the largest unit pair for the total seconds: minutes, hours and minutes, days and
        // hours, or months and days, with a month counted as 30 days (2592000 s). For example
        // 90061 s gives 1 day and 3661 / 3600 = 1 hour, and 2678400 s gives 1 month and 1 day.
        long secondsPerHour = 3600;
        long secondsPerMinute = 60;
        long minute = time / 60;
        long hour = time / secondsPerHour;
        long date = time / 86400;
        long month = time / 2592000;
        long day = time / 86400;
        String str1, str2;

        // Under 60 seconds the minute count is 0, so "0" is shown and the hour views are hidden.
        if (minute == 0) {
            tv_total_hour.setVisibility(View.GONE);
            tv_total_hour_lable.setVisibility(View.GONE);
            tv_total_minute.setText("0");
        } else if (hour == 0 && minute > 0) {
            tv_total_hour.setVisibility(View.GONE);
            tv_total_hour_lable.setVisibility(View.GONE);
            tv_total_minute.setText(minute + "");
        } else if (hour > 0 && (date == 0)) {
            tv_total_hour_lable.setVisibility(View.VISIBLE);
            tv_total_hour.setVisibility(View.VISIBLE);
            str1 = time / secondsPerHour + "";
            str2 = (time - (secondsPerHour * hour)) / secondsPerMinute + "";
            tv_total_hour.setText(str1 + "");
            tv_total_minute.setText(str2 + "");
            tv_total_hour_lable.setText("小时");
        } else if (day > 0 && (month == 0)) {
            tv_total_hour_lable.setVisibility(View.VISIBLE);
            tv_total_hour.setVisibility(View.VISIBLE);
            str1 = time / 86400 + "";
            str2 = (time - (day * 86400)) / secondsPerHour + "";
            tv_total_hour.setText(str1 + "");
            tv_total_minute.setText(str2 + "");

            tv_total_hour_lable.setText("天");
            tv_total_minute_lable.setText("小时");
        } else if (month > 0) {
            tv_total_hour_lable.setVisibility(View.VISIBLE);
            tv_total_hour.setVisibility(View.VISIBLE);
            str1 = time / 2592000 + "";
            str2 = (time - (month * 2592000)) / 86400 + "";
            tv_total_hour.setText(str1 + "");
            tv_total_minute.setText(str2 + "");

            tv_total_hour_lable.setText("月");
            tv_total_minute_lable.setText("天");
        }
    }

    /**
     * Serves the two pre-inflated views instead of creating pages. instantiateItem adds the view
     * and returns the same object, isViewFromObject checks identity, and destroyItem only detaches
     * it, so the tile fields bound in initPagerViews stay valid.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Always 2, the number of pages added in initPagerViews.
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            Log.e("执行", "zjoxasd" + viewList.size());
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

}
