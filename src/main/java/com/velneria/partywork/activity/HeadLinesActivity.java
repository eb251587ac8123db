/*
 * Hosts one of four headline list fragments chosen by the TOUTIAO intent extra and sets the
 * matching title; the back control finishes the activity. On memory trim it asks ClearCacheUtils
 * to clean caches for this activity.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velneria.partywork.R;
import com.velneria.partywork.app.ClearCacheUtils;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.fragement.toutiao.BranchActivitiesFragment;
import com.velneria.partywork.fragement.toutiao.LatestSpeechFragment;
import com.velneria.partywork.fragement.toutiao.NewsFragment;
import com.velneria.partywork.fragement.toutiao.OrganizationDynamicsFragment;

/**
 * <p>头条</p>
 */

public class HeadLinesActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout fragment_headline;
    private NewsFragment newsFragment;
    private OrganizationDynamicsFragment organizationDynamicsFragment;
    private LatestSpeechFragment latestSpeechFragment;
    private BranchActivitiesFragment branchActivitiesFragment;
    private RelativeLayout back;
    private TextView titel;
    @Override
    public int getContentView() {
        return R.layout.activity_head_line;
    }


    @Override
    public void initView() {
        fragment_headline = (RelativeLayout) findViewById(R.id.fragment_headline);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        // All four fragments are created each time, though only the chosen one is added to the
        // container.
        newsFragment = new NewsFragment();
        organizationDynamicsFragment = new OrganizationDynamicsFragment();
        latestSpeechFragment = new LatestSpeechFragment();
        branchActivitiesFragment = new BranchActivitiesFragment();
        // Values 1 to 4 select the news, organization, speech and activity headlines. The default
        // 0, or any other value, leaves the container empty and the title unchanged.
        int toutiao = this.getIntent().getIntExtra("TOUTIAO",0);
        switch (toutiao){
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_headline,newsFragment).commit();
                titel.setText("今日头条");
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_headline,organizationDynamicsFragment).commit();
                titel.setText("组工头条");
               break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_headline,latestSpeechFragment).commit();
                titel.setText("讲话头条");
                break;
            case 4:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_headline,branchActivitiesFragment).commit();
                titel.setText("活动头条");
                break;
        }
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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getSupportFragmentManager().beginTransaction().remove(newsFragment);
        getSupportFragmentManager().beginTransaction().remove(organizationDynamicsFragment);
        getSupportFragmentManager().beginTransaction().remove(latestSpeechFragment);
        getSupportFragmentManager().beginTransaction().remove(branchActivitiesFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Runs for every trim level reported, not only for low-memory levels.
        ClearCacheUtils.getInstance().cleanCache(this);
    }

    private void cleanCache(){
        /**
         * clearMemory() 一定要在主线程中执行
         */
        Glide.get(this).clearMemory();
        new Thread(new CleanRunnable()).start();
    }

    /**
     * Clears Glide's disk cache; that call must not run on the main thread, so it runs in a
     * Runnable started on a new Thread.
     */
    public class CleanRunnable implements Runnable {
        @Override
        public void run() {
            Glide.get(HeadLinesActivity.this).clearDiskCache();
        }
    }
}
