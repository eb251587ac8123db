/*
 * Shows one assignment record, passed in the ASSIGENRECORD intent extra as a serialized
 * AssigenedRecordBean, with its task name, content, formatted creation time and an image grid.
 * initData fills the text views and copies the record's image paths into imagePath, which both the
 * grid adapter and the click handler read. Tapping a grid cell opens PictureNetPreviewActivity
 * with the full path list and the tapped position.
 */
package com.velneria.partywork.activity.task;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.AgencyDocumentdetailImageAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.modle.AssigenedRecordBean;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;

public class AssigenRecordDetialActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private TextView assigen_title_agency;
    private TextView assigen_title_content;
    private TextView assigen_content_agency;
    private NoScrollgridView assigen_image_grid;
    private TextView assigen_time;
    /**
     * Record read from the intent; it stays null when the extra is missing, and then every view
     * keeps its layout default.
     */
    private AssigenedRecordBean assigenRecordBean;
    /**
     * Image paths shown in the grid and handed to the preview screen; never null after initData,
     * and empty when the record has no images.
     */
    private ArrayList<String> imagePath;

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        assigen_title_agency = (TextView) findViewById(R.id.assigen_title_agency);
        assigen_title_content= (TextView) findViewById(R.id.assigen_title_content);
        assigen_content_agency = (TextView) findViewById(R.id.assigen_content_agency);
        assigen_image_grid = (NoScrollgridView) findViewById(R.id.assigen_image_grid);
        assigen_time = (TextView) findViewById(R.id.assigen_time);
        titel.setText("待办公文");
    }

    @Override
    public void initData() {
        imagePath = new ArrayList<>();
        if (getIntent()!=null){
            assigenRecordBean = (AssigenedRecordBean) getIntent().getSerializableExtra("ASSIGENRECORD");
            if (assigenRecordBean != null) {
                assigen_title_agency.setText( assigenRecordBean.getTaskName());
                assigen_title_content.setText(assigenRecordBean.getTaskName());
                assigen_content_agency.setText(assigenRecordBean.getContent());
                // createTime is formatted with the year-month-day hour-minute pattern given here.
                assigen_time.setText(FuzzyTimeUtils.handleTime(assigenRecordBean.getCreateTime(),"yyyy-MM-dd HH:mm"));
                ArrayList<String> imgPaths = assigenRecordBean.getImgPaths();
                // The grid gets an adapter only when there is at least one image, so a record
                // without images leaves the grid with no cells.
                if (imgPaths != null ) {
                    if (imgPaths.size() > 0) {
                        imagePath.addAll(imgPaths);
                        AgencyDocumentdetailImageAdapter adapter = new AgencyDocumentdetailImageAdapter(this, imagePath);
                        assigen_image_grid.setAdapter(adapter);
                    }
                }
            }
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        assigen_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview opens only when there are paths to show.
                if (imagePath != null && imagePath.size() > 0) {
                    Intent intent = new Intent(AssigenRecordDetialActivity.this,
                            PictureNetPreviewActivity.class);
                    intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePath);
                    // The grid position is passed unchanged as the starting index into the same
                    // path list, so tapping the third cell starts the preview at index 2.
                    intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_assigen_record_detial;
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:{
                finish();
            }break;
        }
    }
}
