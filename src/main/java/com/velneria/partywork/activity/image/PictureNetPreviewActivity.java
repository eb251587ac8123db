/*
 * Shows a full-screen pager of image paths passed in the intent and lets the user save the current
 * image to the camera folder. initData reads the start position and the path list, and
 * showViewPager builds the pager adapter and plays a zoom-and-fade entry animation. The top bar's
 * save button turns the current path into a full URL and calls saveImage. saveImage creates a
 * target file and starts a download that reports back as a Message on mHandler, handled by
 * dataUpdating on success or requestFail on failure. A single tap on an image closes the screen.
 */
package com.velneria.partywork.activity.image;

import android.content.ContentValues;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.widget.image.AlbumViewPager;
import com.velneria.partywork.widget.image.MatrixImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKDownloadRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_picture_preview)
public class PictureNetPreviewActivity extends PartyBaseActivity implements MatrixImageView.OnSingleTapListener {

	@LKViewInject(R.id.albumviewpager)
	private AlbumViewPager albumviewpager;
	@LKViewInject(R.id.fl_app_pagerview)
	private FrameLayout pagerview;
	@LKViewInject(R.id.top_app_bar)
	private JniTopBar top_app_bar;

	/**
	 * Each entry is either a full http URL or a path relative to the server's resource folder; it
	 * is null if the intent carried no such extra.
	 */
	private ArrayList<String> imgPaths;
	private int mPosition;

	@Override
	protected void initView() {
		super.initView();
		albumviewpager.setOnSingleTapListener(this);
		top_app_bar.setTitle("图片");
		top_app_bar.setRightTVContent("保存");
		top_app_bar.setEventInterface(new JniTopBar.EventInterface() {

			@Override
			public void rightOnClick() {
				if (imgPaths == null || imgPaths.size() <= 0) {
					return;
				}
				// The pager's current item is read at click time because the user may have swiped
				// away from the starting position.
				mPosition = albumviewpager.getCurrentItem();
				if (imgPaths.size() > mPosition) {
					String imgPath = imgPaths.get(mPosition);
					// Paths not starting with "http" are treated as relative and prefixed with the
					// server's resource base URL.
					if (!imgPath.startsWith("http")) {
						imgPath = "http://203.0.113.10:8087/res/" + imgPath;
					}
					showLoder();
					saveImage(imgPath);
				}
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
		imgPaths = getIntent().getStringArrayListExtra(LKOtherFinalList.IMAGE_PATH);
		showViewPager(mPosition);
	}

	private void showViewPager(int position) {
		this.mPosition = position;
		// Only a non-null empty list returns early here.
		if (imgPaths != null && imgPaths.size() <= 0) {
			return;
		}
		AlbumViewPager.ViewPagerAdapter adapter = albumviewpager.new ViewPagerAdapter(this, imgPaths);
		pagerview.setVisibility(View.VISIBLE);
		albumviewpager.setAdapter(adapter);
		albumviewpager.setCurrentItem(position);
		AnimationSet animationSet = new AnimationSet(true);
		// Scales from 90% to full size around the frame's centre while alpha rises from 0.1 to 1,
		// both over 200 ms; AnimationSet(true) makes the two share one interpolator.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerview.getWidth() / 2,
				pagerview.getHeight() / 2);
		scaleAnimation.setDuration(200);
		animationSet.addAnimation(scaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(200);
		animationSet.addAnimation(alphaAnimation);
		pagerview.startAnimation(animationSet);
	}

	/**
	 * The view is set to GONE first, then a shrink to 90% and a fade to fully transparent run over
	 * 200 ms.
	 */
	private void hideViewPager() {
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

	private void saveImage(String url) {
		File dir = new File(LKOtherFinalList.PATH_CAMERA_DCIM);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file is named by the current time in milliseconds plus ".jpg", so each save gets a
		// new name unless two saves fall in the same millisecond.
		File saveFile = new File(dir, System.currentTimeMillis() + ".jpg");
		if (!saveFile.exists()) {
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				// A creation failure is only printed; the download below is still started with
				// this path.
				e.printStackTrace();
			}
		}
		showLoder();
		Message msg = new Message();
		// This tag is how dataUpdating recognises the download's reply among other handler
		// messages.
		msg.what = LKOtherFinalList.RP_DOWNLOAD_FILE;
		LKDownloadRequest.downloadImg(mHandler, msg, url, saveFile.getAbsolutePath(), false, 0);
	}

	@Override
	protected void requestFail(Message msg) {
		super.requestFail(msg);
		dismissLoder();
		LKToastUtil.showToastLong(this, "图片保存失败");
	}

	@Override
	protected void dataUpdating(Message msg) {
		super.dataUpdating(msg);
		// Only download replies whose obj is a File are handled; other replies just hide the
		// loader.
		if (msg.what == LKOtherFinalList.RP_DOWNLOAD_FILE) {
			dismissLoder();
			if (msg.obj instanceof File) {
				File imgFile = (File) msg.obj;
				if (!imgFile.exists()) {
					LKToastUtil.showToastLong(this, "图片保存失败");
					return;
				}
				String imgPath = imgFile.getAbsolutePath();
				// Shows only the folder part of the path, up to and including the last slash:
				// "/a/b/c.jpg" shows "/a/b/".
				LKToastUtil.showToastShort("图片已保存至" + imgPath.substring(0, imgPath.lastIndexOf("/") + 1) + "文件夹");
				try {
					ContentValues contentValues = new ContentValues();
					contentValues.put(MediaStore.Images.ImageColumns.DATA, imgPath);
					contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "save image ---");
					contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
					// Adds a MediaStore row pointing at the saved file as a JPEG; any exception is
					// printed and ignored, and the file stays on disk.
					getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
