package tech.galvirix.lkclasslib.lkbase.uibase.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import tech.galvirix.lkclasslib.global.LKFinalList;
import tech.galvirix.lkclasslib.lkbase.LK;

/**
 * Base of the app's screens. onCreate sets up the content (the @LKContentView layout with the
 * annotated views and events), mHandler, then calls initView and initData. Messages sent to
 * mHandler go to getData (LKFinalList.REQUEST_SUCCESS), requestFail (REQUEST_FAILURE) or
 * dataUpdating (any other what).
 */
@SuppressLint("HandlerLeak")
public abstract class LKBaseActivity extends AppCompatActivity {

    protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initHandler();
        initView();
        initData();
    }

    /**
     * Sets the layout and binds the annotated views and events.
     */
    protected void initContentView() {
        LK.view().inject(this);
    }

    /**
     * Builds mHandler on the main looper unless a subclass has set its own.
     */
    protected void initHandler() {
        if (mHandler == null) {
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
     * 初始化视图元素
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * A request reported success; msg.obj holds the parsed bean.
     */
    protected void getData(Message msg) {
    }

    /**
     * A request failed; msg.obj holds the url or a message.
     */
    protected void requestFail(Message msg) {
    }

    /**
     * Any other message sent to mHandler.
     */
    protected void dataUpdating(Message msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
