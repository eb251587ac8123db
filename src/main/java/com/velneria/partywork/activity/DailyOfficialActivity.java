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

    private DailyOfficialAdapter adapter;
    private GridView daily_official_list, daily_official_list2,daily_org_list2;
    private ArrayList<Integer> name=new ArrayList<>();
    private ArrayList<String> text=new ArrayList<>();
    private int roleMarker;//普通角色：0，管理员角色：1
    private String duties;
    private boolean isOrg;
    private int dus=0;
    private boolean isHC;

    @Override
    public void initView() {
        daily_org_list2 = (GridView)findViewById(R.id.daily_org_list2);
        daily_official_list = (GridView)findViewById(R.id.daily_official_list);
        daily_official_list2 = (GridView)findViewById(R.id.daily_official_list2);
        back = (RelativeLayout) findViewById(R.id.back);
        titel= (TextView) findViewById(R.id.titel);
        titel.setText("日常办公");
    }

    @Override
    public void initData() {
        messagePresenter = new MessagePresenter(this);
        messagePresenter.start();

        isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);
        roleMarker = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        duties = LKPrefUtil.getString("ORG_DUTIES", "");
        int to_do = R.mipmap.to_do_wenjian_icon;
        int task_assigned = R.mipmap.task_assigned_icon;
        int suptask = R.mipmap.target_task_icon;
        int monitor = R.mipmap.monitor_icon;
        int organ_through_train = R.mipmap.organ_through_train;
        int documt = R.mipmap.documt_file_icon;
        int key =R.mipmap.performance_examinati_icon;
        int cyl=R.mipmap.c_y_l_icon;
        if (roleMarker == 0) {
            //未组织管理员角色
            name.clear();
            text.clear();
            String str="待办公文";
            String str1="目标任务";
            String str2="任务交办";
            String str4="问题墙（听民声）\n回音壁（解民忧)";
            String str5="公文归档";
            String str6="绩效考核";
            String str7="群众团体";
            if("CYMR".equals(duties)|| "CYNTMR".equals(duties)||"CYSN".equals(duties)||"CYNTSN".equals(duties)||"CYCK".equals(duties)||"CYDR".equals(duties)||
                    "CYNDR".equals(duties) ||"CYITR".equals(duties) || "CYNITR".equals(duties) || "CYDCK".equals(duties) ||
                    "CYBDCK".equals(duties) || "CYNCMM".equals(duties) || "CYNOTM".equals(duties) ||"CTMR".equals(duties)||
                    "CTNTMR".equals(duties) || "MR".equals(duties) || "SY".equals(duties) || "NTSY".equals(duties) ||
                    "GP".equals(duties) || "CTSN".equals(duties) || "CTNTSN".equals(duties) || "CTDR".equals(duties) || "CTNDR".equals(duties) ||
                    "CTGLR".equals(duties)||"CTCK".equals(duties)|| "OEDR".equals(duties)|| "CYOEDR".equals(duties)) {

                isOrg=true;
                daily_official_list2.setVisibility(View.GONE);
                daily_official_list.setVisibility(View.GONE);
                name.add(to_do);
                name.add(suptask);
                name.add(task_assigned);
                name.add(organ_through_train);
                name.add(key);
                name.add(documt);
                name.add(cyl);
                text.add(str);
                text.add(str1);
                text.add(str2);
                text.add(str5);
                text.add(str4);
                text.add(str7);
                text.add(str6);
                adapter = new DailyOfficialAdapter(this, name, text);
                daily_org_list2.setAdapter(adapter);
                dus=2;

            } else {
                //普通党员
                daily_official_list.setVisibility(View.GONE);
                daily_org_list2.setVisibility(View.GONE);
                name.add(to_do);
                name.add(suptask);
                name.add(organ_through_train);
                name.add(documt);
                name.add(key);
                name.add(cyl);
                text.add(str);
                text.add(str1);
                text.add(str4);
                text.add(str5);
                text.add(str6);
                text.add(str7);
                adapter = new DailyOfficialAdapter(this, name, text);
                daily_official_list2.setAdapter(adapter);
                dus=3;
            }
        } else {
            //跟据组织管理员角色
            name.clear();
            text.clear();
            daily_official_list2.setVisibility(View.GONE);
            daily_org_list2.setVisibility(View.GONE);
            String str="待办公文";
            String str1="目标任务";
            String str2="任务交办";
            String str3="跟踪督查";
            String str4="问题墙（听民声）\n回音壁（解民忧)";
            String str5="公文归档";
            String str6="绩效考核";
            String str7="群众团体";
            name.add(to_do);
            name.add(suptask);
            name.add(task_assigned);
            name.add(monitor);
            name.add(organ_through_train);
            name.add(documt);
            name.add(key);
            name.add(cyl);
            text.add(str);
            text.add(str1);
            text.add(str2);
            text.add(str3);
            text.add(str4);
            text.add(str5);
            text.add(str6);
            text.add(str7);
            adapter = new DailyOfficialAdapter(this, name, text);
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
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initEvent() {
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
        if (messagePresenter != null) {
            messagePresenter.stop();
        }
    }
}
