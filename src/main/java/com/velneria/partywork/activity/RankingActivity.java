/*
 * Shows a ranking of members by accumulated time, with the top three on a fixed podium of views
 * and everyone else in two list views. getData posts the session id and parses the JSON reply by
 * its level code. It hands the person array to personRank and the branch array to
 * personRankBranch, which turn seconds into text with time() and then send handler messages 1 and
 * 2 so the filled lists reach the adapters. personRank also stores each podium member's id, praise
 * count and today's praise status in fields. onClick and getDZData later read those fields to send
 * a praise and update that slot's badge and count. Level D in either reply logs the user out
 * through ExitManager.
 */
package com.velneria.partywork.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.RankAllAdapter;
import com.velneria.partywork.adapter.RankingAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.modle.BranchRankEntity;
import com.velneria.partywork.modle.RankingEntity;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.CircleDisplayer;
import com.velneria.partywork.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingActivity extends IBaseActivity implements View.OnClickListener {

    private ScrollView sc_rank;
    /**
     * Podium containers that personRank shows or hides according to how many people are ranked.
     */
    private RelativeLayout rank_frist, rank_second, rank_threes;
    private ImageView ranking_first_head, ranking_second_head, ranking_third_head;
    private DisplayImageOptions options;
    private RelativeLayout back;
    private TextView titel;
    private ImageView rankingSecondImg;
    private TextView rankingSecondName;
    private TextView rankingSecondTime;
    private TextView rankingSecondZan;
    private ImageView rankingFirstImg;
    private TextView rankingFirstName;
    private TextView rankingFirstTime;
    private TextView rankingFirstZan;
    private ImageView rankingThirdImg;
    private TextView rankingThirdName;
    private TextView rankingThirdTime;
    private TextView rankingThirdZan;
    private NoScrollListView allRanking;
    private RankAllAdapter allrankingAdapter;
    private NoScrollListView breachRanking;
    private RankingAdapter breachrankingAdapter;
    /**
     * Entries from index 3 onward of rankList; personRank clears and refills this list, then
     * handler message 1 passes it to allrankingAdapter.
     */
    private List<RankingEntity> rankentity = new ArrayList<RankingEntity>();
    /**
     * Every parsed entry of branchRankList; personRankBranch refills it in place and handler
     * message 2 passes it to breachrankingAdapter.
     */
    private List<BranchRankEntity> branchRankEntities = new ArrayList<BranchRankEntity>();
    private BallSpinDialog dialog;
    /**
     * Today's praise status per podium slot as sent by the server, Y or N; getDZData only changes
     * a badge when the slot's status is N.
     */
    private String fristStatus, secondStatus, thirdStatus;
    /**
     * Set to 1, 2 or 3 in onClick just before being passed to getDZData as its slot selector.
     */
    private int frist, second, third;
    /**
     * Server ids of the podium members, filled by personRank for indexes 0 to 2 and sent as
     * partyMemberId when praising; each stays null until a reply with that many entries has been
     * parsed.
     */
    private String fristId, secondId, thirdId;
    /**
     * Praise totals from the last ranking reply; the success branch of getDZData shows these plus
     * one.
     */
    private int fristCount, secondCount, thirdCount;
    private LinearLayout ll_rank_parent;

    @Override
    public int getContentView() {
        return R.layout.activity_ranking;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        // Avatars are drawn round by CircleDisplayer, and the default head image is shown when a
        // photo path is empty or the load fails; resetViewBeforeLoading clears the old picture
        // while a new one loads.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.the_default_head)
                .showImageOnFail(R.mipmap.the_default_head)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(
                        Bitmap.Config.RGB_565).displayer(new CircleDisplayer());
        for (int i = 0; i < 3; i++) {
        }

        options = builder.build();
        dialog = new BallSpinDialog(this);
        sc_rank = (ScrollView) findViewById(R.id.sc_rank);
        rank_frist = (RelativeLayout) findViewById(R.id.rank_frist);
        rank_second = (RelativeLayout) findViewById(R.id.rank_second);
        rank_threes = (RelativeLayout) findViewById(R.id.rank_threes);
        ranking_first_head = (ImageView) findViewById(R.id.ranking_first_head);
        ranking_second_head = (ImageView) findViewById(R.id.ranking_second_head);
        ranking_third_head = (ImageView) findViewById(R.id.ranking_third_head);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        rankingSecondImg = (ImageView) findViewById(R.id.ranking_second_img);
        rankingSecondName = (TextView) findViewById(R.id.ranking_second_name);
        rankingSecondTime = (TextView) findViewById(R.id.ranking_second_time);
        rankingSecondZan = (TextView) findViewById(R.id.ranking_second_zan);
        rankingFirstImg = (ImageView) findViewById(R.id.ranking_first_img);
        rankingFirstName = (TextView) findViewById(R.id.ranking_first_name);
        rankingFirstTime = (TextView) findViewById(R.id.ranking_first_time);
        rankingFirstZan = (TextView) findViewById(R.id.ranking_first_zan);
        rankingThirdImg = (ImageView) findViewById(R.id.ranking_third_img);
        rankingThirdName = (TextView) findViewById(R.id.ranking_third_name);
        rankingThirdTime = (TextView) findViewById(R.id.ranking_third_time);
        rankingThirdZan = (TextView) findViewById(R.id.ranking_third_zan);
        allRanking = (NoScrollListView) findViewById(R.id.all_ranking);
        breachRanking = (NoScrollListView) findViewById(R.id.zhibu_ranking);
        ll_rank_parent = (LinearLayout) findViewById(R.id.ll_rank_parent);


        titel.setText("学习排名");
        // The loading dialog is dismissed in both callbacks of getData, however the request ends.
        dialog.show();
        getData();
        // The adapters are created after the request is started; the handler reads both adapter
        // fields, so they must be assigned before message 1 or 2 is handled.
        breachrankingAdapter = new RankingAdapter(this);
        breachRanking.setAdapter(breachrankingAdapter);
        allrankingAdapter = new RankAllAdapter(this);
        allRanking.setAdapter(allrankingAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // Only the three podium badge images and the back button take clicks here.
        rankingSecondImg.setOnClickListener(this);
        rankingFirstImg.setOnClickListener(this);
        rankingThirdImg.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Each badge click records its slot number (1 first, 2 second, 3 third) and sends a praise
        // for the id that personRank stored for that slot.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ranking_second_img:
                //点赞(第二名)
                Log.e("第二个人==", secondId);
                second = 2;
                getDZData(secondId, second);
                break;
            case R.id.ranking_first_img:
                //点赞(第一名)
                Log.e("第一个人==", fristId);
                frist = 1;
                getDZData(fristId, frist);
                break;
            case R.id.ranking_third_img:
                //点赞(第三名)
                Log.e("第三个人==", thirdId);
                third = 3;
                getDZData(thirdId, third);
                break;
        }
    }

    /**
     * Posts the stored session id, read with an empty-string default, to the ranking endpoint and
     * routes the reply by its level field.
     */
    private void getData() {
        String sessionid = (String) SPUtils.get(this, "SESSIONID", "");
        RequestParams params = new RequestParams();
        params.put("SESSIONID", sessionid);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findOnlineTimeRank", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String levle = jsonObject.getString("level");
                    // Level A carries both arrays; a missing key makes getJSONArray throw, which
                    // lands in the catch below with the load-failed toast.
                    if (levle.equals("A")) {
                        JSONArray rankList = jsonObject.getJSONArray("rankList");
                        JSONArray branchRankList = jsonObject.getJSONArray("branchRankList");
                        // The scroll view is made visible only when at least one person is ranked;
                        // an empty rankList only shows the no-data toast.
                        if (rankList.length() > 0) {
                            personRank(rankList);
                            sc_rank.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(RankingActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                        // An empty branchRankList skips personRankBranch, so message 2 is not sent
                        // and the branch list keeps whatever it showed before.
                        if (branchRankList.length() > 0) {
                            personRankBranch(branchRankList);
                        }

                    } else if (levle.equals("E")) {
                        // Level E is a server-side failure; any level other than A, E or D is
                        // ignored without a message.
                        Toast.makeText(RankingActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else if (levle.equals("D")) {
                        Toast.makeText(RankingActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        // Level D is treated as an expired session, and the user is logged out
                        // through ExitManager.
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RankingActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(RankingActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the podium from the first three entries and collects the rest for the full list. Slots
     * are shown for as many entries as exist, up to three. For example, two entries show first and
     * second and set third INVISIBLE, which still keeps its space in the layout.
     */
    private void personRank(JSONArray array) {
        rankentity.clear();
        if (array.length() >= 3) {
            rank_frist.setVisibility(View.VISIBLE);
            rank_second.setVisibility(View.VISIBLE);
            rank_threes.setVisibility(View.VISIBLE);
        } else if (array.length() == 2) {
            rank_frist.setVisibility(View.VISIBLE);
            rank_second.setVisibility(View.VISIBLE);
            rank_threes.setVisibility(View.INVISIBLE);
        } else if (array.length() == 1) {
            rank_frist.setVisibility(View.VISIBLE);
            rank_second.setVisibility(View.INVISIBLE);
            rank_threes.setVisibility(View.INVISIBLE);
        } else if (array.length() == 0) {
            rank_frist.setVisibility(View.INVISIBLE);
            rank_second.setVisibility(View.INVISIBLE);
            rank_threes.setVisibility(View.INVISIBLE);
        }
        // Each entry is parsed in its own try, so an entry with a missing or mistyped field is
        // skipped and the loop goes on; if it is one of the first three, that podium slot keeps
        // its old values.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                String totalHours = obj.getString("totalHours");
                int totalPraiseCount = obj.getInt("totalPraiseCount");
                String name = obj.getString("name");
                String iamge = obj.getString("photoPath");
                String id = obj.getString("id");
                // isPraiseForToday is expected to be Y or N; any other value leaves the badge
                // image unchanged.
                String isPraiseForToday = obj.getString("isPraiseForToday");
                // Indexes 0 to 2 go to the podium views and fields; only index 3 and later become
                // RankingEntity rows.
                if (i == 0) {
                    fristId = id;
                    rankingFirstZan.setText(totalPraiseCount + "");
                    fristCount = totalPraiseCount;
                    rankingFirstName.setText(name);
                    rankingFirstTime.setText(time(totalHours));
                    fristStatus = isPraiseForToday;
                    // The photo path from the server is appended to the server's base address to
                    // form the image URL.
                    ImageLoader.getInstance().displayImage("http://203.0.113.9:8080/pmc" + iamge, ranking_first_head, options);
                    if (isPraiseForToday.equals("Y")) {
                        rankingFirstImg.setImageResource(R.mipmap.emblem_red);
                    } else if (isPraiseForToday.equals("N")) {
                        rankingFirstImg.setImageResource(R.mipmap.emblem_gray);
                    }
                } else if (i == 1) {
                    secondId = id;
                    secondStatus = isPraiseForToday;
                    rankingSecondName.setText(name);
                    rankingSecondZan.setText(totalPraiseCount + "");
                    secondCount = totalPraiseCount;
                    rankingSecondTime.setText(time(totalHours));
                    ImageLoader.getInstance().displayImage("http://203.0.113.9:8080/pmc" + iamge, ranking_second_head, options);
                    if (isPraiseForToday.equals("Y")) {
                        rankingSecondImg.setImageResource(R.mipmap.emblem_red);
                    } else if (isPraiseForToday.equals("N")) {
                        rankingSecondImg.setImageResource(R.mipmap.emblem_gray);
                    }
                } else if (i == 2) {
                    thirdId = id;
                    thirdStatus = isPraiseForToday;
                    rankingThirdName.setText(name);
                    rankingThirdZan.setText(totalPraiseCount + "");
                    thirdCount = totalPraiseCount;
                    rankingThirdTime.setText(time(totalHours));
                    ImageLoader.getInstance().displayImage("http://203.0.113.9:8080/pmc" + iamge, ranking_third_head, options);
                    if (isPraiseForToday.equals("Y")) {
                        rankingThirdImg.setImageResource(R.mipmap.emblem_red);
                    } else if (isPraiseForToday.equals("N")) {
                        rankingThirdImg.setImageResource(R.mipmap.emblem_gray);
                    }
                } else {
                    RankingEntity entity = new RankingEntity();
                    entity.setImageHead(iamge);
                    entity.setName(name);
                    entity.setId(id);
                    entity.setIsPraiseForToday(isPraiseForToday);
                    entity.setDzcount(totalPraiseCount);
                    // List rows store the raw photo path together with the already formatted time
                    // text.
                    entity.setTotalHours(time(totalHours));
                    rankentity.add(entity);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Message 1 is sent even when no rows past the podium were parsed, so in that case the
        // adapter is handed an empty list.
        handler.sendEmptyMessage(1);
    }

    /**
     * Turns every branchRankList entry into a BranchRankEntity, skipping entries that fail to
     * parse, and then sends handler message 2.
     */
    private void personRankBranch(JSONArray array) {
        branchRankEntities.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                String totalHours = obj.getString("totalHours");
                int totalPraiseCount = obj.getInt("totalPraiseCount");
                // totalHours must be a decimal number of seconds, because Long.parseLong throws
                // NumberFormatException otherwise and only JSONException is caught here.
                String hour = time(totalHours);
                String name = obj.getString("name");
                String iamge = obj.getString("photoPath");
                String id = obj.getString("id");
                String isPraiseForToday = obj.getString("isPraiseForToday");

                BranchRankEntity entity = new BranchRankEntity();
                // 短名字补空格对齐
                if (name.length() < 3) {
                    name +="  ";
                    entity.setName(name);
                }else if (name.length() < 4) {
                    name +=" ";
                    entity.setName(name);
                }else{
                    entity.setName(name);
                }
                entity.setImageHead(iamge);
                entity.setTotalHours(hour);
                entity.setId(id);
                entity.setIsPraiseForToday(isPraiseForToday);
                entity.setDzcount(totalPraiseCount);
                branchRankEntities.add(entity);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        handler.sendEmptyMessage(2);
    }


    /**
     * 刷新listview
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The same list instances are passed each time, while personRank and
                    // personRankBranch clear and refill them in place.
                    allrankingAdapter.AddDateAll(rankentity);
                    break;
                case 2:
                    breachrankingAdapter.AddDate(branchRankEntities);
                    break;
            }
        }
    };

    /**
     * Sends a praise for one podium member; chose is the slot number from onClick and picks which
     * badge and count change on success.
     */
    private void getDZData(String id, final int chose) {
        String sessionid = (String) SPUtils.get(this, "SESSIONID", "");
        Log.e("点赞的参数", "id" + id);
        RequestParams params = new RequestParams();
        params.put("SESSIONID", sessionid);
        params.put("partyMemberId", id);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/pointPraiseMember", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                try {
                    JSONObject obj = new JSONObject(contentString);
                    String level = obj.getString("level");
                    if (level.equals("A")) {
                        // Only a slot whose stored status is N gets the red badge and a count plus
                        // one. The stored count and status are not changed, so the shown number
                        // stays the last ranking count plus one: a count of 7 shows as 8. The
                        // success toast shows for every level A reply.
                        if (chose == 1 && fristStatus.equals("N")) {
                            rankingFirstImg.setImageResource(R.mipmap.emblem_red);
                            rankingFirstZan.setText((fristCount + 1) + "");
                        } else if (chose == 2 && secondStatus.equals("N")) {
                            rankingSecondImg.setImageResource(R.mipmap.emblem_red);
                            rankingSecondZan.setText((secondCount + 1) + "");
                        } else if (chose == 3 && thirdStatus.equals("N")) {
                            rankingThirdImg.setImageResource(R.mipmap.emblem_red);
                            rankingThirdZan.setText((thirdCount + 1) + "");
                        }
                        Toast.makeText(RankingActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();

                    } else if (level.equals("E")) {
                        // Level E here means the member was already praised.
                        Toast.makeText(RankingActivity.this, "已点赞", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(RankingActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RankingActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(RankingActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 时间转换(秒 -> 小时/分钟)
     */
    private String time(String time) {
        // The argument is a count of seconds, and minutes are truncated. For example, 3725 gives
        // 1小时2分钟 (3725 / 3600 = 1, remainder 125, 125 / 60 = 2), 150 gives 2分钟 and 59 gives 0分钟.
        Long total = Long.parseLong(time);
        if (total / 3600 == 0 && total / 60 == 0) {
            return "0分钟";
        } else if (total / 3600 == 0 && total / 60 != 0) {
            return total / 60 + "分钟";
        } else if (total / 3600 != 0) {
            // Takes away the whole hours, then turns the remaining seconds into whole minutes.
            return total / 3600 + "小时" + (total - (total / 3600) * 3600) / 60 + "分钟";
        }
        // The three branches above cover every value of total, so this line is never reached; Java
        // still requires a return here.
        return "0分钟";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
