/*
 * Base activity that, on creation, runs LPViewUtils.inject, builds mHandler, then calls the
 * subclass hooks initView and initData in that order. Messages sent to mHandler are routed by
 * their what code: SUCCESS goes to getData, FAILURE to requestFail, and any other code to
 * dataUpdating.
 */
package com.telratix.lpclasslibraries.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.telratix.lpclasslibraries.view.LPViewUtils;

/**
 * 所有继承自Activity的界面基类
 *
 */
@SuppressLint("HandlerLeak")
public abstract class LPBaseAppCompatActivity extends AppCompatActivity {

	/**
	 * 成功
	 */
	public static final int SUCCESS = 1;

	/**
	 * 失败
	 */
	public static final int FAILURE = -1;

	protected boolean isFirst = true;

	/**
	 * handler
	 */
	protected Handler mHandler;

	/**
	 * Android生命周期的第一个方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The inject call and handler setup run before initView and initData, so both hooks can
		// already use mHandler.
		super.onCreate(savedInstanceState);
		//注册
		LPViewUtils.inject(this);
		//初始化handle
		initHandler();
		//初始化view
		initView();
		//拉取数据
		initData();
	}

	/**
	 *  初始化视图元素
	 */
	protected abstract void initView();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 拉取数据成功，需要做的操作
	 * @param msg
	 */
	protected abstract void getData(Message msg);

	/**
	 *  拉取数据失败，需要做的操作
	 * @param msg
	 */
	protected abstract void requestFail(Message msg);

	/**
	 *  需要在线程里更新UI的数据
	 * @param msg
	 */
	protected abstract void dataUpdating(Message msg);

	/**
	 * 初始化handle
	 */
	protected void initHandler() {
		// A handler is built only when none exists, so one assigned earlier is kept.
		if (mHandler == null) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// For example, what 1 goes to getData, -1 to requestFail, and 0 or 2 to
					// dataUpdating.
					switch (msg.what) {
						case SUCCESS:
							getData(msg);
							break;
						case FAILURE:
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

}
