/*
 * Shows one promotion item in detail. initData reads the promotion ID from the launching Intent
 * and sends two independent requests. requestData fetches the detail, whose reply comes back as a
 * Message that getData handles. submitData posts a view-count update through its own callback. On
 * success, setData fills the inflated header with branch, read count, title, time, a WebView page,
 * an image grid and an optional video, all resolved against the server resource base. Tapping an
 * image opens a preview over the collected URLs, and every video player is released in onPause.
 */
package com.velneria.partywork.activity.doublegrasppromotion;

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
import com.velneria.partywork.bean.DoubleGraspPromotionDetialDataObj;
import com.velneria.partywork.bean.DoubleGraspPromotionDetialObj;
import com.velneria.partywork.bean.PartyBranchObj;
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
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

// 两学一做  的详情页界面
@LKContentView(R.layout.activitiy_double_grasp_detial)
public class DoubleGraspPromotionDetialActivity extends PartyBaseActivity {

    @LKViewInject(R.id.top_adgd_bar)
    private JniTopBar top_adgd_bar;//顶栏
    @LKViewInject(R.id.ll_adgd_content)
    private LinearLayout ll_adgd_content;
    /**
     * Inflated once in initHeadView and appended to ll_adgd_content; setData only fills views
     * while this is non-null.
     */
    private View headView;
    private TextView tv_detial_title,tv_degree, tv_branch, tv_date;
    private WebView wv_ldg_web;
    private NoScrollgridView gv_image;
    //视频
    private JZVideoPlayerStandard videoplayer;
    /**
     * Full image URLs kept in the same order as the grid adapter's items, so a clicked grid
     * position indexes the matching URL for the preview screen.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();

    /**
     * Branch id and name are copied from the detail's party branch inside setData, and only when
     * that branch is present.
     */
    private String partyBranchId;
    private String partyBranchName;
    private String listID;
    private String listName;
    private String typeId;

    private int role;
    private boolean isSupevision = false;
    private boolean isTMC = false;
    private TextView tv_sup;
    @Override
    protected void initView() {
        super.initView();
        // The header and its children must exist before the replies from initData's requests reach
        // setData, which writes straight into them.
        initHeadView();
        top_adgd_bar.setTitle(getResources().getString(R.string.string_double_grasp_p));
        top_adgd_bar.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            String promotionID = getIntent().getStringExtra("DOUBLE_PROMOTION_ID");
        	// Both calls use the same ID and run independently: the detail reply goes to mHandler
        	// and then getData, while the view-count reply goes to submitData's callback.
        	requestData(promotionID);
        	submitData(promotionID);
        }
    }

    private void initHeadView() {
        // With a null parent the root's layout attributes are not applied during inflation, so
        // addView gives it the LinearLayout default parameters.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_double_grasp, null);
        initHeadViewChild(headView);
        ll_adgd_content.addView(headView);
    }

    private void initHeadViewChild(View headView) {
        videoplayer = (JZVideoPlayerStandard) headView.findViewById(R.id.videoplayer);
        tv_detial_title = (TextView) headView.findViewById(R.id.tv_detial_title);
        tv_degree = (TextView) headView.findViewById(R.id.tv_degree);
        tv_branch = (TextView) headView.findViewById(R.id.tv_branch);
        wv_ldg_web = (WebView) headView.findViewById(R.id.wv_ldg_web);
        tv_date = (TextView) headView.findViewById(R.id.tv_date);
        gv_image = (NoScrollgridView) headView.findViewById(R.id.gv_image);
            //点击查看大图
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With no images loaded there is nothing to preview, so the tap is ignored.
                if (imgPaths != null && imgPaths.size() > 0) {
                    Intent intent = new Intent(DoubleGraspPromotionDetialActivity.this, PictureNetPreviewActivity.class);
                    //传入要预览的图片地址集合
                    intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imgPaths);
                    // The position is valid in imgPaths because setData appends each URL in the
                    // same loop that builds the adapter items.
                    intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                    startActivity(intent);
                }

            }
        });
    }


    @Override
    protected void getData(Message msg) {
        super.getData(msg);


        // Only detail replies are handled here; any other message object passes through after the
        // base class has seen it.
        if (msg.obj instanceof DoubleGraspPromotionDetialDataObj) {
            // The loader is dismissed only for this reply type, before its status is checked.
            dismissLoder();

            DoubleGraspPromotionDetialDataObj dataObj = (DoubleGraspPromotionDetialDataObj) msg.obj;
            if (dataObj != null) {
                int status = dataObj.getStatus();
                String message = dataObj.getMsg();
                // Statuses other than the three listed change nothing on screen.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS://请求成功
                        DoubleGraspPromotionDetialObj obj = dataObj.getDoublePromotion();
                        if (obj != null) {
                            setData(obj);
                        } else {
                            LKToastUtil.showToastShort("暂无数据");
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME://超时
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        // An expired session shows a toast first and then logs the user out
                        // through the application object.
                        PartyApplication.getInstance().exitLogin();
                        break;

                    case StatusUtils.REQUEST_ABNORMAL://后台返回错误
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
    }

    /**
     * 设置内容
     *
     * @param content
     * @param textView
     */
    private void setTextContent(String content, TextView textView) {
        // Empty or null content returns early and leaves the TextView's current text as it is.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Renders content as rich text with clickable links; the URL listener returns false, so
        // this code does not consume the click.
        RichText.from(content)
                .clickable(true)
                .urlClick((new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        return false;
                    }
                }))
                .into(textView);
    }


    /**
     * 对页面赋值
     * @param obj
     */
    private void setData(DoubleGraspPromotionDetialObj obj) {
        //对界面赋值
        if (headView != null) {
            LKLogUtil.e("内容====" + obj.getContent());
            PartyBranchObj partyBranchObj = obj.getPartyBranch();//所属支部
            // Without a branch object, the branch label and the stored branch fields keep their
            // previous values.
            if (partyBranchObj != null) {
                partyBranchId = partyBranchObj.getId();
                partyBranchName = partyBranchObj.getName();
                tv_branch.setText(partyBranchObj.getName());
            }
            listName = obj.getTitle();
            tv_degree.setText("阅读量："+obj.getDegreeCount());
            //内容
        	String path = obj.getMobilHtmlPath();
        	// The page path is relative, so it is appended to the resource base and loaded in the
        	// WebView rather than shown as text.
        	setWebView("http://203.0.113.9:8087/res/"+path);
            //名称
            tv_detial_title.setText(obj.getTitle());
            // The creation time is formatted with the pattern yyyy-MM-dd HH:mm before display.
            tv_date.setText(FuzzyTimeUtils.handleTime(obj.getCreateTime(), "yyyy-MM-dd HH:mm"));
            //图片
            ArrayList<String> images = obj.getImgPaths();
            if (images != null && images.size() > 0) {
                // Each relative path becomes base + path, for example "x.jpg" turns into the base
                // followed by "x.jpg", and the same string goes into the adapter item and
                // imgPaths.
                ArrayList<ShowImagesObj> imagesObjs = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    ShowImagesObj showImages = new ShowImagesObj();
                    showImages.url = "http://203.0.113.9:8087/res/" + images.get(i);
                    imagesObjs.add(showImages);
                    imgPaths.add(showImages.url);
                }

                // The adapter is set only when there are images; otherwise the grid keeps whatever
                // adapter it had.
                ImagesDetialAdapter imagesDetialAdapter = new ImagesDetialAdapter(imagesObjs, this);
                gv_image.setAdapter(imagesDetialAdapter);
            }

            //视频
            ArrayList<String> videos = obj.getVideoPaths();
            // Only the first video path is played; with two paths, index 1 is never shown. The
            // title passed is a single space.
            if (videos != null && videos.size() > 0) {
                videoplayer.setVisibility(View.VISIBLE);
                videoplayer.setUp("http://203.0.113.9:8087/res/" + videos.get(0), 0, " ");
            } else {
                // With no videos the player is removed from the layout entirely.
                videoplayer.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every video player stops playback whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }




    /**
     * 数据请求
     */
    private void requestData(String promotionID){

        // Falls back to an empty session ID when none is stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put("SESSIONID", sessionId);
        hashMap.put("id", promotionID);
        // The reply is parsed into DoubleGraspPromotionDetialDataObj and delivered to mHandler,
        // where getData recognises it by that type.
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findDoublePromotionById",hashMap,DoubleGraspPromotionDetialDataObj.class,false);
    }
    
    
    /**
     * webview 加载
     */
    private void setWebView(String url) {
		WebSettings ws = wv_ldg_web.getSettings();
		// With no caching, each opening fetches the page again. Local file access is switched off.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setAllowFileAccess(false);
		ws.setDatabaseEnabled(true);
		ws.setNeedInitialFocus(true);
		ws.setLoadsImagesAutomatically(true);
		wv_ldg_web.loadUrl(url);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to a browser; both overrides only call the defaults.
		wv_ldg_web.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		// Progress updates are received but ignored.
		wv_ldg_web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

			}
		});

	}

    //浏览量数据上传
    private void submitData(String promotionID) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap paramer = new HashMap();
        paramer.put("SESSIONID", sessionId);
        paramer.put("id", promotionID);
        // Records one view. A successful status is silent; only session expiry and backend errors
        // are reported.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/saveDoublePromotionDegreeCount", paramer, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj successObj) {
                super.onSuccess(url, successObj);
                // A null reply is ignored without any message.
                if (successObj == null) {
                    return;
                }
                int status = successObj.getStatus();
                String msg = successObj.getMsg();
                switch (status) {

                    case StatusUtils.LOGIN_OVERTIME://超时
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL://后台返回错误
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Network failure only shows a toast; the detail screen stays as it is.
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }
}
