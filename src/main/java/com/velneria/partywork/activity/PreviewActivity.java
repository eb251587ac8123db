/*
 * Previews a local image file whose path arrives in the DATA_PATH_IMAGE extra, shown in a
 * PhotoView. Cancel closes without setting a result; send returns the same path to the starting
 * activity under result code 31.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.photoview.PhotoView;
import com.velneria.partywork.photoview.PhotoViewAttacher;

import java.io.File;

public class PreviewActivity extends IBaseActivity implements View.OnClickListener {
	private PhotoView iv_previe_image;
	private TextView tv_chatimage_calcel;
	private TextView tv_send;
	private PhotoViewAttacher photoViewAttacher;
	private String imagePath;

	@Override
	public void initView() {
		iv_previe_image = (PhotoView) findViewById(R.id.iv_previe_image);
		tv_chatimage_calcel = (TextView) findViewById(R.id.tv_chatimage_calcel);
		tv_send = (TextView) findViewById(R.id.tv_send);

		photoViewAttacher = new PhotoViewAttacher(iv_previe_image); 
	}
	@Override
	public int getContentView() {
		return R.layout.activity_preview;
	}
	@Override
	public void initData() {
		imagePath = getIntent().getStringExtra("DATA_PATH_IMAGE");
		RequestOptions myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
		// imagePath must not be null here, since building a File from a null path throws
		// NullPointerException.
		Uri uri = Uri.fromFile(new File(imagePath));
		Glide.with(this).load(uri).apply(myImageOptions).into(iv_previe_image);
	}

	@Override
	public void initEvent() {		
		tv_send.setOnClickListener(this);
		tv_chatimage_calcel.setOnClickListener(this);
	}

	@Override
	protected void updateUI(Message msg) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chatimage_calcel:
			finish();
			break;
		case R.id.tv_send:
			// An empty path makes send do nothing and keeps the screen open.
			if (!TextUtils.isEmpty(imagePath)) {
				// With setResult the intent only carries the extra; the result goes to whichever
				// activity started this one for a result.
				Intent intent = new Intent(PreviewActivity.this,ChatActivity.class);
				intent.putExtra("DATA_PATH_IMAGE", imagePath);
				setResult(31, intent);
				finish();
				
			}
			break;
		}
	}


}
