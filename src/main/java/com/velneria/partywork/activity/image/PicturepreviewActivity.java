/*
 * Shows a full-screen pager of local images passed in the intent as a parcelable UpiamgesObj list,
 * opening at the given position with a zoom-and-fade animation. Unlike the network preview there
 * is no save action: the right button does nothing, and the back button or a single tap on an
 * image closes the screen.
 */
package com.velneria.partywork.activity.image;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.widget.image.AlbumViewPager;
import com.velneria.partywork.widget.image.MatrixImageView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_picture_preview)
public class PicturepreviewActivity extends PartyBaseActivity implements MatrixImageView.OnSingleTapListener {

	@LKViewInject(R.id.albumviewpager)
	private AlbumViewPager albumviewpager;
	@LKViewInject(R.id.fl_app_pagerview)
	private FrameLayout pagerview;
	@LKViewInject(R.id.top_app_bar)
	private JniTopBar top_app_bar;

	/**
	 * Read with getParcelableArrayListExtra, so it is null when the intent carries no such extra.
	 */
	private ArrayList<UpiamgesObj> imgPaths;
	private int mPosition;

	@Override
	protected void initView() {
		super.initView();
		albumviewpager.setOnSingleTapListener(this);
		top_app_bar.setTitle("图片");
		top_app_bar.setEventInterface(new JniTopBar.EventInterface() {

			// Left empty, so a tap on the right side of the top bar does nothing here.
			@Override
			public void rightOnClick() {

			}

			@Override
			public void leftOnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		mPosition = getIntent().getIntExtra(LKOtherFinalList.IMAGE_POSITION, 0);
		imgPaths = getIntent().getParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH);
		showViewPager(mPosition);
	}

	private void showViewPager(int position) {
		this.mPosition = position;
		// Only a non-null empty list returns early.
		if (imgPaths != null && imgPaths.size() <= 0) {
			return;
		}

		// LocalViewPagerAdapter is an inner class of AlbumViewPager, so it is created through the
		// pager instance and takes the UpiamgesObj list directly.
		AlbumViewPager.LocalViewPagerAdapter adapter = albumviewpager.new LocalViewPagerAdapter(this, imgPaths);
		pagerview.setVisibility(View.VISIBLE);
		albumviewpager.setAdapter(adapter);
		albumviewpager.setCurrentItem(position);
		AnimationSet animationSet = new AnimationSet(true);
		// Zooms from 90% to full size around the frame's centre while fading in from 0.1 alpha,
		// both over 200 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerview.getWidth() / 2,
				pagerview.getHeight() / 2);
		scaleAnimation.setDuration(200);
		animationSet.addAnimation(scaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(200);
		animationSet.addAnimation(alphaAnimation);
		pagerview.startAnimation(animationSet);
	}

	private void hideViewPager() {
		// Hides the frame first, then plays the reverse of the entry animation: a shrink to 90%
		// and a fade to fully transparent.
		pagerview.setVisibility(View.GONE);
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerview.getWidth() / 2,
				pagerview.getHeight() / 2);
		scaleAnimation.setDuration(200);
		animationSet.addAnimation(scaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(200);
		animationSet.addAnimation(alphaAnimation);
		pagerview.startAnimation(animationSet);
	}

	@Override
	public void onSingleTap() {
		finish();
	}
}
