package com.velneria.partywork.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The older fragments' base: PartyBaseFragment (loader of the host, request hooks, BaseCallBack,
 * mActivity, mHandler) with the layout given by getContentView and the root view handed to
 * initView(View). Order: getContentView, initView, initData, initEvent.
 */
public abstract class IBaseFragment extends PartyBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initEvent();
        return view;
    }

    @Override
    protected int initFragmentView() {
        return getContentView();
    }

    @Override
    protected void initView() {
        initView(mView);
    }

    public abstract int getContentView();

    public abstract void initView(View view);

    @Override
    public abstract void initData();

    public abstract void initEvent();

}
