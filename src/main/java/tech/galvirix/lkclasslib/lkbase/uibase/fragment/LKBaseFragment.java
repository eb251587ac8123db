/*
 * Base fragment that inflates the layout named by initFragmentView, binds the subclass's annotated
 * fields and events against that view, and then runs initView and initData in that order. Messages
 * sent to mHandler reach getData, requestFail or dataUpdating according to msg.what, as in
 * LKBaseActivity.
 */
package tech.galvirix.lkclasslib.lkbase.uibase.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tech.galvirix.lkclasslib.global.LKFinalList;
import tech.galvirix.lkclasslib.lkbase.LK;

/**
 * Base of the app's fragments. onCreateView inflates initFragmentView(), binds the annotated
 * views and events, builds mHandler and calls initView and initData. mHandler dispatches as in
 * LKBaseActivity: getData, requestFail, dataUpdating.
 */
@SuppressLint("HandlerLeak")
public abstract class LKBaseFragment extends Fragment {

    protected Activity mActivity;

    protected Handler mHandler;

    /** The fragment's root view, set by onCreateView. */
    protected View mView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so that subclasses can use the activity from attach onward.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching it to container, because the fragment manager adds the
        // returned view itself.
        mView = inflater.inflate(initFragmentView(), container, false);
        // Injection runs before initView, so the bound fields are already set when initView runs.
        LK.view().inject(this, mView);
        initHandler();
        initView();
        initData();
        return mView;
    }

    protected void initHandler() {
        // Built once per fragment instance. When the view is recreated, onCreateView runs again
        // and the same handler keeps serving.
        if (mHandler == null) {
            // The no-argument Handler takes the looper of the calling thread, which here is the
            // main thread running onCreateView.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case LKFinalList.REQUEST_SUCCESS:
                            getData(msg);
                            break;
                        case LKFinalList.REQUEST_FAILURE:
                            requestFail(msg);
                            break;
                        default:
                            dataUpdating(msg);
                            break;
                    }
                }
            };
        }
    }

    /**
     * The layout of the fragment.
     */
    protected abstract int initFragmentView();

    protected abstract void initView();

    protected abstract void initData();

    protected void getData(Message msg) {
    }

    protected void requestFail(Message msg) {
    }

    protected void dataUpdating(Message msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops queued messages and runnables so that no result reaches the hooks after
            // destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
