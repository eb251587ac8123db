/*
 * Drives a cascading picker for choosing which party organisation's statistics to open: city or
 * city-level unit, then county or branch, then town or county unit, then village or branch. Each
 * row launches a chooser for a result, and onActivityResult stores the returned id and name,
 * clears every lower level and updates labels, hints and enabled state. permissionsJudge runs
 * after the listeners are attached and uses the stored role marker to pre-fill and lock the levels
 * the user may not change. The bottom button opens the branch-level screen when branchId is set,
 * or otherwise the region outline screen for regionId.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.databrace.VillagePartyActivity;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.util.SPUtils;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;

public class PartyDataSupportActivity extends IBaseActivity implements View.OnClickListener {
    /**
     * Row containers that open the choosers; permissionsJudge and the city result can grey them
     * out, make them unclickable or hide them.
     */
    private RelativeLayout back, rl_chose_city_unit, rl_chose_country, rl_town_chose, rl_village_chose;
    private TextView tv_chose_city_unit, tv_chose_country, tv_town_chose, tv_village_chose, tv_town_title, tv_village_title, tv_country_orbranch_title, tv_city_title;
    private TextView titel, tv_party_data_btn;
    /**
     * regionId holds the id of the deepest region or unit picked so far and is cleared once a
     * village or branch is picked, so branchId then drives the bottom button; secondName is the
     * display name for that same level.
     */
    private String fristName = "", secondName = "", regionId, cityId, countryId, townId, villageId, countryUnitID, unitId, branchId, branchName;
    private String roleMarker;
    /**
     * isUnit is true when the top row holds a city-level unit, which turns the second row into a
     * branch picker; isCountryUnit is true when the town row holds a county unit instead of a
     * town.
     */
    private boolean isCountryUnit, isUnit;

    @Override
    public int getContentView() {
        return R.layout.activity_party_data_support;
    }

    @Override
    public void initView() {
        // Registers this screen with ExitManager.
        ExitManager.addActivity(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        rl_chose_city_unit = (RelativeLayout) findViewById(R.id.rl_chose_city_unit);
        tv_city_title = (TextView) findViewById(R.id.tv_city_title);
        tv_chose_city_unit = (TextView) findViewById(R.id.tv_chose_city_unit);
        tv_country_orbranch_title = (TextView) findViewById(R.id.tv_country_orbranch_title);
        rl_chose_country = (RelativeLayout) findViewById(R.id.rl_chose_country);
        tv_chose_country = (TextView) findViewById(R.id.tv_chose_country);
        tv_town_title = (TextView) findViewById(R.id.tv_town_title);
        rl_town_chose = (RelativeLayout) findViewById(R.id.rl_town_chose);
        tv_town_chose = (TextView) findViewById(R.id.tv_town_chose);
        tv_village_title = (TextView) findViewById(R.id.tv_village_title);
        rl_village_chose = (RelativeLayout) findViewById(R.id.rl_village_chose);
        tv_village_chose = (TextView) findViewById(R.id.tv_village_chose);
        tv_party_data_btn = (TextView) findViewById(R.id.tv_party_data_btn);
        titel.setText("党组织数据分析");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        rl_chose_city_unit.setOnClickListener(this);
        rl_chose_country.setOnClickListener(this);
        rl_town_chose.setOnClickListener(this);
        rl_village_chose.setOnClickListener(this);
        tv_party_data_btn.setOnClickListener(this);

        // Must run after the listeners are attached, because setOnClickListener makes a view
        // clickable again; calling the role setup earlier would undo its setClickable(false)
        // calls.
        permissionsJudge();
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
            case R.id.rl_chose_city_unit:
                // The city row has no precondition and always opens the city-or-unit chooser.
                Intent chose = new Intent(this, ChoseCityOrUnitActivity.class);
                startActivityForResult(chose, 11);
                break;
            case R.id.rl_chose_country:
                // A row can only open once the row above shows text, so levels are filled
                // top-down.
                String city_content = tv_chose_city_unit.getText().toString().trim();
                if (TextUtils.isEmpty(city_content)) {
                    Toast.makeText(this, "请选择市或市直单位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty unitId means a city was picked, so the county list is shown; otherwise
                // the branches of that unit are listed.
                if (TextUtils.isEmpty(unitId)) {
                    Intent country = new Intent(this, ChoseCountryActivity.class);
                    startActivityForResult(country, 17);
                } else {
                    Intent branch = new Intent(this, ChoseBranchActivity.class);
                    branch.putExtra("CITY_UNIT_ID", unitId);
                    startActivityForResult(branch, 27);
                }
                break;
            case R.id.rl_town_chose:
                String town_content = tv_chose_country.getText().toString().trim();
                if (TextUtils.isEmpty(town_content)) {
                    Toast.makeText(this, "请选择县区或县区单位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no countryId, for example after a unit branch filled this row, the tap does
                // nothing and shows no message.
                if (!TextUtils.isEmpty(countryId)) {
                    Intent town = new Intent(this, ChoseTownOrCUActivity.class);
                    town.putExtra("COUNTRY_ID", countryId);
                    startActivityForResult(town, 15);
                }
                break;
            case R.id.rl_village_chose:
                String village_content = tv_town_chose.getText().toString().trim();
                if (TextUtils.isEmpty(village_content)) {
                    Toast.makeText(this, "请选择乡镇或乡镇单位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a townId the town row holds a county unit, so its branches are listed
                // under countryUnitID, still using request code 27.
                if (!TextUtils.isEmpty(townId)) {
                    Intent village = new Intent(this, ChoseVillageActivity.class);
                    village.putExtra("TOWN_ID", townId);
                    startActivityForResult(village, 19);
                } else {
                    Intent branch = new Intent(this, ChoseBranchActivity.class);
                    branch.putExtra("CITY_UNIT_ID", countryUnitID);
                    startActivityForResult(branch, 27);
                }
                break;
            case R.id.tv_party_data_btn:
                // branchId is checked first, so a picked village or branch wins over any region.
                // Example: city, then county c1, then town t1, then village v1 leaves regionId
                // empty and branchId v1, which opens the village screen.
                if (!TextUtils.isEmpty(branchId)) {
                    Intent intent = new Intent(this, VillagePartyActivity.class);
                    intent.putExtra("UNIT_STRATISE_ID", branchId);
                    intent.putExtra("UNIT_STRATISE_NAME", branchName);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(regionId)) {
                    Intent intent = new Intent(this, PartyOutlineStatisActivity.class);
                    intent.putExtra("REG_ID", regionId);
                    intent.putExtra("COMPANYID_COUNTRY", countryUnitID);
                    intent.putExtra("TOWN_NAME", secondName);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                // In each case the result code is checked before data is read, so a cancelled
                // chooser leaves the current selection unchanged.
                if (resultCode == 12) {
                    cleanText();
                    isCountryUnit = false;
                    branchId = "";
                    branchName = "";
                    // Every lower row's text and any earlier branch are cleared first, because a
                    // new top-level choice invalidates them.
                    String unit = data.getStringExtra("CITY_UNIT_DATA");
                    String city = data.getStringExtra("CITY_DATA");
                    // unitId is taken from the result in both branches; the county row later
                    // branches on whether it is empty.
                    unitId = data.getStringExtra("CITY_UNIT_ID");
                    // No unit name means a city was chosen. The region becomes the city id from
                    // preferences, the row shows a fixed city label, and the town and village rows
                    // are re-enabled in case a unit had disabled them.
                    if (TextUtils.isEmpty(unit)) {
                        countryUnitID = "";
                        cityId = LPPrefUtils.getString("CITYRegionID", "");
                        regionId = cityId;
                        isUnit = false;
                        secondName = city;
                        tv_chose_city_unit.setText("渭南市");
                        tv_country_orbranch_title.setText("县区");
                        tv_town_chose.setHint("请选择镇或县区单位");
                        tv_village_chose.setHint("请选择支部");
                        tv_town_title.setTextColor(getResources().getColor(R.color.txt_beack));
                        tv_village_title.setTextColor(getResources().getColor(R.color.txt_beack));
                        rl_town_chose.setBackgroundColor(getResources().getColor(R.color.white));
                        rl_village_chose.setBackgroundColor(getResources().getColor(R.color.white));
                        rl_town_chose.setClickable(true);
                        rl_village_chose.setClickable(true);
                    } else {
                        // A unit was chosen: the unit's id becomes both the region and
                        // countryUnitID. The second row becomes a branch picker, and the town and
                        // village rows are greyed and made unclickable.
                        isUnit = true;
                        secondName = unit;
                        countryUnitID = unitId;
                        regionId = unitId;
                        tv_country_orbranch_title.setText("支部");
                        tv_town_chose.setHint("");
                        tv_village_chose.setHint("");
                        tv_chose_city_unit.setText(unit);
                        tv_town_title.setTextColor(getResources().getColor(R.color.color_939393));
                        tv_village_title.setTextColor(getResources().getColor(R.color.color_939393));
                        rl_town_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
                        rl_village_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
                        rl_town_chose.setClickable(false);
                        rl_village_chose.setClickable(false);
                    }
                }
                break;
            //选择县区后回调
            case 17:
                // Picking a county clears the town and village levels and the county-unit id, so
                // the outline screen gets the county id and no company id.
                if (resultCode == 18) {
                    branchId = "";
                    branchName = "";
                    tv_town_chose.setText("");
                    tv_village_chose.setText("");
                    String country = data.getStringExtra("COUNTRY");
                    countryId = data.getStringExtra("COUNTRY_ID");
                    countryUnitID = "";
                    townId = "";
                    regionId = countryId;
                    tv_chose_country.setText(country);
                    secondName = country;
                }
                break;
            //选择乡镇后回调
            case 15:
                // The town chooser returns either a town or a county unit; an empty TOWN value
                // means a county unit was chosen.
                if (resultCode == 16) {
                    branchId = "";
                    branchName = "";
                    tv_village_chose.setText("");
                    String countryUnit = data.getStringExtra("COUNTRY_UNIT");
                    countryUnitID = data.getStringExtra("COUNTRY_UNIT_ID");
                    String town = data.getStringExtra("TOWN");
                    townId = data.getStringExtra("TOWN_ID");
                    if (TextUtils.isEmpty(town)) {
                        isCountryUnit = true;
                        tv_village_title.setText("支部");
                        tv_town_chose.setText(countryUnit);
                        tv_village_chose.setHint("请选择支部");
                        secondName = countryUnit;
                        // For a county unit the region is the unit's id and townId stays empty, so
                        // the village row opens the branch chooser for countryUnitID.
                        regionId = countryUnitID;
                    } else {
                        isCountryUnit = false;
                        tv_village_title.setText("支部");
                        tv_town_chose.setText(town);
                        secondName = town;
                        // For a town the region is the town id, and the village row will open the
                        // village chooser.
                        regionId = townId;
                    }
                }
                break;
            //选择村后回调
            case 19:
                if (resultCode == 20) {
                    // Clearing regionId makes the bottom button use the village id as a branch id.
                    regionId = "";
                    tv_village_chose.setText("");
                    branchName = data.getStringExtra("VILLAGE");
                    branchId = data.getStringExtra("VILLAGE_ID");
                    tv_village_chose.setText(branchName);
                }
                break;
            //选择单位支部后回调
            case 27:
                if (resultCode == 28) {
                    // Branch results share request code 27 whether they came from the county row
                    // of a city unit or the village row of a county unit.
                    regionId = "";
                    tv_village_chose.setText("");
                    branchName = data.getStringExtra("BRANCH");
                    branchId = data.getStringExtra("BRANCH_ID");
                    // The branch name is shown on the row that launched the chooser: the county
                    // row for a city unit, otherwise the village row.
                    if (isUnit) {
                        tv_chose_country.setText(branchName);
                    } else {
                        tv_village_chose.setText(branchName);
                    }
                    if (isCountryUnit) {
                        tv_village_chose.setText(branchName);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the role marker saved in SPUtils and seeds the ids and labels from LPPrefUtils. Each
     * recognised marker pre-fills one more level and locks the rows above it; an unrecognised or
     * empty marker leaves everything unchanged and unlocked.
     */
    private void permissionsJudge() {
        roleMarker = SPUtils.getString(this, "roleMarker", "");
        // Only the region and name are seeded here. The city row stays clickable with no text, so
        // the user still starts at the top.
        if ("AB".equals(roleMarker)) {
            String nameCountry = LPPrefUtils.getString("CITYRegionNAME", "");
            cityId = LPPrefUtils.getString("CITYRegionID", "");
            regionId = cityId;
            secondName = nameCountry;
        } else if ("ABA".equals(roleMarker)) {
            String nameCountry = LPPrefUtils.getString("CountyRegionNAME", "");
            String nameCity = LPPrefUtils.getString("CityRegionNAME", "");
            String id = LPPrefUtils.getString("CountyRegion", "");
            regionId = id;
            countryId = id;
            secondName = nameCountry;
            tv_city_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_country_orbranch_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_chose_city_unit.setTextColor(getResources().getColor(R.color.color_939393));
            tv_chose_country.setTextColor(getResources().getColor(R.color.color_939393));
            rl_chose_city_unit.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            rl_chose_country.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            tv_city_title.setText("市");
            tv_chose_city_unit.setText(nameCity);
            tv_country_orbranch_title.setText("县");
            tv_chose_country.setText(nameCountry);
            rl_chose_city_unit.setClickable(false);
            rl_chose_country.setClickable(false);
        } else if ("ABB".equals(roleMarker)) {
            String nameCountry = LPPrefUtils.getString("CountyRegionNAME", "");
            String nameCity = LPPrefUtils.getString("CityRegionNAME", "");
            String townRegionNAME = LPPrefUtils.getString("TOWRegionNAME", "");
            String id = LPPrefUtils.getString("TOWRegionID", "");
            regionId = id;
            townId = id;
            secondName = townRegionNAME;
            tv_city_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_country_orbranch_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_town_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_chose_city_unit.setTextColor(getResources().getColor(R.color.color_939393));
            tv_chose_country.setTextColor(getResources().getColor(R.color.color_939393));
            tv_chose_country.setTextColor(getResources().getColor(R.color.color_939393));
            rl_chose_city_unit.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            rl_chose_country.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            rl_town_chose.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            tv_city_title.setText("市");
            tv_chose_city_unit.setText(nameCity);
            tv_country_orbranch_title.setText("县");
            tv_chose_country.setText(nameCountry);
            tv_town_title.setText("镇");
            tv_town_chose.setText(townRegionNAME);
            rl_chose_city_unit.setClickable(false);
            rl_chose_country.setClickable(false);
            rl_town_chose.setClickable(false);
        } else if ("AC".equals(roleMarker)) {
            LPPrefUtils.getString("COMPANY_ID", "");
            String name = LPPrefUtils.getString("COMPANY_NAME", "");
            branchName = LPPrefUtils.getString("BRANCH_NAME", "");
            String brId = LPPrefUtils.getString("BRANCH_ID", "");
            branchId = brId;
            tv_city_title.setText("单位");
            tv_chose_city_unit.setText(name);
            tv_country_orbranch_title.setText("党支部");
            tv_chose_country.setText(branchName);
            tv_city_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_country_orbranch_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_chose_city_unit.setTextColor(getResources().getColor(R.color.color_939393));
            tv_chose_country.setTextColor(getResources().getColor(R.color.color_939393));
            rl_chose_country.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            rl_chose_city_unit.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            rl_town_chose.setVisibility(View.GONE);
            rl_village_chose.setVisibility(View.GONE);
            tv_town_title.setVisibility(View.GONE);
            tv_town_chose.setVisibility(View.GONE);
            tv_village_title.setVisibility(View.GONE);
            tv_village_chose.setVisibility(View.GONE);
            rl_chose_city_unit.setClickable(false);
            rl_chose_country.setClickable(false);
        } else if ("ACA".equals(roleMarker)) {
            String id = LPPrefUtils.getString("COMPANY_ID", "");
            String name = LPPrefUtils.getString("COMPANY_NAME", "");
            regionId = id;
            // A non-empty unitId sends a tap on the second row to the branch chooser.
            unitId = id;
            secondName = name;
            // isUnit makes the returned branch name appear on the second row.
            isUnit = true;
            tv_city_title.setText("单位");
            tv_chose_city_unit.setText(name);
            tv_country_orbranch_title.setText("党支部");
            tv_city_title.setTextColor(getResources().getColor(R.color.color_939393));
            tv_chose_city_unit.setTextColor(getResources().getColor(R.color.color_939393));
            rl_chose_city_unit.setBackgroundColor(getResources().getColor(R.color.color_E9E9E9));
            rl_town_chose.setVisibility(View.GONE);
            rl_village_chose.setVisibility(View.GONE);
            tv_town_title.setVisibility(View.GONE);
            tv_town_chose.setVisibility(View.GONE);
            tv_village_title.setVisibility(View.GONE);
            tv_village_chose.setVisibility(View.GONE);
            rl_chose_city_unit.setClickable(false);
        }
    }

    /**
     * Clears only the lower rows' text; the stored ids are left for the caller to reset.
     */
    private void cleanText() {
        tv_chose_country.setText("");
        tv_town_chose.setText("");
        tv_village_chose.setText("");
    }

    /**
     * Resets the selection ids and names without touching any view text; it is the counterpart of
     * cleanText.
     */
    private void cleanContent() {
        branchId = "";
        branchName = "";
        fristName = "";
        villageId = "";
        regionId = "";
        countryUnitID = "";
        fristName = "";
        secondName = "";
    }

}
