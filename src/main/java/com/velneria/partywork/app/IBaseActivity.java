package com.velneria.partywork.app;

import android.os.Bundle;
import android.os.Message;

import tech.galvirix.lkclasslib.lkbase.LK;

/**
 * The older screens' base: PartyBaseActivity (registration, status bar, loader, request hooks,
 * BaseCallBack, mHandler) with the layout given by getContentView instead of @LKContentView.
 * Order: getContentView, initView, initData, initEvent. Messages for mHandler that are neither a
 * request's success nor its failure reach dataUpdating and then updateUI.
 */
public abstract class IBaseActivity extends PartyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    @Override
    protected void initContentView() {
        setContentView(getContentView());
        LK.view().inject(this);
        // The subclasses' initView replaces PartyBaseActivity's, so its part runs here.
        super.initView();
    }

    public abstract int getContentView();

    @Override
    public abstract void initView();

    @Override
    public abstract void initData();

    public abstract void initEvent();

    protected abstract void updateUI(Message msg);

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        updateUI(msg);
    }
}
