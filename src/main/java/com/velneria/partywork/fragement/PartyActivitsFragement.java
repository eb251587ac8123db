/*
 * Home screen for the organization-life tab, shown as a fragment. It displays the member's profile
 * card (name, phone, motto, round avatar and a five-star rating) and the city from one location
 * fix, and offers tiles that open other screens. initView finds and sizes the views and builds the
 * update dialog; initData registers for refresh callbacks, starts location and requests banners
 * and the profile. A successful profile response goes through setData, which writes the profile
 * into preferences and fills the card, and then triggers updateVersion. A newer server version
 * shows the dialog, whose download thread reports back through handler messages that dataUpdating
 * turns into an install. initView must run before any update check, because versionDescDate and
 * the update buttons use the dialog views it creates.
 */
package com.velneria.partywork.fragement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.HeadLinesActivity;
import com.velneria.partywork.activity.ModifyDataActivity;
import com.velneria.partywork.activity.ThreeCreatActivity;
import com.velneria.partywork.activity.activitis.PartyActivitiesActivity;
import com.velneria.partywork.activity.doublegrasppromotion.DoubleGraspPromotionListActivity;
import com.velneria.partywork.activity.recommende.RecommendeActivity;
import com.velneria.partywork.activity.talk.TalkAboutListActivity;
import com.velneria.partywork.activity.threeclass.TMCListActivity;
import com.velneria.partywork.activity.threeclass.plan.ThreeClassPlanActivity;
import com.velneria.partywork.adapter.PartyMHeaderAdapter;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BannerBean;
import com.velneria.partywork.bean.BannerObj;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.HomeGetPartyInfoObj;
import com.velneria.partywork.bean.OrgMinistryObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.RoleObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.VersionUddateBean;
import com.velneria.partywork.bean.VersionUddateObj;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.inter.SubmitFloatPartyInterface;
import com.velneria.partywork.util.FinalList;
import com.velneria.partywork.util.MyUtil;
import com.velneria.partywork.util.Update;
import com.velneria.partywork.view.FloatPartyInfoDialog;
import com.velneria.partywork.view.GlideCircleTransform;
import com.velneria.partywork.view.StrokeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.log.LogOperate;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.task.PriorityExecutor;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPermissionUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * Acts as its own click listener for every tile, as the refresh target registered with
 * RefreshDataInterface, and as the submit callback passed into FloatPartyInfoDialog.
 */
public class PartyActivitsFragement extends IBaseFragment implements View.OnClickListener ,RefreshDataInterface.RefreshData, SubmitFloatPartyInterface {
    private LinearLayout ll_activits_fragement;
    private RelativeLayout back,branch_activits;
    private TextView titel;
    private ProgressDialog pd;
    /**
     * Glide options built once in initData: data-only disk cache, no memory cache, circle
     * transform, and the default head image both while loading and on error.
     */
    private RequestOptions myImageOptions;
    private RelativeLayout three_creat, rl_fpaf_wn_pioneer;
    private RelativeLayout community;
    private List<String> path;
    private PartyMHeaderAdapter photoAdapter;
    private List<String> ivList = new ArrayList<>();
    private PriorityExecutor priorityExecutor;
    private Runnable runnable;
    private int index;
    /**
     * isRefresh turns true on the first onRefreshData and is never reset, so after that setData no
     * longer pops the float-party dialog. isRunning is true between onResume and onPause.
     */
    private boolean isRefresh = false, isRunning;
    private String versionDesc;
    private String versionAddress;
    private int versionCode;
    private VersionUddateBean versionUddateBean;
    /**
     * role is read from preferences once, in initData, and picks the three-class screen in
     * onClick. visible toggles between 0 (phone number hidden) and 1 (shown).
     */
    private int role, visible;
    private LinearLayout today_headline, realization_headline, speech_headline, activity_headline;
    private RelativeLayout rl_three_class_p, rl_talk_people_matter;
    private TextView main_phone_tel_txt;
    private ImageView mainUserHeadImg, phone_image,peraonal_modify,
            start1, start2, start3, start4, start5;
    private TextView mainUserNameTv, main_locat;
    private StrokeTextView mainUserMottoTv;
    private LocationClient mLocClient;
    private BDLocationListener myListener;
    private UserObj userObj;
    private List<BannerBean> bannerBeanList = new ArrayList<>();
    /**
     * Created in initView with this fragment as the submit callback, so the dialog's submission
     * arrives in submitData.
     */
    private FloatPartyInfoDialog floatPartyInfoDialog;

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        // Restarts location only when nothing is shown yet. submitPartyMemberFoating stops the
        // client after the first result, so once a city text is set, returning to the screen does
        // not start a new fix.
        if (mLocClient != null && myListener != null && !mLocClient.isStarted()
                && main_locat != null && TextUtils.isEmpty(main_locat.getText())) {
            mLocClient.registerLocationListener(myListener);
            mLocClient.start();
        }
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // Code 100 only resets index just below Integer.MAX_VALUE. Codes 11 and -2 come from the
        // update download: 11 is the code handed to Update.getFileFromServer, and -2 is sent when
        // that call throws.
        if (msg.what == 100) {
            if (index == Integer.MAX_VALUE - 1) {
                index = 0;
            }
        } else if (msg.what == 11 || msg.what == -2) {
            Update.installDownloaded(mActivity, (File) msg.obj, pd);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_party_activits_fragement;
    }

    @Override
    public void initView(View view) {
        // Stored flag read at view creation; when false, the talk-about-people row is hidden
        // below.
        boolean is_huazhong_app = LKPrefUtil.getBoolean("IS_HC_APP", false);
        floatPartyInfoDialog = new FloatPartyInfoDialog(mActivity, R.style.dialog_style, this);
        back = view.findViewById(R.id.back);
        titel = view.findViewById(R.id.titel);
        LinearLayout ll_three_class = (LinearLayout) view.findViewById(R.id.ll_three_class);
        LinearLayout ll_ft_talk_people_matter = (LinearLayout) view.findViewById(R.id.ll_talk_people_matter);
        back.setVisibility(View.GONE);
        // The back button is hidden because this screen is a top-level tab and sets its own title
        // text.
        titel.setText("组织生活");
        ll_activits_fragement = view.findViewById(R.id.ll_activits_fragement);
        path = new ArrayList<>();
        branch_activits = (RelativeLayout) view.findViewById(R.id.branch_activits);
        rl_fpaf_wn_pioneer = (RelativeLayout) view.findViewById(R.id.rl_fpaf_wn_pioneer);
        // Despite its name, this holds the screen width; every tile height below is derived from
        // it.
        int mScreenHeight = LKCommonUtil.getScreenWidth(mActivity);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) branch_activits.getLayoutParams();
        if (llp != null) {
            // Each tile is a quarter of the screen width tall, plus dip2px of 5. For example, a
            // width of 1080 gives 270 plus that offset. The null check skips resizing when the
            // view has no LinearLayout params yet.
            llp.height = mScreenHeight / 4 + LKCommonUtil.dip2px(mActivity, 5);
            branch_activits.setLayoutParams(llp);
        }
        llp = (LinearLayout.LayoutParams) rl_fpaf_wn_pioneer.getLayoutParams();
        if (llp != null) {
            llp.height = mScreenHeight / 4 + LKCommonUtil.dip2px(mActivity, 5);
            rl_fpaf_wn_pioneer.setLayoutParams(llp);
        }
        community = view.findViewById(R.id.community);
        rl_three_class_p = (RelativeLayout) view.findViewById(R.id.rl_three_class_p);
        rl_talk_people_matter = (RelativeLayout) view.findViewById(R.id.rl_talk_people_matter);
        three_creat = (RelativeLayout) view.findViewById(R.id.three_creat);
        if (!is_huazhong_app) {
            ll_ft_talk_people_matter.setVisibility(View.GONE);
        }
        llp = (LinearLayout.LayoutParams) community.getLayoutParams();
        if (llp != null) {
            llp.height = mScreenHeight / 4 + LKCommonUtil.dip2px(mActivity, 5);
            community.setLayoutParams(llp);
        }
        llp = (LinearLayout.LayoutParams) rl_three_class_p.getLayoutParams();
        if (llp != null) {
            llp.height = mScreenHeight / 4 + LKCommonUtil.dip2px(mActivity, 5);
            rl_three_class_p.setLayoutParams(llp);
        }
        llp = (LinearLayout.LayoutParams) rl_talk_people_matter.getLayoutParams();
        if (llp != null) {
            llp.height = mScreenHeight / 4 + LKCommonUtil.dip2px(mActivity, 5);
            rl_talk_people_matter.setLayoutParams(llp);
        }
        llp = (LinearLayout.LayoutParams) three_creat.getLayoutParams();
        if (llp != null) {
            llp.height = mScreenHeight / 4 + LKCommonUtil.dip2px(mActivity, 5);
            three_creat.setLayoutParams(llp);
        }
        today_headline = (LinearLayout) view.findViewById(R.id.today_headline);
        realization_headline = (LinearLayout) view.findViewById(R.id.realization_headline);
        speech_headline = (LinearLayout) view.findViewById(R.id.speech_headline);
        activity_headline = (LinearLayout) view.findViewById(R.id.activity_headline);
        phone_image = (ImageView) view.findViewById(R.id.phone_image);
        peraonal_modify = (ImageView) view.findViewById(R.id.peraonal_modify);
        mainUserHeadImg = (ImageView) view.findViewById(R.id.main_user_head_img);
        mainUserNameTv = (TextView) view.findViewById(R.id.main_user_name_tv);
        mainUserMottoTv = (StrokeTextView) view.findViewById(R.id.main_user_motto_tv);
        main_phone_tel_txt = (TextView) view.findViewById(R.id.main_phone_tel_txt);
        start1 = (ImageView) view.findViewById(R.id.start1);
        start2 = (ImageView) view.findViewById(R.id.start2);
        start3 = (ImageView) view.findViewById(R.id.start3);
        start4 = (ImageView) view.findViewById(R.id.start4);
        start5 = (ImageView) view.findViewById(R.id.start5);
        main_locat = (TextView) view.findViewById(R.id.main_locat);
        // Builds the update dialog now so its views exist before any version response arrives.
        initViewOfVersion();
    }

    /**
     * 停止定位
     */
    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onResume: it stops and unregisters so no location callbacks arrive while the
        // screen is not visible. onResume re-registers only if no city has been shown.
        if (mLocClient != null && myListener != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
            Log.e("定位是否开启", "" + mLocClient.isStarted());
        }
    }

    @Override
    public void initData() {
        // Registers this fragment so other screens can ask it to reload the profile through
        // onRefreshData; onDestroy undoes this only if this instance is still the registered one.
        RefreshDataInterface.getInstance().setRefreshData(this);
        // The adapter receives the same list object that getBanner later appends to, so banner
        // results reach it through that shared list.
        photoAdapter = new PartyMHeaderAdapter(this, getActivity(), bannerBeanList);
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.transform(new GlideCircleTransform(getActivity()));
        myImageOptions.placeholder(R.mipmap.the_default_head);//加载期间的头像
        myImageOptions.error(R.mipmap.the_default_head);
        //单次定位
        myListener = new MyLocationListener();
        mLocClient = new LocationClient(mActivity); // 声明LocationClient类
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        mLocClient.start();
        // The banner and profile requests run asynchronously and independently; neither waits for
        // the other.
        getBanner();
        getData();
        // role holds whatever ROLE_TYPR was stored when this line ran. setData writes a new value
        // to preferences later, but it does not update this field.
        role = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
    }

    /**
     * 停止定位并显示定位城市
     */
    private void submitPartyMemberFoating(BDLocation location) {
        LogOperate.d("百度地图定位=============" + location.toString());
        // Stopping here makes the location a single fix. onResume restarts it only while
        // main_locat is still empty.
        mLocClient.stop();
        mLocClient.unRegisterLocationListener(myListener);
        // With no city in the fix, the address stored by setData under USER_ADDRESS is shown
        // instead; this is empty if no profile has loaded yet. Either way the text is wrapped in
        // square brackets.
        if (TextUtils.isEmpty(location.getCity())) {
            String user_address = LKPrefUtil.getString(InfoFinlist.USER_ADDRESS, "");
            main_locat.setText("["+user_address+"]");
        }else{
            main_locat.setText("["+location.getCity()+"]");
        }
    }

    @Override
    public void initEvent() {
        today_headline.setOnClickListener(this);
        realization_headline.setOnClickListener(this);
        speech_headline.setOnClickListener(this);
        activity_headline.setOnClickListener(this);
        branch_activits.setOnClickListener(this);
        three_creat.setOnClickListener(this);
        community.setOnClickListener(this);
        rl_three_class_p.setOnClickListener(this);
        rl_talk_people_matter.setOnClickListener(this);
        rl_fpaf_wn_pioneer.setOnClickListener(this);
        phone_image.setOnClickListener(this);
        peraonal_modify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tile opens its own screen. The four headline entries open the same
        // HeadLinesActivity and differ only in the TOUTIAO extra, 1 to 4.
        switch (v.getId()) {
            case R.id.today_headline:
                Intent intent = new Intent(getActivity(), HeadLinesActivity.class);
                intent.putExtra("TOUTIAO", 1);
                getActivity().startActivity(intent);
                break;
            case R.id.realization_headline:
                Intent intents = new Intent(getActivity(), HeadLinesActivity.class);
                intents.putExtra("TOUTIAO", 2);
                getActivity().startActivity(intents);
                break;
            case R.id.speech_headline:
                Intent intente = new Intent(getActivity(), HeadLinesActivity.class);
                intente.putExtra("TOUTIAO", 3);
                getActivity().startActivity(intente);
                break;
            case R.id.activity_headline:
                Intent intetn = new Intent(getActivity(), HeadLinesActivity.class);
                intetn.putExtra("TOUTIAO", 4);
                getActivity().startActivity(intetn);
                break;
            case R.id.three_creat:
                Intent thr = new Intent(getActivity(), ThreeCreatActivity.class);
                mActivity.startActivity(thr);
                break;
            case R.id.community:
                Intent com = new Intent(getActivity(), DoubleGraspPromotionListActivity.class);
                mActivity.startActivity(com);
                break;
            case R.id.branch_activits://党员组织生活
                Intent activits = new Intent(getActivity(), PartyActivitiesActivity.class);
                mActivity.startActivity(activits);
                break;
            case R.id.rl_three_class_p:
                // Role type 0 opens the three-class list; any other stored role type opens the
                // three-class plan screen.
                if (role == 0) {
                    Intent threclass = new Intent(getActivity(), TMCListActivity.class);
                    mActivity.startActivity(threclass);
                } else {
                    Intent threclassplan = new Intent(getActivity(), ThreeClassPlanActivity.class);
                    mActivity.startActivity(threclassplan);
                }
                break;
            case R.id.rl_talk_people_matter:
                Intent talk = new Intent(getActivity(), TalkAboutListActivity.class);
                mActivity.startActivity(talk);
                break;
            case R.id.rl_fpaf_wn_pioneer:
                Intent wnpio = new Intent(getActivity(), RecommendeActivity.class);
                mActivity.startActivity(wnpio);
                break;
            case R.id.phone_image:
                // First tap (visible starts at 0) shows the phone number, the next hides it, and
                // so on.
                if (visible == 0) {
                    main_phone_tel_txt.setVisibility(View.VISIBLE);
                    visible = 1;
                } else if (visible == 1) {
                    main_phone_tel_txt.setVisibility(View.GONE);
                    visible = 0;
                }
                break;
            case R.id.peraonal_modify:
                Intent tomodify = new Intent(mActivity,ModifyDataActivity.class);
                // userObj is set only by a successful getData response, so before that the editor
                // receives no user object.
                tomodify.putExtra(IntentKey.PARTY_USER_INFO, userObj);
                startActivity(tomodify);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the first page of banners for the "acv" plate as a form-encoded POST carrying the
     * stored session id.
     */
    public void getBanner() {
        Map<String, Object> params = new HashMap<>();
        params.put("SESSIONID", LKPrefUtil.getString(InfoFinlist.SESSIONID, ""));
        params.put("pageNum", 1);
        params.put("plateName", "acv");
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findBanners", params, BannerObj.class,new BaseCallBack<BannerObj>(this){
            @Override
            public void onSuccess(String url, final BannerObj responseInfo) {
                super.onSuccess(url, responseInfo);
                if (responseInfo == null) {
                    return;
                }
                int status = responseInfo.getStatus();
                String msg = responseInfo.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BannerBean> beanList = responseInfo.getDataList();
                        if (beanList != null && beanList.size() > 0) {
                            // Results are appended, not replaced, so each call adds to what
                            // earlier calls already placed in the shared adapter list. An empty or
                            // null list leaves it unchanged.
                            bannerBeanList.addAll(beanList);
                        }
                        break;
                    // A login-timeout status shows the timeout message and logs out through the
                    // application object; an abnormal status shows the server's own message; any
                    // other status is ignored.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Transport failures only show a network-error toast; nothing is retried.
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }
        },true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
        // Rewrites the motto and phone views from preferences, which setData fills from the latest
        // profile. Empty stored values leave the current text untouched.
        String user_motto = LKPrefUtil.getString(InfoFinlist.USER_MOTTO, "");
        String phone = LKPrefUtil.getString(InfoFinlist.USER_PHONE, "");
        if (!TextUtils.isEmpty(user_motto)) {
            mainUserMottoTv.setText(user_motto + "");
        }
        if (!TextUtils.isEmpty(phone)) {
            main_phone_tel_txt.setText(phone + "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // runnable and priorityExecutor are never assigned in this class, so this branch runs only
        // if something else sets runnable.
        if (runnable != null) {
            ThreadPoolExecutor threadPoolExecutor = priorityExecutor.getThreadPoolExecutor();
            if (threadPoolExecutor != null) {
                threadPoolExecutor.remove(runnable);
            }
        }
        // Clears the global refresh target only if it still points at this fragment, so a newer
        // instance that registered itself is not detached.
        if (RefreshDataInterface.getInstance().getmRefresh() == this) {
            RefreshDataInterface.getInstance().setRefreshData(null);
        }
    }

    /**
     * 获取主页数据
     */
    private void getData() {
        // Posts the stored user id and session id as a form body; the response carries the full
        // user profile.
        Map<String, Object> params = new HashMap<>();
        String user_id = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        params.put("id", user_id);
        params.put("SESSIONID", sessionid);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findPartyMember", params, HomeGetPartyInfoObj.class,new BaseCallBack<HomeGetPartyInfoObj>(this){
            @Override
            public void onSuccess(String url, final HomeGetPartyInfoObj responseInfo) {
                super.onSuccess(url, responseInfo);
                if (responseInfo == null) {
                    return;
                }
                int status = responseInfo.getStatus();
                String msg = responseInfo.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // userObj is kept for the profile editor tile. setData runs only when the
                        // user object is present, but the version check runs after every success,
                        // including refreshes.
                        userObj = responseInfo.getUser();
                        if (userObj != null) {
                            setData(userObj);
                        }
                        updateVersion();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }
        },true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 检测版本更新
     */
    private void updateVersion() {
        Map<String, Object> params = new HashMap<>();
        // A GET with no parameters. It uses a plain CallBack, and unlike the other requests it has
        // no login-timeout branch.
        LKHttp.get("http://203.0.113.10:8087/wn/mobile/getAppVersion", params, VersionUddateObj.class, new CallBack<VersionUddateObj>() {
            @Override
            public void onSuccess(String url, final VersionUddateObj responseInfo) {
                super.onSuccess(url, responseInfo);
                if (responseInfo == null) {
                    return;
                }
                int status = responseInfo.getStatus();
                String msg = responseInfo.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        versionUddateBean = responseInfo.getVersion();
                        if (versionUddateBean != null) {
                            // A ";" is appended so versionDescDate always finds a separator, even
                            // in a one-line description.
                            versionDesc = versionUddateBean.getContent() + ";";
                            versionAddress = versionUddateBean.getImgPath();
                            // The server's version number is parsed as an int and compared with
                            // the installed versionCode; for example, server "12" against
                            // installed 11 opens the dialog.
                            versionCode = Integer.parseInt(versionUddateBean.getVerNum());
                            try {
                                // Any exception while filling or showing the dialog is swallowed,
                                // so the check fails silently.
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
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }
        },true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 获取当前版本号
     *
     * @return
     */
    private int checkVersionCode() {
        // Returns the installed package's versionCode, or 0 when the fragment has no activity or
        // the package lookup fails; with 0, any positive server version counts as newer.
        if (getActivity() != null) {
            PackageManager pManager = getActivity().getPackageManager();
            PackageInfo pInfo = null;
            try {
                pInfo = pManager.getPackageInfo(getActivity().getPackageName(), 0);
                return pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 版本更新日志
     *
     * @param desc
     */
    private void versionDescDate(String desc) {
        try {
            // Clears earlier lines first so repeated checks do not stack duplicate entries in the
            // dialog.
            content_update_liner.removeAllViews();
            if (desc != null) {
                // split drops trailing empty strings, so "Fix A;Fix B" plus the added ";" becomes
                // "Fix A;Fix B;" and yields two 15sp TextViews, "Fix A" and "Fix B".
                if (desc.contains(";")) {
                    String[] descList = desc.split(";");
                    int i = 0, num = descList.length;
                    for (i = 0; i < num; i++) {
                        TextView tv = new TextView(getActivity());
                        tv.setText(descList[i]);
                        tv.setTextSize(15);
                        content_update_liner.addView(tv);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * ========================================================================================
     * 版本更新
     * ========================================================================================
     */
    private View versionView;
    private LinearLayout content_update_liner, update_cancle, update_submit;
    private Dialog updateDialog;

    private void initViewOfVersion() {
        // Inflated without a parent and wrapped in a dialog by MyUtil.showDialogVersion;
        // updateVersion shows it only when a newer version exists.
        versionView = getActivity().getLayoutInflater().inflate(R.layout.dialog_version_update, null);
        content_update_liner = (LinearLayout) versionView.findViewById(R.id.content_update_liner);
        update_cancle = (LinearLayout) versionView.findViewById(R.id.update_cancle);
        update_submit = (LinearLayout) versionView.findViewById(R.id.update_submit);
        update_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        update_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts and the dialog closes only when storage permission is
                // already granted; otherwise the dialog stays open so the user can tap again after
                // granting.
                boolean is_permission = LKPermissionUtil.getInstance().requestSD(mActivity);
                if(is_permission){
                    downLoadApk();
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog = MyUtil.showDialogVersion(getActivity(), versionView, R.style.transparentFrameWindowStyle, 0, true);
    }

    private void downLoadApk() {
        // A new ProgressDialog is created per download and passed to both Update.getFileFromServer
        // and, through pd, to installDownloaded in dataUpdating.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        // Not cancelable, so the user cannot dismiss it while the download thread is still
        // updating it.
        pd.setCancelable(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread; the file path from the version response is
                    // appended to the server's resource base. Completion is reported with code 11
                    // through mHandler.
                    Update.getFileFromServer("http://203.0.113.10:8087/res/" + versionAddress, pd, mHandler, 11);
                } catch (Exception e) {
                    // Any download exception becomes message -2, which dataUpdating also routes to
                    // installDownloaded.
                    mHandler.sendEmptyMessage(-2);
                }
            }
        }.start();
    }

    /**
     * Receives the location callback registered in initData and onResume, logs a diagnostic
     * summary, and hands the result to submitPartyMemberFoating, which shows the city and stops
     * further updates.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogOperate.e("定位======================");
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            /**
             * 时间也可以使用systemClock.elapsedRealtime()方法 获取的是自从开机以来，每次回调的时间；
             * location.getTime() 是指服务端出本次结果的时间，如果位置不发生变化，则时间不变
             */
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // Extra fields are logged only for GPS and network fixes; each error type appends just
            // its description, and any other type appends none.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 运营商信息
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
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
            // Every callback, including failed fixes, reaches this call; a failed fix with no city
            // falls back to the stored address.
            submitPartyMemberFoating(location);
        }
    }

    /**
     * Copies the profile into preferences for other screens, then fills the card. Booleans for
     * group membership and flow status are true only when the server value is exactly 1, and false
     * otherwise.
     */
    private void setData(UserObj userObj) {
        // 用户地址
        LKPrefUtil.putString(InfoFinlist.USER_ADDRESS, userObj.getAddress());
        // 星级
        LKPrefUtil.putInt(InfoFinlist.STARTCOUNT, userObj.getStarCount());
        // 用户id
        LKPrefUtil.putString(InfoFinlist.USER_ID, userObj.getId());
        // 用户手机号
        LKPrefUtil.putString(InfoFinlist.USER_PHONE, userObj.getCellPhoneNum());
        // 户籍
        LKPrefUtil.putString(InfoFinlist.ACCOUNT, userObj.getAccount());
        // 阶段
        LKPrefUtil.putString(InfoFinlist.STAGE, userObj.getStage());
        // 发展类型
        LKPrefUtil.putString(InfoFinlist.DEVELOPMENT, userObj.getDevelopment());
        // 组织职务
        LKPrefUtil.putString("ORG_DUTIES", userObj.getOrgDuties());
//      设置用户名字
        LKPrefUtil.putString(InfoFinlist.USER_NAME, userObj.getName());
//      设置用户头像
        LKPrefUtil.putString(InfoFinlist.USER_PHOTO, userObj.getImgPath());
        // 用户座右铭
        LKPrefUtil.putString(InfoFinlist.USER_MOTTO, userObj.getMotto());
        // 用户是否加入社会组织
        if (userObj.getIsJoinGroup() == 1) {
            LKPrefUtil.putBoolean("ISJOINGROUP", true);
        } else {
            LKPrefUtil.putBoolean("ISJOINGROUP", false);
        }
        // 社会组织信息
        OrgMinistryObj orgMinistryObj = userObj.getOrgMinistry();
        // The organization name is written here first and overwritten below by the branch name
        // when a branch is present, so with both present the branch name is the one kept.
        if (orgMinistryObj != null) {
            // 社会组织id
            LKPrefUtil.putString(InfoFinlist.ORG_ID, orgMinistryObj.getId());
            // 社会组织名称
            LKPrefUtil.putString(InfoFinlist.ORG_NAME, orgMinistryObj.getName());
        }
        // 支部信息
        PartyBranchObj partyBranchObj = userObj.getPartyBranch();
        // 恢复极光推送
        JPushInterface.resumePush(PartyApplication.getInstance().getApplicationContext());
        // Branch fields are written only when the branch is present; otherwise earlier stored
        // values stay as they were. JPush is resumed just before this block, whether or not a
        // branch is present.
        if (partyBranchObj != null) {
            // 支部名称
            LKPrefUtil.putString(InfoFinlist.ORG_NAME, partyBranchObj.getName());
            // 支部GROUPID
            LKPrefUtil.putString(InfoFinlist.GROUP_ID, partyBranchObj.getGroupId());
            // 支部ID
            LKPrefUtil.putString(InfoFinlist.BRANCH_ID, partyBranchObj.getId());
        }
        // 角色类型
        RoleObj roleObj = userObj.getRole();
        // Without a role object the previously stored role type is kept.
        if (roleObj != null) {
            int type = roleObj.getType();
            LKPrefUtil.putInt(InfoFinlist.ROLE_TYPR, type);
        }
        // 是否是流动党员
        if (userObj.getIsFlow() == 1) {
            LKPrefUtil.putBoolean("ISFLOW", true);
        } else {
            LKPrefUtil.putBoolean("ISFLOW", false);
        }
        // The UI updates run after the preference writes, so onPause and the location fallback
        // read the values just stored.
        mainUserNameTv.setText(userObj.getName());
        main_phone_tel_txt.setText(userObj.getCellPhoneNum());
        mainUserMottoTv.setText(userObj.getMotto());
        // The avatar URL is the resource base plus the stored image path, loaded with the
        // round-crop options from initData.
        Glide.with(mActivity).load("http://203.0.113.10:8087/res/" + userObj.getImgPath()).apply(myImageOptions).into(mainUserHeadImg);
        startCount(userObj.getStarCount());
        // The float-party dialog pops only on the first load, not after a refresh, so a reload
        // triggered elsewhere does not reopen it.
        if (userObj.getIsFlowPoP() == 1 && !isRefresh) {
            floatPartyInfoDialog.show();
        }
    }

    /**
     * Shows a rating of red stars from the left and gray for the rest; for example 3 gives red,
     * red, red, gray, gray. Any value outside 1 to 5, including 0 and negatives, shows five gray
     * stars.
     */
    private void startCount(int starCount) {
        switch (starCount) {
            case 1:
                start1.setImageResource(R.mipmap.red_star);
                start2.setImageResource(R.mipmap.gray_star);
                start3.setImageResource(R.mipmap.gray_star);
                start4.setImageResource(R.mipmap.gray_star);
                start5.setImageResource(R.mipmap.gray_star);
                break;
            case 2:
                start1.setImageResource(R.mipmap.red_star);
                start2.setImageResource(R.mipmap.red_star);
                start3.setImageResource(R.mipmap.gray_star);
                start4.setImageResource(R.mipmap.gray_star);
                start5.setImageResource(R.mipmap.gray_star);
                break;
            case 3:
                start1.setImageResource(R.mipmap.red_star);
                start2.setImageResource(R.mipmap.red_star);
                start3.setImageResource(R.mipmap.red_star);
                start4.setImageResource(R.mipmap.gray_star);
                start5.setImageResource(R.mipmap.gray_star);
                break;
            case 4:
                start1.setImageResource(R.mipmap.red_star);
                start2.setImageResource(R.mipmap.red_star);
                start3.setImageResource(R.mipmap.red_star);
                start4.setImageResource(R.mipmap.red_star);
                start5.setImageResource(R.mipmap.gray_star);
                break;
            case 5:
                start1.setImageResource(R.mipmap.red_star);
                start2.setImageResource(R.mipmap.red_star);
                start3.setImageResource(R.mipmap.red_star);
                start4.setImageResource(R.mipmap.red_star);
                start5.setImageResource(R.mipmap.red_star);
                break;
            default:
                start1.setImageResource(R.mipmap.gray_star);
                start2.setImageResource(R.mipmap.gray_star);
                start3.setImageResource(R.mipmap.gray_star);
                start4.setImageResource(R.mipmap.gray_star);
                start5.setImageResource(R.mipmap.gray_star);
                break;
        }
    }

    /**
     * 流动地党员信息提交
     */
    public void setLocData(String province, String city, String county, String town, String inPartyOrgName, String comeBackDate) {
        // Sends the float-party form from the dialog as a form-encoded POST together with the
        // stored session id.
        Map<String, Object> params = new HashMap<>();
        params.put("SESSIONID", LKPrefUtil.getString(InfoFinlist.SESSIONID, ""));
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("town", town);
        params.put("inPartyOrgName", inPartyOrgName);
        params.put("comeBackDate", comeBackDate);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/submitFlowInfo", params, BaseBean.class,new CallBack<BaseBean>() {
            @Override
            public void onSuccess(String url, final BaseBean responseInfo) {
                super.onSuccess(url, responseInfo);
                if (responseInfo == null) {
                    return;
                }
                int status = responseInfo.getStatus();
                String msg = responseInfo.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // On success the submit time is stored in milliseconds and the dialog
                        // closes; on any other outcome the dialog stays open so the user can
                        // resubmit.
                        LKPrefUtil.putLong(FinalList.SUBMIT_TIME_FLOAT, System.currentTimeMillis());
                        if (floatPartyInfoDialog != null) {
                            floatPartyInfoDialog.dismiss();
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_network_anomaly) + "");
            }
        },true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void submitData(String province, String city, String county, String town, String inPartyOrgName, String comeBackDate) {
        setLocData(province, city, county, town, inPartyOrgName, comeBackDate);
    }

    @Override
    public void onRefreshData(Object action) {
        // Marks the next profile load as a refresh so setData skips the float-party popup, then
        // reloads the profile; this also re-runs the version check.
        isRefresh = true;
        getData();
    }
}
