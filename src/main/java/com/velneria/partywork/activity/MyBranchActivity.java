/*
 * Branch menu screen: each row starts one other screen and waits for no result, while back closes
 * this one. When the screen is set up, the role stored in preferences decides whether the
 * task-assignment and supervision rows are visible.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.activitis.PartyActivitiesActivity;
import com.velneria.partywork.activity.task.TaskAssignedActivity;
import com.velneria.partywork.activity.task.ToDoActivity;
import com.velneria.partywork.adapter.MyBranchAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.util.SPUtils;

/**
 * 我的支部
 */

public class MyBranchActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private RelativeLayout branchToDo;
    private RelativeLayout branchBranchMember;
    private RelativeLayout branchTargetTask;
    private RelativeLayout branchTaskAssigned;
    private RelativeLayout branchMonitoring;
    private RelativeLayout branchPartyActivity;
    private MyBranchAdapter myBranchAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_my_branch;
    }

    @Override
    public void initView() {
        // Registers the screen with ExitManager.
        ExitManager.addActivity(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        branchToDo = (RelativeLayout) findViewById(R.id.branch_to_do);
        branchBranchMember = (RelativeLayout) findViewById(R.id.branch_branch_member);
        branchTargetTask = (RelativeLayout) findViewById(R.id.branch_target_task);
        branchTaskAssigned = (RelativeLayout) findViewById(R.id.branch_task_assigned);
        branchMonitoring = (RelativeLayout) findViewById(R.id.branch_monitoring);
        branchPartyActivity = (RelativeLayout) findViewById(R.id.branch_party_activity);
        titel.setText("我的支部");
        myBranchAdapter = new MyBranchAdapter(this);
    }

    @Override
    public void initData() {
        // Role "AD" hides the task-assignment and supervision rows; any other value, including the
        // empty default when nothing is stored, shows both.
        if (SPUtils.getString(this, "roleMarker", "").equals("AD")) {
            branchTaskAssigned.setVisibility(View.GONE);
            branchMonitoring.setVisibility(View.GONE);
        } else {
            branchTaskAssigned.setVisibility(View.VISIBLE);
            branchMonitoring.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        branchToDo.setOnClickListener(this);
        branchBranchMember.setOnClickListener(this);
        branchTargetTask.setOnClickListener(this);
        // Hidden rows still get listeners; a gone view cannot be tapped, so this has no effect
        // while hidden.
        branchTaskAssigned.setOnClickListener(this);
        branchMonitoring.setOnClickListener(this);
        branchPartyActivity.setOnClickListener(this);
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.branch_to_do:
                startActivity(new Intent(this, ToDoActivity.class));
                break;
            case R.id.branch_branch_member:
                // The branch member row opens ChatActivity.
                startActivity(new Intent(this, ChatActivity.class));
                break;
            case R.id.branch_target_task:
                startActivity(new Intent(this, TargetTaskActivity.class));
                break;
            case R.id.branch_task_assigned:
                startActivity(new Intent(this, TaskAssignedActivity.class));
                break;
            case R.id.branch_monitoring:
                // Opens the supervision entry screen.
                startActivity(new Intent(this, MonitoringActivity.class));
                break;
            case R.id.branch_party_activity:
                startActivity(new Intent(this, PartyActivitiesActivity.class));
                break;
        }
    }
}
