/*
 * Shows one platform's public-account page: its title, its QR image, the account name, the person
 * in charge and a phone number. All of these are taken from the QrCodeBean that SixAddXActivity
 * puts in the intent under the key "QrCodeBean". The title stays invisible from initView until
 * initData has set its text, and the back bar closes the screen.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.bean.QrCodeBean;

public class SocialSecurityActivity extends IBaseActivity {
    private RelativeLayout back;
    private TextView titel;
    private RelativeLayout titelBarRightRel;
    private static final int UPDATE = 1;
    private ImageView socialSecurityImg;
    private TextView socialSecurityTv;
    private LinearLayout peopleSocialLin;
    private TextView socialSecurityManager;
    private TextView socialSecurityTel;
    private QrCodeBean bean;

    @Override
    public int getContentView() {
        return R.layout.activity_social_security;
    }

    @Override
    public void initView() {
        PartyApplication.addActivity(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titelBarRightRel = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
        socialSecurityImg = (ImageView) findViewById(R.id.social_security_img);
        socialSecurityTv = (TextView) findViewById(R.id.social_security_tv);
        peopleSocialLin = (LinearLayout) findViewById(R.id.people_social_lin);
        socialSecurityManager = (TextView) findViewById(R.id.social_security_manager);
        socialSecurityTel = (TextView) findViewById(R.id.social_security_tel);
        // The title is hidden here so the bar shows no stale text before the item name arrives
        // from the intent.
        titel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        // The bean is read as a Parcelable, so it must be sent with the same key and type by the
        // caller.
        bean = getIntent().getParcelableExtra("QrCodeBean");
        titel.setText(bean.getItem());
        titel.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        // DATA caching keeps the downloaded source on disk. Skipping the memory cache makes each
        // visit decode the image again from disk or network.
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        options.skipMemoryCache(true);
        // The same drawable serves as placeholder and error image, so a failed load looks the same
        // as one still in progress.
        options.placeholder(R.drawable.defout);
        options.error(R.drawable.defout);
        // The server stores only a relative path, which is appended to the fixed resource base
        // address.
        Glide.with(this).load("http://203.0.113.9:8087/res/"+bean.getQrCodePath()).apply(options).into(socialSecurityImg);
        // Account name and the fixed "公众号" suffix are joined, and the leading empty string turns a
        // null name into the text "null" rather than failing.
        socialSecurityTv.setText(""+bean.getName()+"公众号");
        socialSecurityManager.setText(bean.getPersonnel());
        socialSecurityTel.setText(bean.getPhone());
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }
}
