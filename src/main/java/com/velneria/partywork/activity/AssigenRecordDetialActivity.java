/*
 * Shows one assigned-task record passed in as the Parcelable extra "ASSIGENRECORD": its task name
 * (set in two text views), content, creation time and a grid of images. The screen size is
 * measured once in initView and kept so that tapping a grid cell opens a full-screen
 * CheckImageDialog over the same image path list, starting at the tapped position. Everything
 * comes from the intent, and no network request is made.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.AgencyDocumentdetailImageAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.modle.AssigenedRecordBean;
import com.velneria.partywork.view.CheckImageDialog;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.List;

public class AssigenRecordDetialActivity extends IBaseActivity implements View.OnClickListener {
    private TextView assigen_title_agency, assigen_title_content,assigen_content_agency, assigen_time ;
    private NoScrollgridView assigen_image_grid;
    private RelativeLayout back;
    private TextView titel;
    private AssigenedRecordBean assigenRecordBean;
    private List<String> imagePath;
    /**
     * Screen size in pixels, captured in initView and passed to CheckImageDialog so it can size
     * itself to the full display.
     */
    private int width, height;

    @Override
    public int getContentView() {
        return R.layout.activity_assigen_record_detial;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        WindowManager manager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("待办公文");
        // The caller must supply this extra, because every setText below reads from the record it
        // returns.
        assigenRecordBean = getIntent().getParcelableExtra("ASSIGENRECORD");
        assigen_title_agency = (TextView) findViewById(R.id.assigen_title_agency);
        assigen_title_content = (TextView) findViewById(R.id.assigen_title_content);
        assigen_content_agency = (TextView) findViewById(R.id.assigen_content_agency);
        assigen_image_grid  = (NoScrollgridView) findViewById(R.id.assigen_image_grid);
        assigen_time = (TextView) findViewById(R.id.assigen_time);

        assigen_title_agency.setText(assigenRecordBean.getTaskName());
        assigen_title_content.setText(assigenRecordBean.getTaskName());
        assigen_content_agency.setText(assigenRecordBean.getContent());
        assigen_time.setText(assigenRecordBean.getShowCreateTime());
        // The grid adapter and the dialog both use this one list, so the grid index i refers to
        // the same image in each.
        imagePath = assigenRecordBean.getImgPaths();

        AgencyDocumentdetailImageAdapter adapter = new AgencyDocumentdetailImageAdapter(this, imagePath);
        assigen_image_grid.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        assigen_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //显示大图
                CheckImageDialog dialog = new CheckImageDialog(
                        AssigenRecordDetialActivity.this, width, height, R.style.Dialog_Fullscreen, imagePath,false,i);
                // The position is set again after construction, although the constructor has
                // already received it as its last argument.
                dialog.setPositoin(i);
                dialog.show();
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }
}
