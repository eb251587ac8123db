/*
 * Shows one branch activity that arrives in the starting Intent as a Parcelable under the key
 * "PartyActivitisBean". initView records the screen size and binds the views. initData fills in
 * the title, type, start date, participation count, no-participant text, HTML content and an image
 * grid from that bean. initEvent opens a full-screen CheckImageDialog on the tapped image, so the
 * bean field is shared by initData and the click handler.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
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
import com.velneria.partywork.bean.PartyActivitisBean;
import com.velneria.partywork.view.CheckImageDialog;
import com.velneria.partywork.view.NoScrollgridView;

public class PartyActivitsDetailActivity extends IBaseActivity implements View.OnClickListener{

    private RelativeLayout back;
    private TextView titel;
    private PartyActivitisBean.DataListBean bean;

    private TextView detailActivityTitel,detailActivityTypes,detailActivityStarttime,
        detailActivityCount,detailActivityNoParticipant;
    private TextView detailActivityConect;
    /**
     * Screen size in pixels, read once in initView and passed to CheckImageDialog so it can size
     * itself.
     */
    private int width,height;
    private NoScrollgridView activits_image_grid;

    @Override
    public int getContentView() {
        return R.layout.activity_party_activits_detail;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        detailActivityTitel = (TextView) findViewById(R.id.detail_activity_titel);
        detailActivityTypes = (TextView) findViewById(R.id.detail_activity_types);
        detailActivityStarttime = (TextView) findViewById(R.id.detail_activity_starttime);
        detailActivityCount = (TextView) findViewById(R.id.detail_activity_count);
        detailActivityNoParticipant = (TextView) findViewById(R.id.detail_activity_no_participant);
        detailActivityConect = (TextView) findViewById(R.id.detail_activity_conect);
        activits_image_grid = (NoScrollgridView) findViewById(R.id.activits_image_grid);
        titel.setText("支部活动");
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The bean and its activity type must be present, because their getters are called
        // directly on the following lines.
        bean = getIntent().getParcelableExtra("PartyActivitisBean");
        detailActivityTitel.setText(bean.getTitle());
        detailActivityTypes.setText(bean.getActivityType().getType());
        detailActivityStarttime.setText(bean.getShowBeginDate());
        // Shown as "toCount/toBeCount"; for example, 12 and 20 give "12/20".
        detailActivityCount.setText(bean.getToCount()+"/"+bean.getToBeCount());
        detailActivityNoParticipant.setText(bean.getNoParticipant());
        // Content is HTML turned into styled text, and the scrolling movement method lets this
        // TextView scroll its own content.
        detailActivityConect.setMovementMethod(ScrollingMovementMethod.getInstance());
        detailActivityConect.setText(Html.fromHtml(bean.getContent()));
        AgencyDocumentdetailImageAdapter adapter = new AgencyDocumentdetailImageAdapter(this,bean.getImgPaths());
        activits_image_grid.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        activits_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The full image list and the tapped index go to the constructor, and the index is
                // set again through setPositoin before showing.
                CheckImageDialog dialog = new CheckImageDialog(PartyActivitsDetailActivity.this, width, height,
                        R.style.Dialog_Fullscreen, bean.getImgPaths(),false,i);
                dialog.setPositoin(i);
                dialog.show();
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
