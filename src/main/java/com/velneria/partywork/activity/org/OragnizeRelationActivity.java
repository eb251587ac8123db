/*
 * Shows three fixed images that each open the same relation dialog, plus a back button that closes
 * the screen. initView looks up the views and loads the three bitmaps. initEvent then wires the
 * clicks, so initView has to run first or the listener setup will hit null fields. initData and
 * updateUI do nothing, and onDestroy clears the image container after the base teardown.
 */
package com.velneria.partywork.activity.org;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.util.BitmapUtils;
import com.velneria.partywork.view.OrganizeRelationDialog;

public class OragnizeRelationActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private ImageView organize_image_re1;
    private ImageView organize_image_re2;
    private ImageView organize_image_re3;
    private LinearLayout image_linear;

    @Override
    public int getContentView() {
        return R.layout.activity_oragnize_relation;
    }

    @Override
    public void initView() {
        image_linear = findViewById(R.id.image_linear);
        organize_image_re1 = findViewById(R.id.organize_image_re1);
        organize_image_re2 = findViewById(R.id.organize_image_re2);
        organize_image_re3 = findViewById(R.id.organize_image_re3);
        // The pictures are set here in code rather than from the layout, so each image view gets
        // its bitmap from BitmapUtils, with this activity as context, when the view is set up.
        organize_image_re1.setImageBitmap(BitmapUtils.getBitmap(this, R.drawable.organzie1));
        organize_image_re2.setImageBitmap(BitmapUtils.getBitmap(this, R.drawable.organize2));
        organize_image_re3.setImageBitmap(BitmapUtils.getBitmap(this, R.drawable.organize3));
        back = findViewById(R.id.back);
        titel = findViewById(R.id.titel);
        titel.setText("电子档案转接");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        // All three image listeners build a new dialog with the same drawable on every click, so
        // tapping any image shows identical content and each tap creates a fresh dialog.
        organize_image_re1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OrganizeRelationDialog(OragnizeRelationActivity.this, R.drawable.oragnize_relation).show();
            }
        });
        organize_image_re2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OrganizeRelationDialog(OragnizeRelationActivity.this, R.drawable.oragnize_relation).show();
            }
        });
        organize_image_re3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OrganizeRelationDialog(OragnizeRelationActivity.this, R.drawable.oragnize_relation).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the back view is routed here; the image views have their own anonymous listeners,
        // so any other id passes through with no effect.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the image views from their parent container once the activity is being torn
        // down.
        image_linear.removeAllViews();
    }
}
