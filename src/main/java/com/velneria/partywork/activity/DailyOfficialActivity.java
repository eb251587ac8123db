/*
 * Builds the daily-office launcher: a grid of icon-and-label tiles whose set and order depend on
 * the stored role type and organisation duty code. initData picks one of three GridViews, fills
 * the shared icons and labels lists for it and attaches a DailyOfficialAdapter, hiding the other
 * two grids. initEvent then gives each grid its own position-to-screen mapping. A MessagePresenter
 * started in initData and stopped in onDestroy runs alongside, and both its updateMsg callback and
 * onResume only redraw the grid. Some tiles clear stored preference keys before opening their
 * screen.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.activitis.TMCAndActivitisActivity;
import com.velneria.partywork.activity.appraisal.KHHomePageActivity;
import com.velneria.partywork.activity.problemechowall.QuestionEchoActivity;
import com.velneria.partywork.activity.task.TaskAssignedActivity;
import com.velneria.partywork.activity.task.ToDoActivity;
import com.velneria.partywork.adapter.DailyOfficialAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.inter.MsgUpdateInterface;
import com.velneria.partywork.util.MessagePresenter;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * 日常办公界面
 */
public class DailyOfficialActivity extends IBaseActivity implements View.OnClickListener,MsgUpdateInterface {

    private RelativeLayout back;
    private TextView titel;
    private MessagePresenter messagePresenter;

    /**
     * The single adapter, attached to whichever grid initData chose; it stays null until initData
     * runs, hence the null checks in onResume and updateMsg.
     */
    private DailyOfficialAdapter adapter;
    /**
     * Three alternative grids, one per tile layout; only the one given the adapter is filled.
     */
    private GridView daily_official_list, daily_official_list2,daily_org_list2;
    /**
     * Icon and label lists handed to the adapter; both are cleared and refilled in initData.
     */
    private ArrayList<Integer> icons=new ArrayList<>();
    private ArrayList<String> labels=new ArrayList<>();
    private int roleMarker;//普通角色：0，管理员角色：1
    private String duties;
    private boolean isOrg;
    /**
     * Records which grid got the adapter: 1 for daily_official_list, 2 for daily_org_list2, 3 for
     * daily_official_list2; 0 before initData.
     */
    private int dus=0;
    private boolean isHC;

    @Override
    public void initView() {
        daily_org_list2 = (GridView)findViewById(R.id.daily_org_list2);
        daily_official_list = (GridView)findViewById(R.id.daily_official_list);
        daily_official_list2 = (GridView)findViewById(R.id.daily_official_list2);
        back = (RelativeLayout) findViewById(R.id.back);
        // The title text is fixed; initData relies on the three grid fields found here, so
        // initView must run first.
        titel= (TextView) findViewById(R.id.titel);
        titel.setText("日常办公");
    }

    @Override
    public void initData() {
        // The presenter is created with this screen, which implements MsgUpdateInterface, and is
        // started here; onDestroy stops it.
        messagePresenter = new MessagePresenter(this);
        messagePresenter.start();

        isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);
        // Only 0 is tested below, so any other value, for example 2, falls into the else branch
        // and gets the eight-tile administrator layout.
        roleMarker = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        // With the empty default the duty code matches none of the listed codes, so a user with no
        // stored code gets the ordinary member layout.
        duties = LKPrefUtil.getString("ORG_DUTIES", "");
        // Drawable ids for the tiles; each branch picks its own subset and order from these.
        int to_do = R.mipmap.to_do_wenjian_icon;
        int task_assigned = R.mipmap.task_assigned_icon;
        int suptask = R.mipmap.target_task_icon;
        int monitor = R.mipmap.monitor_icon;
        int organ_through_train = R.mipmap.organ_through_train;
        int documt = R.mipmap.documt_file_icon;
        int performance =R.mipmap.performance_examinati_icon;
        int cyl=R.mipmap.c_y_l_icon;
        if (roleMarker == 0) {
            //未组织管理员角色
            icons.clear();
            // Clearing both lists keeps tiles from piling up if initData runs again on the same
            // instance.
            labels.clear();
            String toDoLabel="待办公文";
            String targetTaskLabel="目标任务";
            String taskAssignedLabel="任务交办";
            String questionWallLabel="问题墙（听民声）\n回音壁（解民忧)";
            String documentFileLabel="公文归档";
            String performanceLabel="绩效考核";
            String massGroupLabel="群众团体";
            // Each test is constant.equals(duties), so a null duty code raises no error; any exact
            // match among these codes selects the seven-tile layout on daily_org_list2.
            if("CYMR".equals(duties)|| "CYNTMR".equals(duties)||"CYSN".equals(duties)||"CYNTSN".equals(duties)||"CYCK".equals(duties)||"CYDR".equals(duties)||
                    "CYNDR".equals(duties) ||"CYITR".equals(duties) || "CYNITR".equals(duties) || "CYDCK".equals(duties) ||
                    "CYBDCK".equals(duties) || "CYNCMM".equals(duties) || "CYNOTM".equals(duties) ||"CTMR".equals(duties)||
                    "CTNTMR".equals(duties) || "MR".equals(duties) || "SY".equals(duties) || "NTSY".equals(duties) ||
                    "GP".equals(duties) || "CTSN".equals(duties) || "CTNTSN".equals(duties) || "CTDR".equals(duties) || "CTNDR".equals(duties) ||
                    "CTGLR".equals(duties)||"CTCK".equals(duties)|| "OEDR".equals(duties)|| "CYOEDR".equals(duties)) {

                isOrg=true;
                // Hides the other two grids; daily_org_list2 receives the adapter below.
                daily_official_list2.setVisibility(View.GONE);
                daily_official_list.setVisibility(View.GONE);
                icons.add(to_do);
                icons.add(suptask);
                icons.add(task_assigned);
                icons.add(organ_through_train);
                icons.add(performance);
                icons.add(documt);
                icons.add(cyl);
                // The click switch for daily_org_list2 follows this label order, so any reordering
                // here must be mirrored in initEvent.
                labels.add(toDoLabel);
                labels.add(targetTaskLabel);
                labels.add(taskAssignedLabel);
                labels.add(documentFileLabel);
                labels.add(questionWallLabel);
                labels.add(massGroupLabel);
                labels.add(performanceLabel);
                adapter = new DailyOfficialAdapter(this, icons, labels);
                daily_org_list2.setAdapter(adapter);
                dus=2;

            } else {
                //普通党员
                daily_official_list.setVisibility(View.GONE);
                // Hides the other two grids; daily_official_list2 gets the six ordinary-member
                // tiles.
                daily_org_list2.setVisibility(View.GONE);
                icons.add(to_do);
                icons.add(suptask);
                icons.add(organ_through_train);
                icons.add(documt);
                icons.add(performance);
                icons.add(cyl);
                // The click switch for daily_official_list2 follows this label order: positions 0
                // to 5 open the to-do, target task, question wall, document file, performance and
                // mass group screens.
                labels.add(toDoLabel);
                labels.add(targetTaskLabel);
                labels.add(questionWallLabel);
                labels.add(documentFileLabel);
                labels.add(performanceLabel);
                labels.add(massGroupLabel);
                adapter = new DailyOfficialAdapter(this, icons, labels);
                daily_official_list2.setAdapter(adapter);
                dus=3;
            }
        } else {
            //跟据组织管理员角色
            icons.clear();
            labels.clear();
            // Administrator layout: the other two grids are hidden and daily_official_list gets
            // all eight tiles, including task assignment and the monitor tile.
            daily_official_list2.setVisibility(View.GONE);
            daily_org_list2.setVisibility(View.GONE);
            String toDoLabel="待办公文";
            String targetTaskLabel="目标任务";
            String taskAssignedLabel="任务交办";
            String monitorLabel="跟踪督查";
            String questionWallLabel="问题墙（听民声）\n回音壁（解民忧)";
            String documentFileLabel="公文归档";
            String performanceLabel="绩效考核";
            String massGroupLabel="群众团体";
            icons.add(to_do);
            icons.add(suptask);
            icons.add(task_assigned);
            icons.add(monitor);
            icons.add(organ_through_train);
            icons.add(documt);
            icons.add(performance);
            icons.add(cyl);
            // Label order here matches the eight-case switch on daily_official_list, where
            // position 3 opens TMCAndActivitisActivity.
            labels.add(toDoLabel);
            labels.add(targetTaskLabel);
            labels.add(taskAssignedLabel);
            labels.add(monitorLabel);
            labels.add(questionWallLabel);
            labels.add(documentFileLabel);
            labels.add(performanceLabel);
            labels.add(massGroupLabel);
            adapter = new DailyOfficialAdapter(this, icons, labels);
            daily_official_list.setAdapter(adapter);
            dus=1;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid each time the screen comes back to the front, such as after a launched
        // tile screen closes; the adapter is null until initData has built it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initEvent() {
        // Listeners go on all three grids whatever the role; only the grid holding the adapter has
        // tiles, so only that grid's clicks reach its listener.
        back.setOnClickListener(this);

        daily_official_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        LKPrefUtil.clearSP("SUPERVISE_NUM");
                        LKPrefUtil.clearSP("THROUGH_NUM");
                        LKPrefUtil.clearSP("MY_TASK_MSG_NUM");
                        startActivity(new Intent(DailyOfficialActivity.this, ToDoActivity.class));
                        break;
                    case 1:
                        // Each clearSP call removes the stored value for that key before the
                        // matching screen starts; tiles without such a call open their screen
                        // directly.
                        LKPrefUtil.clearSP("TARGETTAST_NUM");
                        startActivity(new Intent(DailyOfficialActivity.this, TargetTaskActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(DailyOfficialActivity.this, QuestionEchoActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(DailyOfficialActivity.this, DocumentFileActivity.class));
                        break;
                    case 4:
                        LKPrefUtil.clearSP("ACHIEVEMENTSFORM_NUM");
                        startActivity(new Intent(DailyOfficialActivity.this, KHHomePageActivity.class));
                        break;
                    case 5:
                        LKPrefUtil.clearSP("TEAM_NUM");
                        startActivity(new Intent(DailyOfficialActivity.this, TheCYLActivity.class));
                        break;
                }
            }
        });

        daily_org_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 6 follow the label order built for duty holders in initData.
                switch (position) {
                    case 0:
                        LKPrefUtil.clearSP("SUPERVISE_NUM");
                        LKPrefUtil.clearSP("THROUGH_NUM");
                        LKPrefUtil.clearSP("MY_TASK_MSG_NUM");
                        startActivity(new Intent(DailyOfficialActivity.this, ToDoActivity.class));
                        break;
                    case 1:
                        LKPrefUtil.clearSP("TARGETTAST_NUM");
                        startActivity(new Intent(DailyOfficialActivity.this, TargetTaskActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(DailyOfficialActivity.this, TaskAssignedActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(DailyOfficialActivity.this, DocumentFileActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(DailyOfficialActivity.this, QuestionEchoActivity.class));
                        break;

                    case 5:
                        LKPrefUtil.clearSP("TEAM_NUM");
                         startActivity(new Intent(DailyOfficialActivity.this, TheCYLActivity.class));
                        break;
                    // Position 6 is the last tile in this layout; there is no case 7 because only
                    // seven tiles are built.
                    case 6:
                        LKPrefUtil.clearSP("ACHIEVEMENTSFORM_NUM");
                          startActivity(new Intent(DailyOfficialActivity.this, KHHomePageActivity.class));
                        break;

                }
            }
        });

        daily_official_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Eight cases, one per administrator tile; a position with no case does nothing.
                switch (position) {
                    case 0:
                        LKPrefUtil.clearSP("SUPERVISE_NUM");
                        LKPrefUtil.clearSP("THROUGH_NUM");
                        LKPrefUtil.clearSP("MY_TASK_MSG_NUM");
                        startActivity(new Intent(DailyOfficialActivity.this, ToDoActivity.class));
                        break;
                    case 1:
                        LKPrefUtil.clearSP("TARGETTAST_NUM");
                        startActivity(new Intent(DailyOfficialActivity.this, TargetTaskActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(DailyOfficialActivity.this, TaskAssignedActivity.class));
                        break;
                    case 3:
                        // Position 3, the monitor tile, opens TMCAndActivitisActivity.
                        startActivity(new Intent(DailyOfficialActivity.this, TMCAndActivitisActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(DailyOfficialActivity.this, QuestionEchoActivity.class));
                        break;

                    case 5:
                        startActivity(new Intent(DailyOfficialActivity.this, DocumentFileActivity.class));
                        break;
                    case 6:
                        LKPrefUtil.clearSP("ACHIEVEMENTSFORM_NUM");
                        startActivity(new Intent(DailyOfficialActivity.this, KHHomePageActivity.class));

                        break;
                    // Position 7 clears TEAM_NUM, as the mass group tile does in the other two
                    // grids.
                    case 7:
                        LKPrefUtil.clearSP("TEAM_NUM");
                         startActivity(new Intent(DailyOfficialActivity.this, TheCYLActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_daily_official;
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; it closes this screen.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void updateMsg(Message msg) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter started in initData; the null check covers a screen destroyed before
        // initData created it.
        if (messagePresenter != null) {
            messagePresenter.stop();
        }
    }
}
