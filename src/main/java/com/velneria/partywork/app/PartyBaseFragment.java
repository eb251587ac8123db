/*
 * Abstract base for fragments that mirrors PartyBaseActivity's request hooks. BaseCallBack
 * forwards request events to the fragment through a weak reference. Start and finish events with
 * isLoad set show or hide the host activity's loading dialog, since the fragment owns no dialog of
 * its own.
 */
package com.velneria.partywork.app;

import java.lang.ref.WeakReference;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;

public abstract class PartyBaseFragment extends LKBaseFragment {

    /**
     * Checks for IBaseActivity first, then PartyBaseActivity; a null mActivity or any other host
     * type makes this a no-op.
     */
    public void showLoder() {
        if (mActivity != null) {
            if(mActivity instanceof IBaseActivity) {
                ((IBaseActivity) mActivity).showLoder();
            }else if(mActivity instanceof PartyBaseActivity) {
                ((PartyBaseActivity) mActivity).showLoder();
            }
        }
    }

    public void dismissLoder() {
        if (mActivity != null) {
            if(mActivity instanceof IBaseActivity) {
                ((IBaseActivity) mActivity).dismissLoder();
            }else if(mActivity instanceof PartyBaseActivity){
                ((PartyBaseActivity) mActivity).dismissLoder();
            }
        }
    }

    /**
     * Same contract as the activity: the dialog appears at start and goes away at finish, but only
     * for requests with isLoad true.
     */
    protected void onRequestStart(String path,boolean isLoad) {
        if(isLoad)
        showLoder();
    }

    protected void onRequestFinish(String path, int code ,boolean isLoad) {
        if(isLoad)
        dismissLoder();
    }

    protected void onRequestCancel(String path,boolean isLoad) {

    }

    protected void onRequestFailure(String path, boolean isLoad, String errorInfo) {

    }

    protected void onRequestSuccess(String path, Object o) {

    }


    public static class BaseCallBack<T> extends CallBack<T> {
        /**
         * Weak so a pending request doesn't pin a detached fragment; after the fragment is
         * collected, the callbacks are skipped.
         */
        private WeakReference<PartyBaseFragment> mRef;

        public BaseCallBack(PartyBaseFragment fragment) {
            this.mRef = new WeakReference<PartyBaseFragment>(fragment);
        }

        @Override
        public void onSuccess(String url, T data) {
            if(mRef.get() != null){
                mRef.get().onRequestSuccess(url, data);
            }
        }

        @Override
        public void onStart(String url,boolean isLoad) {
            if(mRef.get() != null){
                mRef.get().onRequestStart(url,isLoad);
            }
        }

        @Override
        public void onFailure(String url,boolean isLoad, String msg) {
            if(mRef.get() != null){
                mRef.get().onRequestFailure(url,isLoad, msg);
            }
        }

        @Override
        public void onCancel(String url,boolean isLoad) {
            if(mRef.get() != null){
                mRef.get().onRequestCancel(url,isLoad);
            }
        }

        @Override
        public void onFinish(String url, int code,boolean isLoad) {
            if(mRef.get() != null){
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
