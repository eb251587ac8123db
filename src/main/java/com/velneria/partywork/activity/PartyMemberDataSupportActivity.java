/*
 * Lets the user pick an organisational scope and a statistic category, fetches that statistic from
 * the server, and passes the resulting counts to one of three chart screens. `permissionsJudge`
 * pre-fills and locks scope rows from the stored role. Picker screens launched from `onClick`
 * report back through `onActivityResult`, which sets `regionId` and `parmasType`; `parmasType`
 * chooses whether the id is posted as "regionId" (1), "companyId" (2) or "partyBranchId" (3).
 * Choosing a data type clears `count`/`countName` and posts to the matching endpoint, whose
 * callback appends values and labels in step. The query button forwards those lists, the three
 * names and the type code to the chart screen that matches `choseExpends`.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.databrace.ChoseDatasTypeActivity;
import com.velneria.partywork.activity.databrace.PartyDataAnalysisActivity;
import com.velneria.partywork.activity.databrace.PartyDatasBrokenChartActivity;
import com.velneria.partywork.activity.databrace.PartyDatasLineChartActivity;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.modle.PartyAgeStatisticBean;
import com.velneria.partywork.modle.PartyEducationStatisBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen works as a small state machine: `parmasType`/`regionId` describe the scope,
 * `mType`/`typeData` the category, and `count`/`countName` the last fetched result. A chart opens
 * only when all three are set.
 */
public class PartyMemberDataSupportActivity extends IBaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView titel;

    private TextView tv_pm_city_title;
    private RelativeLayout rl_pm_city_chose;
    private TextView tv_pm_city_chose;

    private TextView tv_pm_country_title;
    private RelativeLayout rl_pm_country_chose;
    private TextView tv_pm_country_chose;

    private TextView tv_pm_town_title;
    private RelativeLayout rl_pm_town_chose;
    private TextView tv_pm_town_chose;

    private TextView tv_pm_villige_title;
    private RelativeLayout rl_pm_villige_chose;
    private TextView tv_pm_villige_chose;

    private RelativeLayout rl_pm_data_type;
    private TextView tv_pm_data_type;

    private TextView tv_pm_btn;


    private RelativeLayout pie_rel;
    private ImageView pie_image_bleow;
    private TextView pie_text;

    private RelativeLayout line_rel;
    private ImageView line_image_blow;
    private TextView line_text;

    private RelativeLayout broken_rel;
    private ImageView broken_image_bleow;
    private TextView broken_text;

    /**
     * Label returned by the data-type picker. An empty or null value makes the query button refuse
     * to open a chart. Every scope change resets it to "", which keeps counts fetched for an older
     * scope from being charted.
     */
    private String mType;
    /**
     * Category code from the picker's "MEMBER_TYPE" extra. Codes 1 to 8 each map to one request
     * method in `onActivityResult`. Any other value sends nothing and leaves `count` as it was.
     * The code is also forwarded to the chart screen as "MEMBER_TYPE".
     */
    private int typeData;

    /**
     * Role code read once in `permissionsJudge`. Only "AB", "ABA", "ABB", "AC" and "ACA" pre-fill
     * a scope; any other value leaves `parmasType` at 0.
     */
    private String roleMarker;

    /**
     * Which chart the query button opens: "PIE", "LINE" or "BROKEN". It is set by the three chart
     * tabs in `onClick` and compared with `equals`, so it must never be null.
     */
    private String choseExpends;

    /**
     * Spinner shown just before each statistic request. Both the success and failure callbacks
     * dismiss it before doing anything else.
     */
    private BallSpinDialog dialog;

    /**
     * The three names go to the chart screens as "COUNTRY_NAME", "TOWN_NAME" and "VILLAGE_NAME".
     * Each picker result blanks the ones that do not fit the new scope, for example a branch
     * result keeps only `thirdName`.
     */
    private String fristName="";
    private String secondName="";
    private String thirdName="";
    //设置为区/乡镇/单位组织id
    private String regionId;
    /**
     * Per-level ids kept alongside `regionId`. `unitId`, `countryId` and `townId` also decide
     * which picker a row opens, because `onClick` tests them with `TextUtils.isEmpty` (null counts
     * as empty).
     */
    private String cityId;
    private String countryId;
    private String townId;
    private String unitId;
    private String villageId;

    private String villageName;
    /**
     * True when the chosen top-level item is a unit rather than a city. A returned branch name is
     * then shown in the second row instead of the fourth.
     */
    private boolean isUnit;
    /**
     * True when the third-row pick returned a unit with no town. A returned branch name is then
     * also written into the fourth row.
     */
    private boolean isCountryUnit;

    //记录是那个层级的组织id
    private int parmasType=0;

    //用于画图的数组
    private ArrayList<Integer> count=new ArrayList<>();
    /**
     * Parallel to `count`: `countName.get(i)` labels `count.get(i)`. Both lists are cleared
     * together before each request and appended together in each success callback, so their sizes
     * stay equal when a single request is in flight.
     */
    private ArrayList<String> countName=new ArrayList<>();

    private PopupWindow queryTownPop;
    private PopupWindow queryCountyPop;
    /**
     * Id of the unit picked in the third row. The fourth row passes it to the branch picker as
     * "CITY_UNIT_ID" when `townId` is empty.
     */
    private String countryUnitID;
    private PopupWindow typePop;
    private PopupWindow villagePop;
    /**
     * Filled only by the "AC" role branch of `permissionsJudge`. The branch result handler
     * declares locals with the same names, so these fields keep the value read from preferences.
     */
    private String branchName;
    private String branchId;

    @Override
    public int getContentView() {
        return R.layout.activity_party_member_data_support;
    }

    @Override
    public void initView() {

        // Registers this screen with `ExitManager`, the same helper whose `exitLogin` is called
        // when a response reports level "D".
        ExitManager.addActivity(this);
        dialog=new BallSpinDialog(this);
        titel=(TextView)findViewById(R.id.titel);
        back=(RelativeLayout)findViewById(R.id.back);
        titel.setText("党员数据分析");

        tv_pm_city_title=(TextView)findViewById(R.id.tv_pm_city_title);
        rl_pm_city_chose=(RelativeLayout)findViewById(R.id.rl_pm_city_chose);
        tv_pm_city_chose=(TextView)findViewById(R.id.tv_pm_city_chose);

        tv_pm_country_title=(TextView)findViewById(R.id.tv_pm_country_title);
        rl_pm_country_chose=(RelativeLayout)findViewById(R.id.rl_pm_country_chose);
        tv_pm_country_chose=(TextView)findViewById(R.id.tv_pm_country_chose);

        tv_pm_town_title=(TextView)findViewById(R.id.tv_pm_town_title);
        rl_pm_town_chose=(RelativeLayout)findViewById(R.id.rl_pm_town_chose);
        tv_pm_town_chose=(TextView)findViewById(R.id.tv_pm_town_chose);

        tv_pm_villige_title=(TextView)findViewById(R.id.tv_pm_villige_title);
        rl_pm_villige_chose=(RelativeLayout)findViewById(R.id.rl_pm_villige_chose);
        tv_pm_villige_chose=(TextView)findViewById(R.id.tv_pm_villige_chose);

        rl_pm_data_type=(RelativeLayout)findViewById(R.id.rl_pm_data_type);
        tv_pm_data_type=(TextView)findViewById(R.id.tv_pm_data_type);

        tv_pm_btn=(TextView)findViewById(R.id.tv_pm_btn);

        pie_rel=(RelativeLayout)findViewById(R.id.pie_rel);
        pie_image_bleow=(ImageView)findViewById(R.id.pie_image_bleow);
        pie_text=(TextView)findViewById(R.id.pie_text);

        line_rel=(RelativeLayout)findViewById(R.id.line_rel);
        line_image_blow=(ImageView)findViewById(R.id.line_image_blow);
        line_text=(TextView)findViewById(R.id.line_text);

        broken_rel=(RelativeLayout)findViewById(R.id.broken_rel);
        broken_image_bleow=(ImageView)findViewById(R.id.broken_image_bleow);
        broken_text=(TextView)findViewById(R.id.broken_text);


        // Default chart type, so the query button opens `PartyDataAnalysisActivity` even if no
        // chart tab is tapped.
        choseExpends="PIE";

    }

    /**
     * Reads the stored role and, for the five known role codes, fills `regionId` and `parmasType`
     * from saved preference keys. It greys out the rows the role may not change and hides rows
     * that do not apply. Because it uses the views bound in `initView`, it must run after
     * `initView`.
     */
    private void permissionsJudge() {
        // The role is read through `SPUtils`, while every region and company value below is read
        // through `LPPrefUtils`.
        roleMarker = SPUtils.getString(PartyMemberDataSupportActivity.this, "roleMarker", "");
        // City role: only the city id and name are taken. The rows stay editable and `parmasType`
        // 1 makes requests post "regionId" = the city id.
        if ("AB".equals(roleMarker)) {
            //市级
            String nameCountry = LPPrefUtils.getString("CITYRegionNAME","");
            cityId = LPPrefUtils.getString("CITYRegionID","");
            regionId=cityId;
            fristName=nameCountry;
            // A non-zero `parmasType` is what unlocks the data-type picker in `onClick`.
            parmasType=1;
        } else if ("ABA".equals(roleMarker)) {
            //县级
            String nameCountry = LPPrefUtils.getString("CountyRegionNAME","");
            String nameCity = LPPrefUtils.getString("CityRegionNAME","");
            // County role: the county id becomes both `countryId` and `regionId`. A non-empty
            // `countryId` is what lets the town row open `ChoseTownOrCUActivity`.
            String id = LPPrefUtils.getString("CountyRegion","");
            countryId=id;
            regionId=id;
            parmasType=1;
            fristName=nameCountry;
            // The city and county rows get the grey text and background used throughout this
            // screen for locked rows, and below they are made unclickable.
            tv_pm_city_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_pm_country_title.setTextColor(getResources().getColor(R.color.color_939393));

            tv_pm_city_chose.setTextColor(getResources().getColor(R.color.color_939393));
            tv_pm_country_chose.setTextColor(getResources().getColor(R.color.color_939393));

            rl_pm_city_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            rl_pm_country_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));

            tv_pm_city_title.setText("市");
            tv_pm_city_chose.setText(nameCity);

            tv_pm_country_title.setText("县");
            tv_pm_country_chose.setText(nameCountry);

            // `setClickable(false)` only holds because this method runs after `initEvent` attaches
            // the listeners. `View.setOnClickListener` makes a view clickable again.
            rl_pm_city_chose.setClickable(false);
            rl_pm_country_chose.setClickable(false);

        } else if ("ABB".equals(roleMarker)) {
            //乡级
            String nameCountry = LPPrefUtils.getString("CountyRegionNAME","");
            String nameCity = LPPrefUtils.getString("CityRegionNAME","");
            // Town role: `townId` is set, so a tap on the village row opens `ChoseVillageActivity`
            // for this town rather than the branch picker.
            String townRegionNAME = LPPrefUtils.getString("TOWRegionNAME", "");
            String id = LPPrefUtils.getString("TOWRegionID", "");
            townId=id;
            regionId=id;
            parmasType=1;
            // For this role `fristName` gets the county name and `secondName` the town name, so
            // the chart screen receives both.
            fristName=nameCountry;
            secondName=townRegionNAME;

            tv_pm_city_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_pm_country_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_pm_town_title.setTextColor(getResources().getColor(R.color.color_939393));

            tv_pm_city_chose.setTextColor(getResources().getColor(R.color.color_939393));
            tv_pm_country_chose.setTextColor(getResources().getColor(R.color.color_939393));
            tv_pm_town_chose.setTextColor(getResources().getColor(R.color.color_939393));


            rl_pm_city_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            rl_pm_country_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            rl_pm_town_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));

            tv_pm_city_title.setText("市");
            tv_pm_city_chose.setText(nameCity);

            tv_pm_country_title.setText("县");
            tv_pm_country_chose.setText(nameCountry);

            tv_pm_town_title.setText("镇");
            tv_pm_town_chose.setText(townRegionNAME);

            rl_pm_city_chose.setClickable(false);
            rl_pm_country_chose.setClickable(false);
            rl_pm_town_chose.setClickable(false);

        } else if ("AC".equals(roleMarker)) {
            //市直单位
            LPPrefUtils.getString("COMPANY_ID", "");
            String name = LPPrefUtils.getString("COMPANY_NAME", "");
            // This role is scoped to a single party branch. Its id is posted as "partyBranchId"
            // (`parmasType` 3), and all rows that remain visible are locked.
            branchName = LPPrefUtils.getString("BRANCH_NAME", "");
            String brId = LPPrefUtils.getString("BRANCH_ID", "");
            regionId=brId;
            parmasType=3;
            thirdName=branchName;
            tv_pm_city_title.setText("单位");
            tv_pm_city_chose.setText(name);

            tv_pm_country_title.setText("党支部");
            tv_pm_country_chose.setText(branchName);

            tv_pm_city_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_pm_city_chose.setTextColor(getResources().getColor(R.color.color_939393));
            tv_pm_country_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_pm_country_chose.setTextColor(getResources().getColor(R.color.color_939393));

            rl_pm_city_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            rl_pm_country_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));

            // The town and village rows do not apply to a branch-scoped role, so their titles,
            // values and containers are all hidden.
            tv_pm_town_title.setVisibility(View.GONE);
            tv_pm_town_chose.setVisibility(View.GONE);
            tv_pm_villige_title.setVisibility(View.GONE);
            tv_pm_villige_chose.setVisibility(View.GONE);

            rl_pm_villige_chose.setVisibility(View.GONE);
            rl_pm_town_chose.setVisibility(View.GONE);

            rl_pm_city_chose.setClickable(false);
            rl_pm_country_chose.setClickable(false);

        }else if("ACA".equals(roleMarker)){
            //市、县直属单位
            String id = LPPrefUtils.getString("COMPANY_ID", "");
            String name = LPPrefUtils.getString("COMPANY_NAME", "");
            unitId=id;
            regionId=id;
            parmasType=2;
            // `isUnit` makes a later branch result appear in the second row. A non-empty `unitId`
            // makes that row open `ChoseBranchActivity` rather than the county picker.
            isUnit=true;
            thirdName=name;
            tv_pm_city_title.setText("单位");
            tv_pm_city_chose.setText(name);

            tv_pm_country_title.setText("党支部");
            tv_pm_country_chose.setHint("请选择支部");

            tv_pm_city_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_pm_city_chose.setTextColor(getResources().getColor(R.color.color_939393));

            rl_pm_city_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));

            tv_pm_town_title.setVisibility(View.GONE);
            tv_pm_town_chose.setVisibility(View.GONE);
            tv_pm_villige_title.setVisibility(View.GONE);
            tv_pm_villige_chose.setVisibility(View.GONE);

            rl_pm_villige_chose.setVisibility(View.GONE);
            rl_pm_town_chose.setVisibility(View.GONE);

            rl_pm_city_chose.setClickable(false);

        }

    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        // Every row, chart tab and the query button share this activity's `onClick`, which
        // dispatches on the view id.
        back.setOnClickListener(this);
        rl_pm_city_chose.setOnClickListener(this);
        rl_pm_country_chose.setOnClickListener(this);
        rl_pm_town_chose.setOnClickListener(this);
        rl_pm_villige_chose.setOnClickListener(this);
        rl_pm_data_type.setOnClickListener(this);

        line_rel.setOnClickListener(this);
        pie_rel.setOnClickListener(this);
        broken_rel.setOnClickListener(this);
        tv_pm_btn.setOnClickListener(this);

        // Called last so that its `setClickable(false)` calls override the clickable flag that
        // `setOnClickListener` just set.
        permissionsJudge();

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Picker taps start child screens with request codes 12, 14, 21, 23, 25 or 29. Their
        // results arrive in `onActivityResult`, which checks a matching result code before reading
        // extras.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rl_pm_city_chose:
                //选择单位、市
                Intent chose=new Intent(PartyMemberDataSupportActivity.this, ChosePtCityUnitActivity.class);
                startActivityForResult(chose,12);
                break;
            case R.id.rl_pm_country_chose:
                //选择县区或支部
                String city_content = tv_pm_city_chose.getText().toString().trim();
                if(TextUtils.isEmpty(city_content)){
                    Toast.makeText(PartyMemberDataSupportActivity.this,"请选择市或市直单位",Toast.LENGTH_SHORT).show();
                }else {
                    // A non-empty `unitId` means the first row holds a unit, so the second level
                    // is a branch list. Otherwise it is a county list.
                    if(!TextUtils.isEmpty(unitId)){
                        //选择支部
                        Intent branch=new Intent(PartyMemberDataSupportActivity.this, ChoseBranchActivity.class);
                        branch.putExtra("CITY_UNIT_ID",unitId);
                        branch.putExtra("IS_MEMBER","member");
                        startActivityForResult(branch,29);
                    }else {
                        //选择区县
                        Intent country=new Intent(PartyMemberDataSupportActivity.this, ChoseCountryActivity.class);
                        country.putExtra("IS_MEMBER","member");
                        startActivityForResult(country,21);
                    }

                }
                break;
            case R.id.rl_pm_town_chose:
                //选择乡镇
                String town_content = tv_pm_country_chose.getText().toString().trim();
                if(TextUtils.isEmpty(town_content)){
                    Toast.makeText(PartyMemberDataSupportActivity.this,"请选择县区或县区单位",Toast.LENGTH_SHORT).show();
                }else {
                    if(!TextUtils.isEmpty(countryId)){
                        Intent town=new Intent(PartyMemberDataSupportActivity.this, ChoseTownOrCUActivity.class);
                        town.putExtra("COUNTRY_ID",countryId);
                        town.putExtra("IS_MEMBER","member");
                        startActivityForResult(town,23);
                    }
                }
                break;
            case R.id.rl_pm_villige_chose:
                //选择村
                String village_content = tv_pm_town_chose.getText().toString().trim();
                if(TextUtils.isEmpty(village_content)){
                    Toast.makeText(PartyMemberDataSupportActivity.this,"请选择乡镇或乡镇单位",Toast.LENGTH_SHORT).show();
                }else {
                    if(!TextUtils.isEmpty(townId)){
                        Intent village=new Intent(PartyMemberDataSupportActivity.this, ChoseVillageActivity.class);
                        village.putExtra("TOWN_ID",townId);
                        village.putExtra("IS_MEMBER","member");
                        startActivityForResult(village,25);
                    }else {
                        //选择支部
                        Intent branch=new Intent(PartyMemberDataSupportActivity.this, ChoseBranchActivity.class);
                        // `countryUnitID` is null until a request-23 result arrives. It is passed
                        // to the branch picker as it stands.
                        branch.putExtra("CITY_UNIT_ID",countryUnitID);
                        branch.putExtra("IS_MEMBER","member");
                        startActivityForResult(branch,29);
                    }

                }
                break;
            case R.id.rl_pm_data_type:
                //选择数据类型
                if(parmasType==0){
                    Toast.makeText(PartyMemberDataSupportActivity.this,"请选择市或市直单位",Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent type=new Intent(PartyMemberDataSupportActivity.this, ChoseDatasTypeActivity.class);
                startActivityForResult(type,14);
                break;
            case R.id.line_rel:
                //点击了线图
                setRelBackground(R.drawable.data_support_chose,R.drawable.data_support_normal,
                        R.drawable.data_support_normal);
                // Each chart tab sets its own frame to the selected drawable and the other two to
                // the normal one. It swaps the left icons the same way, shows only its own
                // underline image and records its type in `choseExpends`.
                settextBackground(R.mipmap.line_r,R.mipmap.piechart_n,R.mipmap.broken_n);
                line_image_blow.setVisibility(View.VISIBLE);
                broken_image_bleow.setVisibility(View.GONE);
                pie_image_bleow.setVisibility(View.GONE);
                choseExpends="LINE";

                break;
            case R.id.pie_rel:
                //点击了饼图
                setRelBackground(R.drawable.data_support_normal,R.drawable.data_support_chose,
                        R.drawable.data_support_normal);
                // Pie tab. Note the argument order of both helpers is line, pie, broken, so the
                // selected resource sits in the middle position here.
                settextBackground(R.mipmap.line_n,R.mipmap.piechart_r,R.mipmap.broken_n);
                pie_image_bleow.setVisibility(View.VISIBLE);
                broken_image_bleow.setVisibility(View.GONE);
                line_image_blow.setVisibility(View.GONE);
                choseExpends="PIE";

                break;
            case R.id.broken_rel:
                //点击了折线图

                setRelBackground(R.drawable.data_support_normal,R.drawable.data_support_normal,
                        R.drawable.data_support_chose);
                // Broken-line tab: the selected resources go in the third position of both
                // helpers.
                settextBackground(R.mipmap.line_n,R.mipmap.piechart_n,R.mipmap.broken_r);
                broken_image_bleow.setVisibility(View.VISIBLE);
                pie_image_bleow.setVisibility(View.GONE);
                line_image_blow.setVisibility(View.GONE);
                choseExpends="BROKEN";

                break;
            case R.id.tv_pm_btn:
                // `mType` is cleared on every scope change and only filled by a data-type result,
                // so an empty value means no statistic has been requested for the current scope.
                if(TextUtils.isEmpty(mType)){
                    Toast.makeText(PartyMemberDataSupportActivity.this,"请选择你要查询的类别",Toast.LENGTH_SHORT).show();
                }else {
                    // The three branches differ only in the target activity. All three send the
                    // same six extras.
                    if(choseExpends.equals("PIE")){
                        // `count` is filled asynchronously. A tap before the response arrives, or
                        // after a failed or non-"A" response, finds it empty and shows the "no
                        // data" toast instead of opening a chart.
                        if(count.size()>0){
                            Intent intent=new Intent(PartyMemberDataSupportActivity.this, PartyDataAnalysisActivity.class);
                            // Both lists go out in the order they were appended. The chart screen
                            // pairs values and labels by index.
                            intent.putIntegerArrayListExtra("MEMBER_DATAS",count);
                            intent.putStringArrayListExtra("MEMBER_DATAS_NAME",countName);
                            intent.putExtra("COUNTRY_NAME",fristName);
                            intent.putExtra("TOWN_NAME",secondName);
                            intent.putExtra("VILLAGE_NAME",thirdName);
                            intent.putExtra("MEMBER_TYPE",typeData);
                            startActivity(intent);
                        }else {
                            Toast.makeText(PartyMemberDataSupportActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                        }
                    }else if(choseExpends.equals("LINE")) {
                        if (count.size() > 0) {
                            Intent intent = new Intent(PartyMemberDataSupportActivity.this, PartyDatasLineChartActivity.class);
                            intent.putIntegerArrayListExtra("MEMBER_DATAS", count);
                            intent.putStringArrayListExtra("MEMBER_DATAS_NAME",countName);
                            intent.putExtra("COUNTRY_NAME", fristName);
                            intent.putExtra("TOWN_NAME", secondName);
                            intent.putExtra("VILLAGE_NAME", thirdName);
                            intent.putExtra("MEMBER_TYPE", typeData);
                            startActivity(intent);
                        } else {
                            Toast.makeText(PartyMemberDataSupportActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }else if(choseExpends.equals("BROKEN")){
                        if(count.size()>0){
                            Intent intent=new Intent(PartyMemberDataSupportActivity.this, PartyDatasBrokenChartActivity.class);
                            intent.putIntegerArrayListExtra("MEMBER_DATAS",count);
                            intent.putStringArrayListExtra("MEMBER_DATAS_NAME",countName);
                            intent.putExtra("COUNTRY_NAME",fristName);
                            intent.putExtra("TOWN_NAME",secondName);
                            intent.putExtra("VILLAGE_NAME",thirdName);
                            intent.putExtra("MEMBER_TYPE",typeData);
                            startActivity(intent);
                        }else {
                            Toast.makeText(PartyMemberDataSupportActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                break;
        }
    }

    /**
     * Sets the background of the three chart-tab frames in the fixed order line, pie, broken;
     * exactly one argument is expected to be the selected drawable.
     */
    private void setRelBackground(int lin,int pie,int broken){
        line_rel.setBackgroundResource(lin);
        pie_rel.setBackgroundResource(pie);
        broken_rel.setBackgroundResource(broken);

    }

    /**
     * Loads the three tab icons and sets their bounds to the minimum size.
     * `TextView.setCompoundDrawables` draws a drawable only within the bounds already set on it,
     * unlike the `WithIntrinsicBounds` variant.
     */
    private void settextBackground(int lin,int pie,int broken){
        Drawable line= getResources().getDrawable(lin);
        // For a bitmap resource the minimum size is normally its intrinsic size, so each icon is
        // drawn at its natural dimensions.
        line.setBounds(0,0,line.getMinimumWidth(),line.getMinimumHeight());

        Drawable pie_d= getResources().getDrawable(pie);
        pie_d.setBounds(0,0,pie_d.getMinimumWidth(),pie_d.getMinimumHeight());

        Drawable broken_d= getResources().getDrawable(broken);
        broken_d.setBounds(0,0,broken_d.getMinimumWidth(),broken_d.getMinimumHeight());

        // Only the left slot is set. Passing null for the others removes any top, right or bottom
        // icon.
        line_text.setCompoundDrawables(line,null,null,null);
        pie_text.setCompoundDrawables(pie_d,null,null,null);
        broken_text.setCompoundDrawables(broken_d,null,null,null);

    }

    /**
     * Posts the session id plus one scope parameter to the age-group endpoint. `parms` is one of
     * "regionId", "companyId" or "partyBranchId", chosen from `parmasType` in `onActivityResult`.
     * On success it appends four age buckets to `count`/`countName`.
     */
    private void getAge(String parms,String id){

        RequestParams params=new RequestParams();
        // The session id comes from `SPUtils` with a default of "", so a missing session is still
        // posted and is left for the server to reject.
        params.put("SESSIONID", SPUtils.getString(PartyMemberDataSupportActivity.this, "SESSIONID", ""));
        params.put(parms,id);
        // The callback methods update `dialog`, `count` and Toasts directly. They rely on
        // `LPRequestUtils` delivering results on the main thread, as async-HTTP style clients
        // normally do.
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findAgeGroupStatisByRegionId", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // `new String(byte[])` decodes with the platform default charset.
                String contentString = new String(responseBody);
                // Dismissing first means the spinner goes away whether parsing succeeds, throws or
                // the level is unrecognised.
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    // `getString` throws `JSONException` if "level" is missing, which lands in the
                    // catch below and shows the load-failure toast.
                    String level=jsonObject.getString("level");
                    // Only level "A" carries data. "E" shows a load-failure toast, "D" shows a
                    // login-timeout toast and calls `ExitManager.exitLogin`, and any other level
                    // does nothing, leaving `count` empty.
                    if(level.equals("A")){
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jo = (JsonObject) jsonParser.parse(contentString);
                        Gson gson = new Gson();
                        // The body is parsed a second time with Gson, this time into the bean, to
                        // reach the nested age statistics object.
                        PartyAgeStatisticBean ageBean = gson.fromJson(jo, PartyAgeStatisticBean.class);

                        PartyAgeStatisticBean.AgeGroupStatisticsBean ageGroupStatisticsBean = ageBean.getAgeGroupStatistics();
                        // A missing statistics object adds nothing. `count` then stays empty, and
                        // the query button reports no data.
                        if(ageGroupStatisticsBean != null){
                            // Four values, in order: up to 35, 36–45, 46–59, and 60 and over. The
                            // labels below are added in the same order, so `count.get(2)` is the
                            // 46–59 bucket.
                            count.add(ageGroupStatisticsBean.getBelow35Count());
                            count.add(ageGroupStatisticsBean.getUpper36to45Count());
                            count.add(ageGroupStatisticsBean.getUpper46to59Count());
                            count.add(ageGroupStatisticsBean.getUpper60Count());
                            countName.add("35岁及以下党员数量");
                            countName.add("36-45岁党员数量");
                            countName.add("46-59岁党员数量");
                            countName.add("60岁以上党员数量");
                        }

                    }else if(level.equals("E")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                    }else if(level.equals("D")){
                        // Level "D" is handled as an expired login. `exitLogin` is called right
                        // after the toast is queued.
                        Toast.makeText(PartyMemberDataSupportActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }

                } catch (JSONException e) {
                    // Any JSON failure here happens before any `count.add`, or between adds on the
                    // same object. The lists were cleared before the request.
                    e.printStackTrace();
                    Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // The failure path never touches `count`, so the lists remain empty from the clear
                // done before the request.
                dialog.dismiss();
                Toast.makeText(PartyMemberDataSupportActivity.this,"无法连接服务器",Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Same request shape as `getAge`, against the sex endpoint, and read with plain `JSONObject`
     * rather than Gson. It appends two entries.
     */
    private void getSex(String parms,String id){

        RequestParams params=new RequestParams();
        params.put("SESSIONID", SPUtils.getString(PartyMemberDataSupportActivity.this, "SESSIONID", ""));
        params.put(parms,id);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findSexStatisByRegionId", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String contentString = new String(responseBody);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level=jsonObject.getString("level");
                    if(level.equals("A")){
                        // `getJSONObject`/`getInt` throw if "sexStatistics" or either count is
                        // missing, so a partial object goes to the catch with no entries added.
                        JSONObject object = jsonObject.getJSONObject("sexStatistics");
                        int femalCount = object.getInt("femaleCount");
                        int maleCount = object.getInt("maleCount");
                        // Female first, then male. For example femaleCount 12 and maleCount 30
                        // give `count` [12, 30] with labels ["女党员数量", "男党员数量"].
                        count.add(femalCount);
                        count.add(maleCount);
                        countName.add("女党员数量");
                        countName.add("男党员数量");
                    }else if(level.equals("E")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                    }else if(level.equals("D")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                dialog.dismiss();
                Toast.makeText(PartyMemberDataSupportActivity.this,"无法连接服务器",Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Education statistics, parsed through `PartyEducationStatisBean` like `getAge`. It appends
     * four entries when the nested object is present.
     */
    private void getEducation(String parms,String id){

        RequestParams params=new RequestParams();
        params.put("SESSIONID", SPUtils.getString(PartyMemberDataSupportActivity.this, "SESSIONID", ""));
        params.put(parms,id);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findEducationStatisByRegionId", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String contentString = new String(responseBody);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level=jsonObject.getString("level");
                    if(level.equals("A")){
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jo = (JsonObject) jsonParser.parse(contentString);
                        Gson gson = new Gson();
                        PartyEducationStatisBean educationBean = gson.fromJson(jo, PartyEducationStatisBean.class);

                        // A null nested object leaves the lists empty, which the query button
                        // reports as no data.
                        PartyEducationStatisBean.EducationStatisticsBean educationStatistics = educationBean.getEducationStatistics();
                        if(educationStatistics !=null){
                            // Values are added in the bean-getter order below and labels in the
                            // fixed order after them. The two lists line up purely by position.
                            count.add(educationStatistics.getBelowJuniorCount());
                            count.add(educationStatistics.getHighSchCount());
                            count.add(educationStatistics.getMidSchCount());
                            count.add(educationStatistics.getJuniorCollege());
                            countName.add("初中及以下党员数量");
                            countName.add("高中党员数量");
                            countName.add("大专党员数量");
                            countName.add("本科及以上党员数量");
                        }
                    }else if(level.equals("E")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                    }else if(level.equals("D")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                dialog.dismiss();
                Toast.makeText(PartyMemberDataSupportActivity.this,"无法连接服务器",Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Ethnicity statistics from the nation endpoint: two entries, minority first, then the other
     * count.
     */
    private void getNoation(String parms,String id){

        RequestParams params=new RequestParams();
        params.put("SESSIONID", SPUtils.getString(PartyMemberDataSupportActivity.this, "SESSIONID", ""));
        params.put(parms,id);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findNationStatisByRegionId", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String contentString = new String(responseBody);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level=jsonObject.getString("level");
                    if(level.equals("A")){
                        // A missing "nationStatistics" object or count key throws `JSONException`
                        // and shows the load-failure toast.
                        JSONObject nationStatistics = jsonObject.getJSONObject("nationStatistics");
                        int minority = nationStatistics.getInt("minorityCount");
                        int hanCount = nationStatistics.getInt("hanCount");
                        count.add(minority);
                        count.add(hanCount);
                        countName.add("少数民族党员数量");
                        countName.add("汉族党员数量");
                    }else if(level.equals("E")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                    }else if(level.equals("D")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                dialog.dismiss();
                Toast.makeText(PartyMemberDataSupportActivity.this,"无法连接服务器",Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Occupation statistics: eight counts read by key, then appended in a fixed display order that
     * differs from the read order.
     */
    private void getOccupation(String parms,String id){

        RequestParams params=new RequestParams();
        params.put("SESSIONID", SPUtils.getString(PartyMemberDataSupportActivity.this, "SESSIONID", ""));
        params.put(parms,id);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findOccupationStatisByRegionId", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String contentString = new String(responseBody);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level=jsonObject.getString("level");
                    if(level.equals("A")){
                        // All eight keys are required; if any is absent, `getInt` throws before
                        // the first `count.add`, so nothing partial is stored.
                        JSONObject occupationStatistics = jsonObject.getJSONObject("occupationStatistics");
                        int partyOfficesCount = occupationStatistics.getInt("partyOfficesCount");
                        int studentCount = occupationStatistics.getInt("studentCount");
                        int skillCount = occupationStatistics.getInt("skillCount");//企业技术党员数量
                        int husbandryCount = occupationStatistics.getInt("husbandryCount");
                        int otherCount = occupationStatistics.getInt("otherCount");
                        int institCount = occupationStatistics.getInt("institCount");//事业单位党员数量
                        int workerCount = occupationStatistics.getInt("workerCount");//工人
                        int retireCount = occupationStatistics.getInt("retireCount");

                        // The display order is worker, husbandry, skill, institution, party
                        // office, student, retired, other. The labels follow the same order, so
                        // index 4 is `partyOfficesCount` although it is read first.
                        count.add(workerCount);
                        count.add(husbandryCount);
                        count.add(skillCount);
                        count.add(institCount);
                        count.add(partyOfficesCount);
                        count.add(studentCount);
                        count.add(retireCount);
                        count.add(otherCount);
                        countName.add("工人党员数量");
                        countName.add("农牧渔民党员数量");
                        countName.add("企业技术党员数量");
                        countName.add("事业单位党员数量");
                        countName.add(" 党政机关党员数量");
                        countName.add(" 学生党员数量");
                        countName.add(" 退休党员数量");
                        countName.add(" 其它职业党员数量");

                    }else if(level.equals("E")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                    }else if(level.equals("D")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                dialog.dismiss();
                Toast.makeText(PartyMemberDataSupportActivity.this,"无法连接服务器",Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Party-organisation type statistics: seven counts appended with matching labels. On failure
     * it also logs the response body if one was received.
     */
    private void getOrgType(String parms,String id){

        RequestParams params=new RequestParams();
        params.put("SESSIONID", SPUtils.getString(PartyMemberDataSupportActivity.this, "SESSIONID", ""));
        params.put(parms,id);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findPartyOrgTypeStatisByRegionId", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String contentString = new String(responseBody);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level=jsonObject.getString("level");
                    if(level.equals("A")){

                        // Seven keys under "partyOrgTypeStatistics" are read before any value is
                        // added. A missing key aborts the whole set.
                        JSONObject partyOrgTypeStatistics = jsonObject.getJSONObject("partyOrgTypeStatistics");
                        int countForVille = partyOrgTypeStatistics.getInt("countForVille");
                        int countForCom = partyOrgTypeStatistics.getInt("countForCom");
                        int countForNoPub = partyOrgTypeStatistics.getInt("countForNoPub");
                        int countForNewSoc = partyOrgTypeStatistics.getInt("countForNewSoc");
                        int countForOffice = partyOrgTypeStatistics.getInt("countForOffice");
                        int countForIns = partyOrgTypeStatistics.getInt("countForIns");
                        int countForRetire = partyOrgTypeStatistics.getInt("countForRetire");
                        // Index order: village, community, non-public enterprise, new social
                        // organisation, office, institution, retired. The labels below use the
                        // same positions.
                        count.add(countForVille);
                        count.add(countForCom);
                        count.add(countForNoPub);
                        count.add(countForNewSoc);
                        count.add(countForOffice);
                        count.add(countForIns);
                        count.add(countForRetire);

                        countName.add("村党组织数量");
                        countName.add("社区党组织数量");
                        countName.add("非公有企业党组织类型数量");
                        countName.add("新社会组织党组织类型数量");
                        countName.add(" 机关党组织类型数量");
                        countName.add(" 企事业党组织类型数量");
                        countName.add(" 退休干部职工党组织类型数量");

                    }else if(level.equals("E")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                    }else if(level.equals("D")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                dialog.dismiss();
                // 无网络等情况下没有响应体
                if (responseBody != null) {
                    // The failure body is logged under a fixed Chinese tag for inspection; nothing
                    // else reads it.
                    String str = new String(responseBody);
                    Log.e("查询党组织类型统计详情", str);
                }
                Toast.makeText(PartyMemberDataSupportActivity.this,"无法连接服务器",Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Member counts per party-organisation type, using the same seven categories and order as
     * `getOrgType`, but from the "partyOrgUserStatistics" object.
     */
    private void getOrgPartyCount(String parms,String id){

        RequestParams params=new RequestParams();
        params.put("SESSIONID", SPUtils.getString(PartyMemberDataSupportActivity.this, "SESSIONID", ""));
        params.put(parms,id);

        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findPartyOrgUserStatisByRegionId", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String contentString = new String(responseBody);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level=jsonObject.getString("level");
                    if(level.equals("A")){
                        // Every user-count key must be present, or the catch shows the
                        // load-failure toast with the lists still empty.
                        JSONObject partyOrgUserStatistics= jsonObject.getJSONObject("partyOrgUserStatistics");
                        int userCountForVille = partyOrgUserStatistics.getInt("userCountForVille");
                        int userCountForCom = partyOrgUserStatistics.getInt("userCountForCom");
                        int userCountForNoPub = partyOrgUserStatistics.getInt("userCountForNoPub");
                        int userCountForNewSoc = partyOrgUserStatistics.getInt("userCountForNewSoc");
                        int userCountForOffice = partyOrgUserStatistics.getInt("userCountForOffice");
                        int userCountForIns = partyOrgUserStatistics.getInt("userCountForIns");
                        int userCountForRetire = partyOrgUserStatistics.getInt("userCountForRetire");
                        count.add(userCountForVille);
                        count.add(userCountForCom);
                        count.add(userCountForNoPub);
                        count.add(userCountForNewSoc);
                        count.add(userCountForOffice);
                        count.add(userCountForIns);
                        count.add(userCountForRetire);

                        countName.add("村党组织党员人数");
                        countName.add("社区党组织人党员数");
                        countName.add("非公有企业党组织党员人数");
                        countName.add("新社会组织党组织党员人数");
                        countName.add(" 机关党组织党员人数");
                        countName.add(" 企事业党组织党员人数");
                        countName.add(" 退休干部职工党组织党员人数");

                    }else if(level.equals("E")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                    }else if(level.equals("D")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                dialog.dismiss();
                Toast.makeText(PartyMemberDataSupportActivity.this,"无法连接服务器",Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Member-type statistics: two entries, the floating count and then the employed count.
     */
    private void getPartyType(String parms,String id){

        RequestParams params=new RequestParams();
        params.put("SESSIONID", SPUtils.getString(PartyMemberDataSupportActivity.this, "SESSIONID", ""));
        params.put(parms,id);

        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/findPartyUserTypeStatisByRegionId", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String contentString = new String(responseBody);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level=jsonObject.getString("level");
                    if(level.equals("A")){
                        // Both counts are read before either is added, so the two lists gain
                        // entries together or not at all.
                        JSONObject partyUserTypeStatistics= jsonObject.getJSONObject("partyUserTypeStatistics");
                        int floatingCount = partyUserTypeStatistics.getInt("floatingCount");
                        int jobingCount = partyUserTypeStatistics.getInt("jobingCount");
                        count.add(floatingCount);
                        count.add(jobingCount);

                        countName.add("流动党员数量");
                        countName.add("在职党员数量");
                    }else if(level.equals("E")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                    }else if(level.equals("D")){
                        Toast.makeText(PartyMemberDataSupportActivity.this,"登录超时",Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PartyMemberDataSupportActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                dialog.dismiss();
                Toast.makeText(PartyMemberDataSupportActivity.this,"无法连接服务器",Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Handles every picker result. Each case proceeds only when the paired result code matches,
     * which also keeps `data` from being read on a cancelled pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes pair with result codes: 12→13 city/unit, 14→`PARTY_MEMBER_DATA_TYPE_CODE`
        // data type, 21→22 county, 23→24 town or county unit, 25→26 village, 29→30 branch.
        switch (requestCode){
            case 12:
                if(resultCode==13){
                    // A new top-level choice invalidates everything below it: the lower three
                    // rows, the data type, any fetched counts and `isCountryUnit` are all reset.
                    cleanText();
                    isCountryUnit=false;
                    tv_pm_data_type.setText("");
                    mType="";
                    count.clear();
                    countName.clear();

                    // The picker returns either a unit name and id or a city name. An empty unit
                    // name selects the city path below.
                    String unit = data.getStringExtra("CITY_UNIT_DATA");
                    String city = data.getStringExtra("CITY_DATA");
                    unitId = data.getStringExtra("CITY_UNIT_ID");

                    secondName="";
                    thirdName="";
                    if(TextUtils.isEmpty(unit)){
                        // The city id is re-read from preferences instead of taken from the
                        // result, so the city path always queries the stored city region.
                        cityId = LPPrefUtils.getString("CITYRegionID","");
                        regionId =cityId;
                        fristName=city;
                        parmasType=1;
                        isUnit=false;
                        tv_pm_city_chose.setText(""+city);
                        tv_pm_country_title.setText("县区");
                        tv_pm_town_chose.setHint("请选择镇或县区单位");
                        tv_pm_villige_chose.setHint("请选择支部");

                        // The city path re-enables the town and village rows with normal colours,
                        // undoing a lock set by an earlier unit pick.
                        tv_pm_town_title.setTextColor(getResources().getColor(R.color.txt_beack));
                        tv_pm_villige_title.setTextColor(getResources().getColor(R.color.txt_beack));
                        rl_pm_town_chose.setBackgroundColor(getResources().getColor(R.color.white));
                        rl_pm_villige_chose.setBackgroundColor(getResources().getColor(R.color.white));
                        rl_pm_town_chose.setClickable(true);
                        rl_pm_villige_chose.setClickable(true);

                    }else {
                        // Unit path: the unit id is posted as "companyId". The town and village
                        // rows are locked because a unit's second level is a branch chosen through
                        // the second row.
                        regionId = unitId;
                        parmasType=2;
                        isUnit=true;
                        fristName=unit;
                        tv_pm_country_title.setText("支部");
                        tv_pm_city_chose.setText(""+unit);
                        tv_pm_town_chose.setHint("");
                        tv_pm_villige_chose.setHint("");
                        tv_pm_town_title.setTextColor(getResources().getColor(R.color.color_939393));
                        tv_pm_villige_title.setTextColor(getResources().getColor(R.color.color_939393));

                        rl_pm_town_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
                        rl_pm_villige_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
                        rl_pm_town_chose.setClickable(false);
                        rl_pm_villige_chose.setClickable(false);
                    }
                }
                break;
            case 14:
                // `LKOtherFinalList.PARTY_MEMBER_DATA_TYPE_CODE` is the only result code accepted
                // from `ChoseDatasTypeActivity`.
                if(resultCode==LKOtherFinalList.PARTY_MEMBER_DATA_TYPE_CODE){
                    mType = data.getStringExtra("TYPE_DATA");
                    // A missing "MEMBER_TYPE" extra yields 0, which matches no branch below, so no
                    // request is made and the old lists are kept.
                    typeData = data.getIntExtra("MEMBER_TYPE", 0);
                    tv_pm_data_type.setText(""+mType);

                    // Each branch does the same: show the spinner, clear both lists, then call the
                    // request method with the parameter name chosen by `parmasType`. For example
                    // `parmasType` 2 and `typeData` 5 post "companyId" = `regionId` to the
                    // occupation endpoint.
                    if(typeData==1){
                        //年龄统计情况
                        dialog.show();
                        // Clearing before the request means a slow or failed response leaves empty
                        // lists rather than data from the previous category.
                        count.clear();
                        countName.clear();
                        if(parmasType==1){
                            getAge("regionId",regionId);
                        }else if(parmasType==2){
                            getAge("companyId", regionId);
                        }else if(parmasType==3){
                            getAge("partyBranchId", regionId);
                        }
                    }else if(typeData==2){
                        //性别统计情况
                        dialog.show();
                        count.clear();
                        countName.clear();
                        if(parmasType==1){
                            getSex("regionId",regionId);
                        }else if(parmasType==2){
                            getSex("companyId", regionId);
                        }else if(parmasType==3){
                            getSex("partyBranchId", regionId);
                        }
                    }else if(typeData==3){
                        //学历统计情况
                        dialog.show();
                        count.clear();
                        countName.clear();
                        if(parmasType==1){
                            getEducation("regionId",regionId);
                        }else if(parmasType==2){
                            getEducation("companyId", regionId);
                        }else if(parmasType==3){
                            getEducation("partyBranchId", regionId);
                        }
                    }else if(typeData==4){
                        //民族统计情况
                        dialog.show();
                        count.clear();
                        countName.clear();
                        if(parmasType==1){
                            getNoation("regionId",regionId);
                        }else if(parmasType==2){
                            getNoation("companyId", regionId);
                        }else if(parmasType==3){
                            getNoation("partyBranchId", regionId);
                        }
                    }else if(typeData==5){
                        //职业统计情况
                        dialog.show();
                        count.clear();
                        countName.clear();
                        if(parmasType==1){
                            getOccupation("regionId",regionId);
                        }else if(parmasType==2){
                            getOccupation("companyId", regionId);
                        }else if(parmasType==3){
                            getOccupation("partyBranchId", regionId);
                        }
                    }else if(typeData==6){
                        //获取党组织类型统计情况
                        dialog.show();
                        count.clear();
                        countName.clear();
                        if(parmasType==1){
                            getOrgType("regionId",regionId);
                        }else if(parmasType==2){
                            getOrgType("companyId", regionId);
                        }else if(parmasType==3){
                            getOrgType("partyBranchId", regionId);
                        }
                    }else if(typeData==7){
                        //获取党组织下属党员人数统计
                        dialog.show();
                        count.clear();
                        countName.clear();
                        if(parmasType==1){
                            getOrgPartyCount("regionId",regionId);
                        }else if(parmasType==2){
                            getOrgPartyCount("companyId", regionId);
                        }else if(parmasType==3){
                            getOrgPartyCount("partyBranchId", regionId);
                        }
                    }else if(typeData==8){
                        //获取党员类型统计
                        dialog.show();
                        count.clear();
                        countName.clear();
                        if(parmasType==1){
                            getPartyType("regionId",regionId);
                        }else if(parmasType==2){
                            getPartyType("companyId", regionId);
                        }else if(parmasType==3){
                            getPartyType("partyBranchId", regionId);
                        }
                    }
                }
                break;
            // County result: the scope drops to the county, with `parmasType` 1 and `regionId` =
            // the county id. The town and village text and the data type are reset.
            case 21:
                if(resultCode==22){
                    fristName="";
                    thirdName="";
                    tv_pm_town_chose.setText("");
                    tv_pm_villige_chose.setText("");
                    tv_pm_data_type.setText("");
                    // Clearing `mType` alone blocks the query button until a new type is fetched.
                    // `count` is not cleared here, but it cannot reach a chart while `mType` is
                    // empty.
                    mType="";
                    secondName="";

                    parmasType=1;
                    String country=data.getStringExtra("COUNTRY");
                    countryId = data.getStringExtra("COUNTRY_ID");
                    regionId=countryId;
                    tv_pm_country_chose.setText(country);
                    secondName=country;
                }
                break;
            // The third-row picker returns either a town or a county-level unit. An empty "TOWN"
            // chooses the unit path.
            case 23:
                if(resultCode==24){
                    tv_pm_villige_chose.setText("");
                    tv_pm_town_chose.setText("");
                    tv_pm_data_type.setText("");
                    mType="";
                    fristName="";
                    thirdName="";

                    String countryUnit = data.getStringExtra("COUNTRY_UNIT");
                    countryUnitID = data.getStringExtra("COUNTRY_UNIT_ID");
                    String town = data.getStringExtra("TOWN");
                    // `townId` is overwritten from the result on both paths. When the unit path
                    // leaves it empty or null, the village row opens the branch picker for
                    // `countryUnitID` instead.
                    townId = data.getStringExtra("TOWN_ID");
                    if(TextUtils.isEmpty(town)){
                        isCountryUnit=true;
                        regionId=countryUnitID;
                        parmasType=2;
                        tv_pm_villige_title.setText("支部");
                        tv_pm_town_chose.setText(countryUnit);
                        secondName=countryUnit;
                    }else {
                        // Town path: the town id is posted as "regionId", and `isCountryUnit` is
                        // cleared so that a later branch result only goes to the fourth row
                        // through the `isUnit` check.
                        isCountryUnit=false;
                        regionId=townId;
                        parmasType=1;
                        tv_pm_villige_title.setText("支部");
                        tv_pm_town_chose.setText(town);
                        secondName=town;
                    }

                }
                break;
            // Village result: the scope narrows to `parmasType` 3, so the village id is posted as
            // "partyBranchId". Only `thirdName` is kept for the chart.
            case 25:
                if(resultCode==26){
                    tv_pm_data_type.setText("");
                    tv_pm_villige_chose.setText("");
                    mType="";
                    parmasType=3;
                    fristName="";
                    secondName="";
                    villageName = data.getStringExtra("VILLAGE");
                    villageId = data.getStringExtra("VILLAGE_ID");

                    regionId=villageId;
                    thirdName=villageName;
                    tv_pm_villige_chose.setText(villageName);

                }
                break;
            // Branch result: the branch id becomes `regionId` with `parmasType` 3. `isUnit` and
            // `isCountryUnit` decide which row shows the name.
            case 29:
                if(resultCode==30){
                    tv_pm_villige_chose.setText("");
                    tv_pm_data_type.setText("");
                    mType="";
                    fristName="";
                    secondName="";

                    // These locals shadow the `branchName`/`branchId` fields, which therefore keep
                    // the values `permissionsJudge` read.
                    String branchName = data.getStringExtra("BRANCH");
                    String branchId = data.getStringExtra("BRANCH_ID");
                    regionId=branchId;
                    thirdName=branchName;
                    parmasType=3;
                    // With a unit chosen at the top, the branch belongs in the second row;
                    // otherwise it goes in the village row.
                    if(isUnit){
                        tv_pm_country_chose.setText(branchName);
                    }else {
                        tv_pm_villige_chose.setText(branchName);
                    }
                    // A county-level unit's branch is written to the village row. In that case
                    // `isUnit` is normally false, so this repeats the `else` above.
                    if(isCountryUnit){
                        tv_pm_villige_chose.setText(branchName);
                    }
                }
                break;
        }

    }

    /**
     * Blanks the second, third and fourth selection texts but not the first row, which the caller
     * fills from the new result right after.
     */
    private void cleanText() {

        tv_pm_country_chose.setText("");
        tv_pm_town_chose.setText("");
        tv_pm_villige_chose.setText("");

    }
}
