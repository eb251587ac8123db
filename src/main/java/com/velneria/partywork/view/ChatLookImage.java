/*
 * Shows one image, from a local file path or a URL, in a full-screen dialog. Glide loads it into a
 * zoomable PhotoView, with a spinner until the load ends and a save button. Tapping the photo
 * dismisses the dialog. Saving hands a remote URL to SaveImageUtils; a local file is instead
 * copied into FileUtils.SDPATH under a timestamped name and registered with the media store. Of
 * the constructors shown, only the six-argument one sets url, size and islocal, which onCreate and
 * onClick read.
 */
package com.velneria.partywork.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velneria.partywork.R;
import com.velneria.partywork.util.BitmapUtils;
import com.velneria.partywork.util.FileUtils;
import com.velneria.partywork.util.SaveImageUtils;
import com.velneria.partywork.photoview.PhotoView;
import com.velneria.partywork.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 查看图片对话框。
 */
public class ChatLookImage extends AlertDialog implements android.view.View.OnClickListener {

	private PhotoViewAttacher photoViewAttacher;
	private PhotoView photoView;
	private Activity context;
	private int width;
	private int height;
	private String url;
	private boolean islocal;
	private ProgressBar loading_single;
	private TextView tv_save_image;
	boolean ischose=false;


	public ChatLookImage(Activity context, int width, int height, int drawable, String url, boolean islocal) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.width = width;
		this.height = height;
		this.url = url;
		this.islocal=islocal;
	}

	protected ChatLookImage(Context context, int theme) {
		super(context, R.style.Dialog_Fullscreen);
	}

	protected ChatLookImage(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_click_big);
		// The width and height passed to the constructor are applied to the dialog window after
		// its content view is set.
		WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
		p.width = width;
		p.height=height;
		getWindow().setAttributes(p);
		photoView = (PhotoView) findViewById(R.id.big_image);
		photoViewAttacher = new PhotoViewAttacher(photoView);
		loading_single = (ProgressBar) findViewById(R.id.loading_single);
		tv_save_image = (TextView) findViewById(R.id.tv_save_image);
		tv_save_image.setOnClickListener(this);
		loading_single.setVisibility(View.VISIBLE);
		tv_save_image.setVisibility(View.VISIBLE);
		// Glide keeps the fetched source data in its disk cache but skips the memory cache.
		RequestOptions requestOptions=new RequestOptions();
		requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
		requestOptions.skipMemoryCache(true);
		// For a local file the spinner is hidden at once, without waiting for the load to finish.
		if (islocal){
			Glide.with(context).load(Uri.fromFile(new File(url))).apply(requestOptions).into(photoView);
			loading_single.setVisibility(View.GONE);
		}else {
			Glide.with(context)
					.load(url)
					.apply(requestOptions)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							// Returning false leaves failure handling to Glide. The spinner is
							// hidden and a failure message is shown.
							loading_single.setVisibility(View.GONE);
							Toast.makeText(context, "图片加载失败", Toast.LENGTH_SHORT).show();
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							// Returning false lets Glide place the drawable into photoView as
							// usual; the listener only hides the spinner.
							loading_single.setVisibility(View.GONE);
							return false;
						}
					})
					.into(photoView);
		}


		photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				dismiss();
			}
		});
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_save_image:
				// A remote image is saved through SaveImageUtils; an empty url does nothing.
				if (!islocal){
					SaveImageUtils mSaveImageUtils=new SaveImageUtils();
					if (!TextUtils.isEmpty(url)){
						mSaveImageUtils.setData(context,url);
					}
				}else {
					long datatime = System.currentTimeMillis();
					File filepath = new File(FileUtils.SDPATH);
					if (!filepath.exists()) {
						filepath.mkdirs();
					}
					// The name is the current time in milliseconds followed by partyAD.jpg, so
					// saves made in different milliseconds get distinct files.
					File savedFile = new File(FileUtils.SDPATH, datatime + "partyAD.jpg");
					if (!savedFile.exists()) {
						try {
							savedFile.createNewFile();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}
					File sourceFile = new File(url);
					if (sourceFile.exists()) {
						BitmapUtils.mCopyFile(sourceFile, savedFile);//将图片保存到手机
						// A size mismatch counts as a failed copy. break leaves the switch before
						// any media store registration.
						if (savedFile.length() != sourceFile.length()) {
							Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
							break;
						}
						try {
							// A FileNotFoundException here is only printed, and the content-values
							// insert below still runs.
							android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), FileUtils.SDPATH, datatime + "partyAD.jpg", null);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

						// A second registration adds a row with the saved file's path and the JPEG
						// MIME type to the external images table.
						ContentValues localContentValues = new ContentValues();
						localContentValues.put(MediaStore.Images.ImageColumns.DATA, savedFile.toString());
						localContentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "save image ---");
						localContentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
						context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
						// The success message depends on the source file existing and the copy
						// matching its size, not on the inserts above.
						Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
					}
				}

				break;
		}
	}
}
