/*
 * Abstract base for the app's activities. In initView it registers each activity with
 * PartyApplication as both managed and current, tints the status bar and builds a loading dialog;
 * onDestroy unregisters it. Request events reach the activity through BaseCallBack. Start and
 * finish events show and hide the dialog when the request asked for loading, and subclasses
 * override the empty success, failure and cancel hooks.
 */
package com.velneria.partywork.app;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.velneria.partywork.R;
import com.velneria.partywork.util.LKAppUtil;
import com.velneria.partywork.widget.Loader.LKLoadingView;

import java.lang.ref.WeakReference;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.lkclasslib.lkbase.uibase.activity.LKBaseActivity;

public abstract class PartyBaseActivity extends LKBaseActivity {
    /**
     * False from initView until onDestroy, so subclasses can skip work that arrives after
     * destruction.
     */
    protected boolean isDestroy;


    @Override
    protected void initView() {
        PartyApplication.addActivity(this);
        isDestroy = false;
        PartyApplication.getInstance().setActivityInit(this);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_CD291D), false);
        initLoder();
    }
    @Override
    public Resources getResources() {
        // setToDefaults resets fontScale to 1, and updateConfiguration applies it on every call,
        // so the user's font-size setting never changes this app's text.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    // 提示加载框
    private LKLoadingView ball;
    private Dialog mDialog;
    private View mDialogContentView;

    protected void initLoder() {
        // The ball starts hidden and only showLoder reveals it. The dialog is created only once,
        // and touches outside it don't cancel it.
        mDialogContentView = LayoutInflater.from(this).inflate(R.layout.layout_ball_dialog, null);
        ball = (LKLoadingView) mDialogContentView.findViewById(R.id.ball);
        ball.setVisibility(View.GONE);
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.shape_dialog);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(mDialogContentView);
        }
    }

    public void showLoder() {
        if (ball != null) {
            ball.setVisibility(View.VISIBLE);

        }
        // The isFinishing check avoids adding a dialog window to an activity that is going away,
        // which can throw a bad-token error.
        if (mDialog != null && !isFinishing()) {
            mDialog.show();
        }
    }

    public void dismissLoder() {
        if (ball != null) {
            ball.setVisibility(View.GONE);
        }
        if (mDialog != null && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window isn't leaked when the activity's
        // window is removed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
        isDestroy = true;
        // Dropping the window background lets its drawable be released together with the activity.
        getWindow().setBackgroundDrawable(null);
        PartyApplication.removeActivity(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the activity leaves the foreground; failures are only
        // printed.
        try {
            //关闭键盘
            LKAppUtil.getInstance().closeInput(PartyBaseActivity.this, getWindow().getDecorView());
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Paired with onRequestFinish: both act only when isLoad is true, so a loading request shows
     * the dialog at start and hides it at finish.
     */
    protected void onRequestStart(String path, boolean isLoad) {
        if(isLoad)
        showLoder();
    }

    protected void onRequestFinish(String path, int code ,boolean isLoad) {
        if(isLoad)
        dismissLoder();
    }

    protected void onRequestCancel(String path,boolean isLoad) {

    }

    protected void onRequestSuccess(String path, Object o) {

    }
    protected void onRequestFailure(String path, boolean isLoad, String errorInfo) {

    }

    public static class BaseCallBack<T> extends CallBack<T> {
        /**
         * Weak so a request in flight doesn't keep a closed activity alive; once the activity is
         * collected, every callback does nothing.
         */
        private WeakReference<PartyBaseActivity> mRef;

        public BaseCallBack(PartyBaseActivity activity) {
            this.mRef = new WeakReference<PartyBaseActivity>(activity);
        }

        @Override
        public void onSuccess(String url, T data) {
            if (mRef.get() != null) {
                mRef.get().onRequestSuccess(url, data);
            }
        }

        @Override
        public void onStart(String url,boolean isLoad) {
            if (mRef.get() != null) {
                mRef.get().onRequestStart(url,isLoad);
            }
        }

        @Override
        public void onFailure(String url,boolean isLoad, String msg) {
            if (mRef.get() != null) {
                mRef.get().onRequestFailure(url,isLoad, msg);
            }
        }

        @Override
        public void onCancel(String url,boolean isLoad) {
            if (mRef.get() != null) {
                mRef.get().onRequestCancel(url,isLoad);
            }
        }

        @Override
        public void onFinish(String url, int code,boolean isLoad) {
            if (mRef.get() != null) {
                mRef.get().onRequestFinish(url, code,isLoad);
            }
        }

        @Override
        public void onDownLoadFailure(String path, String errorInfo) {

        }

        @Override
        public void onDownLoadProgress(String path, String fileUrl, int progress) {

        }

        @Override
        public void onDownLoadSuccess(String path, String fileUrl) {

        }

        @Override
        public void onUpLoadProgress(String path, int progress) {

        }


    }

}
