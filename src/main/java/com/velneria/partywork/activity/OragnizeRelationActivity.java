/*
 * Shows three organization-relation images. Tapping any of them opens a full-screen
 * OrganizeRelationDialog sized to the screen and showing the same drawable for all three. initView
 * reads the screen size and loads the bitmaps through BitmapUtils. initEvent wires the back button
 * and the image taps. onDestroy removes the views inside the image container.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.util.BitmapUtils;
import com.velneria.partywork.view.OrganizeRelationDialog;

public class OragnizeRelationActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private ImageView organize_image_re1;
    private ImageView organize_image_re2;
    private ImageView organize_image_re3;
    /**
     * Screen size in pixels, read once in initView and passed to every dialog.
     */
    private int width, height;
    private LinearLayout image_linear;


    @Override
    public int getContentView() {
        return R.layout.activity_oragnize_relation;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        //拿到屏幕的宽度和高度
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills outMetrics with the default display's size.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        image_linear = (LinearLayout) findViewById(R.id.image_linear);
        organize_image_re1 = (ImageView) findViewById(R.id.organize_image_re1);
        organize_image_re2 = (ImageView) findViewById(R.id.organize_image_re2);
        organize_image_re3 = (ImageView) findViewById(R.id.organize_image_re3);
        // Each image gets its own drawable here, unlike the dialogs, which all use
        // oragnize_relation.
        organize_image_re1.setImageBitmap(BitmapUtils.getBitmap(OragnizeRelationActivity.this, R.drawable.organzie1));
        organize_image_re2.setImageBitmap(BitmapUtils.getBitmap(OragnizeRelationActivity.this, R.drawable.organize2));
        organize_image_re3.setImageBitmap(BitmapUtils.getBitmap(OragnizeRelationActivity.this, R.drawable.organize3));
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("组织关系转接");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        organize_image_re1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog instance rather than reusing one.
                OrganizeRelationDialog dialog = new OrganizeRelationDialog(OragnizeRelationActivity.this, width,height,R.style.Dialog_Fullscreen, R.drawable.oragnize_relation);
                dialog.show();
            }
        });
        organize_image_re2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizeRelationDialog dialog = new OrganizeRelationDialog(OragnizeRelationActivity.this, width ,height,R.style.Dialog_Fullscreen,R.drawable.oragnize_relation);
                dialog.show();
            }
        });
        organize_image_re3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizeRelationDialog dialog = new OrganizeRelationDialog(OragnizeRelationActivity.this,width ,height, R.style.Dialog_Fullscreen,R.drawable.oragnize_relation);
                dialog.show();
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here; the images have their own listeners.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the image views from their container when the activity is destroyed.
        image_linear.removeAllViews();
    }
}
