/*
 * Shows one item's detail: a header with title, branch, date, read count, an embedded web page, an
 * image grid and an optional video is inflated into the content container and then filled from the
 * server response. initData reads the id from the DOUBLE_PROMOTION_ID extra and fires two
 * independent requests with it. The detail request goes through LKPostRequest and its result
 * returns in getData. The read-count request goes through LKHttp and reacts only to error statuses
 * in its own callback. Image URLs collected while filling the header are kept so a tap on the grid
 * can open a full-screen preview, and video playback is released on pause.
 */
package com.velneria.partywork.activity.practicable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.ImagesDetialAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.DoubleGraspPromotionDetialObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.PracticableFourDetialDataObj;
import com.velneria.partywork.bean.ShowImagesObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollgridView;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(value = R.layout.activity_practical_four_detial)
public class PracticableFourDetialActivity extends PartyBaseActivity {

    @LKViewInject(R.id.top_apfd_bar)
    private JniTopBar top_apfd_bar;
    @LKViewInject(R.id.ll_apfd_content)
    private LinearLayout ll_apfd_content;
    /**
     * Inflated from layout_double_grasp in initHeadView and added to ll_apfd_content; the child
     * view fields below are found inside it rather than injected.
     */
    private View headView;
    private JZVideoPlayerStandard videoplayer;
    private TextView tv_detial_title,tv_degree,tv_sup,tv_branch,tv_date;
    private WebView wv_ldg_web;
    private NoScrollgridView gv_image;
    /**
     * Absolute image URLs in the same order as the grid adapter's items, so a grid position is
     * also an index into this list for the preview screen.
     */
    private ArrayList<String> imgPaths = new ArrayList<String>();
    /**
     * Set from the response's party branch in setData.
     */
    private String partyBranchId;
    private String partyBranchName;
    private String listID;
    private String listName;
    private int role;
    private boolean isTMC;
    private String typeId;
    private boolean isSupevision;

    @Override
    protected void initView() {
        super.initView();
        // Inflates the header and looks up its child views; setData writes into these fields and
        // does nothing while headView is null.
        initHeadView();
        this.top_apfd_bar.setTitle(getResources().getString(R.string.string_ptacticable_title));
        // The left button closes the screen; the right button has no action.
        this.top_apfd_bar.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                PracticableFourDetialActivity.this.finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        // Both requests use the same id; if the extra is absent, getStringExtra gives null and
        // that is sent as the id.
        if (this.getIntent()!=null){
            String promotionId = this.getIntent().getStringExtra("DOUBLE_PROMOTION_ID");
            this.requestData(promotionId);
            this.submitData(promotionId);
        }
    }

    private void initHeadView() {
        this.headView = LayoutInflater.from(this).inflate(R.layout.layout_double_grasp, null);
        this.initHeadViewChild(this.headView);
        ll_apfd_content.addView(this.headView);
    }

    private void initHeadViewChild(View headView) {
        this.videoplayer = (JZVideoPlayerStandard) headView.findViewById(R.id.videoplayer);
        this.tv_detial_title = (TextView) headView.findViewById(R.id.tv_detial_title);
        this.tv_degree = (TextView) headView.findViewById(R.id.tv_degree);
        this.tv_branch = (TextView) headView.findViewById(R.id.tv_branch);
        this.wv_ldg_web = (WebView) headView.findViewById(R.id.wv_ldg_web);
        this.tv_date = (TextView) headView.findViewById(R.id.tv_date);
        this.gv_image = (NoScrollgridView) headView.findViewById(R.id.gv_image);

        // Opens PictureNetPreviewActivity with the whole URL list and the tapped index; does
        // nothing while no image URLs have been collected.
        this.gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PracticableFourDetialActivity.this.imgPaths != null && PracticableFourDetialActivity.this.imgPaths.size() > 0) {
                    Intent previewIntent = new Intent(PracticableFourDetialActivity.this, PictureNetPreviewActivity.class);
                    previewIntent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, PracticableFourDetialActivity.this.imgPaths);
                    previewIntent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                    PracticableFourDetialActivity.this.startActivity(previewIntent);
                }
            }
        });
    }

    /**
     * Only PracticableFourDetialDataObj results are handled here, because the read-count request
     * reports through its own callback. Success with a detail object fills the header, and success
     * without one shows a toast. A session timeout logs out, an abnormal status shows the server's
     * message, and other statuses are ignored. The loader is dismissed only for this result type.
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        if (msg.obj instanceof PracticableFourDetialDataObj) {
            this.dismissLoder();
            PracticableFourDetialDataObj dataObj = (PracticableFourDetialDataObj) msg.obj;
            if (dataObj != null) {
                int status = dataObj.getStatus();
                String msgStr = dataObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        DoubleGraspPromotionDetialObj graspPromotionDetialObj = dataObj.getDoublePromotion();
                        if (graspPromotionDetialObj != null) {
                            this.setData(graspPromotionDetialObj);
                        } else {
                            LKToastUtil.showToastShort("暂无数据");
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msgStr);
                        break;
                }

            }
        }
    }

    /**
     * Hides the loader and shows a network error toast; the header stays unfilled.
     */
    @Override
    protected void requestFail(Message msg) {
        this.dismissLoder();
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
    }

    private void setTextContent(String content, TextView textView) {
        if (!TextUtils.isEmpty(content)) {
            RichText.from(content).
                    clickable(true).
                    urlClick(new OnUrlClickListener() {
                        @Override
                        public boolean urlClicked(String url) {
                            return false;
                        }
                    }).into(textView);
        }
    }

    /**
     * Fills the header from one detail object. Relative paths for the web page, the images and the
     * video are all joined onto the same resource base URL. For example, an image path a/b.jpg
     * becomes that base followed by a/b.jpg. The same string goes both into the grid item and into
     * imgPaths.
     */
    private void setData(DoubleGraspPromotionDetialObj data) {
        if (this.headView!=null){

            // The branch text and the stored branch id and name are updated only when the response
            // carries a branch.
            PartyBranchObj partyBranch= data.getPartyBranch();
            if (partyBranch!=null){
                this.partyBranchId = partyBranch.getId();
                this.partyBranchName = partyBranch.getName();
                this.tv_branch.setText(partyBranch.getName());
            }
            this.listName=data.getTitle();
            this.tv_detial_title.setText(data.getTitle());
            data.getUser();
            // The creation time is formatted by FuzzyTimeUtils using the pattern yyyy-MM-dd HH:mm.
            this.tv_date.setText(FuzzyTimeUtils.handleTime(data.getCreateTime(), "yyyy-MM-dd HH:mm"));

            this.tv_degree.setText("阅读量："+data.getDegreeCount());
            String webUrl ="http://203.0.113.10:8087/res/"+data.getMobilHtmlPath();
            setWebView(webUrl);
            ArrayList<String> imgs = data.getImgPaths();
            // With no images the grid keeps whatever adapter it already had, or none.
            if (imgs != null && imgs.size() > 0) {
                ArrayList<ShowImagesObj> showImages = new ArrayList<ShowImagesObj>();
                ShowImagesObj imgObj;
                for (int i = 0; i < imgs.size(); i++) {
                    imgObj = new ShowImagesObj();
                    imgObj.url = "http://203.0.113.10:8087/res/"+imgs.get(i);
                    showImages.add(imgObj);
                    this.imgPaths.add(imgObj.url);
                }
                ImagesDetialAdapter imagesDetialAdapter = new ImagesDetialAdapter(showImages, this);
                this.gv_image.setAdapter(imagesDetialAdapter);
            }

            // Only the first video path is played; with no videos the player is set to GONE so it
            // takes no space in the header.
            ArrayList<String> videoPaths = data.getVideoPaths();
            if (videoPaths != null && videoPaths.size() > 0) {
                this.videoplayer.setVisibility(View.VISIBLE);
                this.videoplayer.setUp("http://203.0.113.10:8087/res/"+videoPaths.get(0)
                        , 0, TextUtils.isEmpty(" ") ? " " : " ");
            } else {
                this.videoplayer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the WebView to load without its cache so the page comes from the network each time,
     * then loads url. The clients set afterwards only forward page start and finish to the default
     * behaviour and ignore progress.
     */
    private void setWebView(String url) {
        WebSettings webSettings = wv_ldg_web.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setDatabaseEnabled(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);
        wv_ldg_web.loadUrl(url);
        wv_ldg_web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }


        });
        wv_ldg_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

        });
    }

    /**
     * Releases every JZ video player so playback stops when the screen is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Requests the detail by id with the saved session id; the result is parsed as
     * PracticableFourDetialDataObj and posted to mHandler, ending in getData or requestFail.
     */
    private void requestData(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("id", id);
        LKPostRequest.getData(this.mHandler, "http://203.0.113.10:8087/wn/mobile/findFourModerById", map, PracticableFourDetialDataObj.class,
                false);
    }

    /**
     * Sends the id as a form post to the read-count endpoint through LKHttp, outside the handler
     * path. A successful status gives no feedback. Only a session timeout (logout) or an abnormal
     * status (server message toast) is reported, and a transport failure shows a network anomaly
     * toast. This runs alongside requestData without waiting for it.
     */
    private void submitData(String campaignId) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("id", campaignId);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/saveFourModerDegreeCount", params, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj submitSuccessObj) {
                super.onSuccess(url, submitSuccessObj);
                if (submitSuccessObj != null) {
                    int status = submitSuccessObj.getStatus();
                    String msg = submitSuccessObj.getMsg();
                    switch (status) {
                        case StatusUtils.LOGIN_OVERTIME:
                            LKToastUtil.showToastShort(PracticableFourDetialActivity.this.getResources().getString(R.string.string_login_overtime));
                            PartyApplication.getInstance().exitLogin();
                            break;
                        case StatusUtils.REQUEST_ABNORMAL:
                            LKToastUtil.showToastShort(msg);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(PracticableFourDetialActivity.this.getResources().getString(R.string.string_network_anomaly));
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
