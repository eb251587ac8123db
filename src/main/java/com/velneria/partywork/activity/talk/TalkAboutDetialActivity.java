/*
 * Shows one discussion item with its paged comments, and lets the user post a comment. initData
 * reads the list item passed in the Intent and requests its detail by id. getData branches on the
 * class of the response object: a successful detail fills the header, then requests the first
 * comment page and posts a view-count increment. Comments build up in mData, shown by mAdapter
 * below the header, while currentPage and mLoadingMore are shared by the paging callbacks, getData
 * and requestFail. A global-layout listener compares the root view's visible bottom with its first
 * value to switch between the write-comment bar and the input box as the keyboard opens and
 * closes.
 */
package com.velneria.partywork.activity.talk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.AgencyDocumentdetailImageAdapter;
import com.velneria.partywork.adapter.SupervisionResultAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.DisCussDetialObj;
import com.velneria.partywork.bean.SubmitDegreeCountObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.TalkAboutCommentListObj;
import com.velneria.partywork.bean.TalkAboutCommentsObj;
import com.velneria.partywork.bean.TalkAboutDataListObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.AndroidAdjustResizeBugFix;
import com.velneria.partywork.util.HideSoftInputUtil;
import com.velneria.partywork.util.StatusBarColorUtil;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.view.SmoothListView.SmoothListView;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 活动详情Activity
 */
@LKContentView(R.layout.activity_talk_about_detial)
public class TalkAboutDetialActivity extends PartyBaseActivity implements SmoothListView.ISmoothListViewListener {
    @LKViewInject(R.id.titel)
    private TextView tv_title;

    /**
     * Header views, assigned in initHeadView from the inflated header layout rather than injected,
     * so they stay null until initView has run initHeadView.
     */
    private TextView tv_content, tv_tda_title;

    /**
     * Read by the layout listener: when true, the activity finishes as soon as the root's visible
     * bottom is back at or below its baseline.
     */
    private boolean mIsBtnBack = false;
    @LKViewInject(R.id.et_send_content)
    private EditText et_send_content;
    /**
     * The same list instance is given to mAdapter in initData, so every change here must be
     * followed by notifyDataSetChanged for the list to redraw.
     */
    private ArrayList<TalkAboutCommentListObj> mData;
    /**
     * Page count from the last successful comment response; compared with currentPage to decide
     * whether load-more stays enabled.
     */
    private int totalPage;
    /**
     * Item id taken from the Intent extra in initData; the comment, submit and view-count requests
     * all read it, so none of them can run before initData has found the item.
     */
    private String id;
    private TextView tv_tda_label, tv_name_time;
    @LKViewInject(R.id.tv_comments_num)
    private TextView tv_comments_num;
    private NoScrollgridView gv_head_image;
    private SupervisionResultAdapter mAdapter;
    @LKViewInject(R.id.lv_comments)
    private SmoothListView smoothListView;
    @LKViewInject(R.id.rl_comments)
    private RelativeLayout rl_comments;
    @LKViewInject(R.id.ll_atad_rootView)
    private LinearLayout ll_atad_rootView;
    @LKViewInject(R.id.rl_write_comments)
    private RelativeLayout rl_write_comments;
    @LKViewInject(R.id.rl_comment_content)
    private RelativeLayout rl_comment_content;

    /**
     * Integer.MIN_VALUE marks that no baseline has been recorded yet; the first layout pass stores
     * the root's visible bottom, and later passes compare against it.
     */
    private int rootBottom = Integer.MIN_VALUE;
    /**
     * 初始数据,这里是从1开始加载
     */
    private int currentPage = 1;
    /**
     * True only while a load-more request is in flight, so requestFail knows whether currentPage
     * was advanced and must be stepped back.
     */
    private boolean mLoadingMore = false;

    /**
     * The root's visible bottom shrinks when the keyboard covers it. For example, a baseline of
     * 1920 and a pass reporting 1100 means the keyboard is open, and a later pass back at 1920
     * means it closed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private boolean mBackEnable;

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            ll_atad_rootView.getGlobalVisibleRect(rect);

            /**
             * 获取根布局的初始位置
             * */
            if (rootBottom == Integer.MIN_VALUE) {
                rootBottom = rect.bottom;
            } else {
                /**
                 * 说明遮挡发生变化
                 * */
                if (rect.bottom < rootBottom) {
                    // Keyboard open: show the comment input box and give the EditText focus. It is
                    // made focusable first so requestFocus can succeed, and the write-comment bar
                    // is hidden.
                    mBackEnable = false;
                    rl_comment_content.setVisibility(View.VISIBLE);
                    et_send_content.setFocusable(true);
                    et_send_content.setFocusableInTouchMode(true);
                    et_send_content.requestFocus();
                    rl_write_comments.setVisibility(View.GONE);
                } else {
                    // A bottom equal to or below the baseline counts as keyboard closed, so every
                    // ordinary layout pass while it is closed re-applies this same state: input
                    // box hidden, focus cleared, bar shown.
                    mBackEnable = true;
                    et_send_content.clearFocus();
                    rl_comment_content.setVisibility(View.GONE);
                    rl_write_comments.setVisibility(View.VISIBLE);
                    if (mIsBtnBack) {
                        TalkAboutDetialActivity.this.finish();
                    }
                }
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        // Hard-coded page title, shown only on this detail screen.
        tv_title.setText("活动详情");
        StatusBarColorUtil.setHideNavigion(this);
        /**
         * 解决底部的问题
         */
        AndroidAdjustResizeBugFix.assistActivity(this);
        // Registered during initView so the very first layout pass, before any keyboard appears,
        // sets the baseline in rootBottom.
        ll_atad_rootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        this.initHeadView();
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
    }

    /**
     * The adapter is bound to the empty mData before any request, so later responses only add to
     * that list. When the extra is missing or of another type, the exception is swallowed, id
     * stays null and nothing is requested.
     */
    @Override
    protected void initData() {
        mData = new ArrayList<>();
        mAdapter = new SupervisionResultAdapter(mData, this);
        smoothListView.setAdapter(mAdapter);
        if (getIntent() != null) {
            try {
                // The key must match the one TalkAboutListActivity uses when it starts this
                // screen.
                TalkAboutDataListObj object = (TalkAboutDataListObj) getIntent().getSerializableExtra("TALK_ABOUT_LIST_DATA");
                if (object != null) {
                    id = object.getId();
                    showLoder();
                    requestData(object.getId());
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Null or empty content leaves the TextView unchanged. Otherwise RichText renders the HTML,
     * including links and images, and the URL listener returns false, so it reports the click as
     * not handled.
     */
    private void setTextContent(String content, TextView textView) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // 支持html文本链接及图片
        RichText.from(content)
                .clickable(true).urlClick(new OnUrlClickListener() {
            @Override
            public boolean urlClicked(String url) {
                return false;
            }
        }).into(textView);

    }

    private void setWebView(String pageUrl, WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.loadUrl(pageUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    private void initHeadView() {
        // Inflated without a parent and added as a non-selectable header (third argument false),
        // so it sits above the comments in the same scrolling list.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_graphic_preview_head, null);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_tda_title = (TextView) view.findViewById(R.id.tv_tda_title);
        tv_tda_label = (TextView) view.findViewById(R.id.tv_tda_label);
        tv_name_time = (TextView) view.findViewById(R.id.tv_name_time);
        gv_head_image = (NoScrollgridView) view.findViewById(R.id.gv_head_image);
        smoothListView.addHeaderView(view, null, false);
    }

    /**
     * One callback for every request this screen sends: LKPostRequest.getData is given a response
     * class, and the instanceof chain below routes on that class. The loader is dismissed for
     * every response type.
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        if (msg.obj instanceof DisCussDetialObj) {
            DisCussDetialObj object = (DisCussDetialObj) msg.obj;
            if (object != null) {
                int status = object.getStatus();
                String message = object.getMsg();
                switch (status) {
                    // Order on success: render the content, fill the header, then start the first
                    // comment page with the stored id and post the view-count increment. Comments
                    // are therefore fetched only after the detail succeeded.
                    case StatusUtils.REQUEST_SUCCESS:
                        /**
                         * 赋值
                         */
                        setTextContent(object.getContent(), tv_content);
                        TalkAboutDataListObj talkAboutDataListObj = object.getDiscussBusiness();
                        if (talkAboutDataListObj != null) {
                            setData(talkAboutDataListObj);
                        }
                        requestDataCommenyts(id);
                        submitDegree();
                        break;
                    // A session timeout shows the shared message and logs the user out; every
                    // branch below handles it the same way.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof TalkAboutCommentsObj) {
            // Both pull indicators stop and mLoadingMore is reset for every comment response,
            // whatever its status. This is why requestFail does not roll the page back a second
            // time.
            smoothListView.stopRefresh();
            smoothListView.stopLoadMore();
            mLoadingMore = false;
            // Page 1 means a first load or a refresh, so the old comments are cleared before the
            // status is checked; even an error response on page 1 leaves the list empty.
            if (currentPage == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            TalkAboutCommentsObj object = (TalkAboutCommentsObj) msg.obj;
            if (object != null) {
                int status = object.getStatus();
                String message = object.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CurrentPageObjBean bean = object.pageInfo;
                        if (bean != null) {
                            // With no pageInfo in the response, the totalPage from the previous
                            // response is kept.
                            totalPage = bean.getPages();
                        }

                        ArrayList<TalkAboutCommentListObj> comments = object.dataList;
                        if (comments != null && comments.size() > 0) {
                            mData.addAll(comments);
                        }
                        /**
                         * 判读评论
                         */
                        if (mData.size() > 0) {
                            // Shows how many comments have been loaded so far, not a server total:
                            // after two pages of 10 it reads "20".
                            tv_comments_num.setVisibility(View.VISIBLE);
                            tv_comments_num.setText("" + mData.size());
                        } else {
                            tv_comments_num.setVisibility(View.INVISIBLE);
                        }

                        // Example: totalPage 3 with currentPage 3 disables load-more, and so does
                        // totalPage 0 (no comments) with currentPage 1.
                        if (totalPage <= currentPage) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // A failed status steps the page back so the next load-more asks for the
                        // same page again; page 1 is never decremented below 1.
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            SubmitSuccessObj object = (SubmitSuccessObj) msg.obj;
            if (object != null) {
                int status = object.getStatus();
                String message = object.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // A successful post only clears the input box and shows a toast.
                        et_send_content.setText("");
                        LKToastUtil.showToastShort("提交成功");
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof SubmitDegreeCountObj) {
            SubmitDegreeCountObj object = (SubmitDegreeCountObj) msg.obj;
            if (object != null) {
                int status = object.getStatus();
                String message = object.getMsg();
                switch (status) {
                    // The view-count increment needs no UI change on success.
                    case StatusUtils.REQUEST_SUCCESS:
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        }

    }

    /**
     * The page is rolled back only when a load-more was pending. For example, currentPage 2 set by
     * onLoadMore returns to 1, while a failed refresh leaves it at 1.
     */
    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        if (mLoadingMore) {
            mLoadingMore = false;
            currentPage -= 1;
        }
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * Fills the header from the item. With no image paths the grid is hidden; otherwise each cell
     * opens a preview of the whole list, starting at the tapped position.
     */
    private void setData(TalkAboutDataListObj talkAboutDataListObj) {
        final ArrayList<String> imgPaths = talkAboutDataListObj.getImgPaths();
        if (imgPaths != null && imgPaths.size() > 0) {
            AgencyDocumentdetailImageAdapter gridViewAdapter = new AgencyDocumentdetailImageAdapter(this, imgPaths);
            gv_head_image.setAdapter(gridViewAdapter);
        } else {
            gv_head_image.setVisibility(View.GONE);
        }
        tv_tda_title.setText(talkAboutDataListObj.getTitle());

        BranchActivitisTypeObj type = talkAboutDataListObj.getDscussBusinessType();
        if (type != null) {
            tv_tda_label.setText(type.getType());
        }
        UserObj user = talkAboutDataListObj.getUser();
        if (user != null) {
            // The line is built as name, creation time and view count separated by slashes; for
            // example, name A, time T and count 5 give "A/T/  浏览5". It is left unset when the item
            // has no user.
            tv_name_time.setText(user.getName() + "/" + talkAboutDataListObj.getShowCreateTime() + "/  浏览" + talkAboutDataListObj.getDegreeCount());
        }
        gv_head_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // imgPaths is final so the listener can capture it; the preview receives the same
                // list and the tapped grid index.
                if (imgPaths != null && imgPaths.size() > 0) {
                    Intent intent = new Intent(TalkAboutDetialActivity.this,
                            PictureNetPreviewActivity.class);
                    intent.putStringArrayListExtra(
                            LKOtherFinalList.IMAGE_PATH, imgPaths);
                    intent.putExtra(LKOtherFinalList.IMAGE_POSITION,
                            position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The response class DisCussDetialObj routes the result into the first branch of getData.
     */
    private void requestData(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("id", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findDiscussBusinessById", params, DisCussDetialObj.class, false);
    }

    /**
     * currentPage is read at call time, so callers must set the page first, as onRefresh and
     * onLoadMore do.
     */
    private void requestDataCommenyts(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("discussBusinessId", id);
        params.put("currentPage", currentPage);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findDiscussCommentList", params, TalkAboutCommentsObj.class, false);
    }

    /**
     * Posts against the field id rather than a parameter, so it relies on initData having stored
     * it.
     */
    private void submitDataCommenyts(String content) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("discussBusinessId", id);
        params.put("content", content);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/submitDiscussComment", params, SubmitSuccessObj.class, false);
    }

    /**
     * Called once for each successful detail response, right after the comment request is started.
     */
    private void submitDegree() {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("id", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/addDegreeCount", params, SubmitDegreeCountObj.class, false);
    }


    /**
     * tv_aq_name opens the keyboard, which in turn lets the layout listener swap in the input box.
     * Send rejects blank text after trimming, then hides the keyboard, shows the loader and posts.
     */
    @LKEvent({R.id.back, R.id.tv_aq_name, R.id.tv_content_send})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_aq_name:
                HideSoftInputUtil.openKeybord(et_send_content, this);
                break;
            case R.id.tv_content_send:
                String content = et_send_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    LKToastUtil.showToastShort("请输入评论内容!");
                    return;
                }
                HideSoftInputUtil.hideKeybord(et_send_content, this);
                showLoder();
                submitDataCommenyts(content);
                break;
        }
    }

    /**
     * After a 1 s delay on mHandler, it resets to page 1 and clears mLoadingMore before
     * requesting, so getData clears the list and a failure does no rollback.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                mLoadingMore = false;
                requestDataCommenyts(id);
            }
        }, 1000);
    }

    /**
     * The page advances and mLoadingMore is set before the request, so requestFail can undo the
     * increment if the call fails.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage += 1;
                mLoadingMore = true;
                requestDataCommenyts(id);
            }
        }, 1000);
    }
}
