/*
 * Builds the picker's view in code and drives it as a small state machine: mStep says which level
 * the list shows, and mProvince and mCity hold what was picked above it. The address data comes
 * from the application's list when it has one, else from DataHelper, else an empty list. A row
 * click goes to picked, which either moves to the next level through showStep or reports to the
 * listener; a tab click calls showStep directly. showStep refills the one shared adapter, then
 * updateTabs relabels, shows and colours the tabs from mStep.
 */
package com.velneria.partywork.view.addressselector;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.view.addressselector.bean.City;
import com.velneria.partywork.view.addressselector.bean.County;
import com.velneria.partywork.view.addressselector.bean.Province;
import com.velneria.partywork.view.addressselector.inter.ProvinceCityCountryInter;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-step address picker: a title, a row of tabs (province, city, county) and the list of the
 * current step. Picking a province lists its cities, a city its counties; picking a county (or a
 * place with nothing below it) reports the choice. A tab goes back to its step.
 */
public class ProvinceCityCountrySelector {

    /**
     * Step numbers double as indexes into mTabs, and their order matters, since showStep and
     * updateTabs compare them with < and >.
     */
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int COUNTY = 2;
    private static final int TAB_COLOR = Color.parseColor("#333333");
    private static final int TAB_SELECTED_COLOR = Color.parseColor("#E60012");

    private final Context mContext;
    private final ProvinceCityCountryInter mListener;
    private final List<Province> mProvinces;
    private final LinearLayout mView;
    private final TextView mTitle;
    private final TextView[] mTabs = new TextView[3];
    private final ArrayAdapter<String> mAdapter;

    /**
     * Current level, one of the three step constants; only showStep sets it.
     */
    private int mStep;
    /**
     * mProvince and mCity stay set when the user taps back to an earlier tab, so a later tab can
     * be reopened until a new pick replaces them; picking a new province clears mCity.
     */
    private Province mProvince;
    private City mCity;

    public ProvinceCityCountrySelector(Context context, ProvinceCityCountryInter listener) {
        mContext = context;
        mListener = listener;
        PartyApplication app = PartyApplication.getInstance();
        List<Province> data = app != null ? app.getAddressData() : null;
        // Falls back when the application has no data or an empty list; a null from DataHelper
        // also ends in an empty list, so mProvinces is never null.
        if (data == null || data.isEmpty()) {
            data = DataHelper.getInstance().initAddress(context);
        }
        mProvinces = data != null ? data : new ArrayList<Province>();

        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setBackgroundColor(Color.WHITE);
        // Base padding in pixels, e.g. 12dp at density 2.0 gives 24px; the tabs use half of it on
        // top.
        int pad = dp(12);
        mTitle = new TextView(context);
        mTitle.setText("选择地区");
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(TAB_COLOR);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setPadding(pad, pad, pad, pad);
        mView.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout tabRow = new LinearLayout(context);
        // Each listener captures its own final copy of i, so tab k always asks for step k;
        // showStep ignores a step whose parent is not yet picked.
        for (int i = 0; i < 3; i++) {
            final int step = i;
            TextView tab = new TextView(context);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, pad / 2, pad, pad);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStep(step);
                }
            });
            mTabs[i] = tab;
            tabRow.addView(tab);
        }
        mView.addView(tabRow);

        ListView list = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked(position);
            }
        });
        // Height 0 with weight 1 lets the list take whatever height the title and tabs leave.
        mView.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Starts on provinces, with only the first tab visible.
        showStep(PROVINCE);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 12 × 1.5 + 0.5 = 18.5, truncated to 18.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public View getView() {
        return mView;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    private void picked(int position) {
        if (mStep == PROVINCE) {
            // position indexes the list showStep built from this same collection, so the two match
            // as long as the data is not changed in between.
            mProvince = mProvinces.get(position);
            mCity = null;
            // A province without cities is reported at once with city and county null, and the
            // list stays on provinces.
            if (isEmpty(mProvince.cities)) {
                mListener.onAddressSelected(mProvince, null, null);
            } else {
                showStep(CITY);
            }
        } else if (mStep == CITY) {
            mCity = mProvince.cities.get(position);
            if (isEmpty(mCity.counties)) {
                mListener.onAddressSelected(mProvince, mCity, null);
            } else {
                showStep(COUNTY);
            }
        } else {
            // Last level: the county is not stored, only its name goes to the third tab, and mStep
            // stays COUNTY so another county click replaces it.
            County county = mCity.counties.get(position);
            updateTabs(county.areaName);
            mListener.onAddressSelected(mProvince, mCity, county);
        }
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    private void showStep(int step) {
        // A later tab is hidden anyway, but this keeps any call for a level without a picked
        // parent from reading a null province or city.
        if ((step >= CITY && mProvince == null) || (step == COUNTY && mCity == null)) {
            return;
        }
        mStep = step;
        List<String> names = new ArrayList<>();
        if (step == PROVINCE) {
            for (Province p : mProvinces) {
                names.add(p.areaName);
            }
        } else if (step == CITY) {
            for (City c : mProvince.cities) {
                names.add(c.areaName);
            }
        } else {
            for (County c : mCity.counties) {
                names.add(c.areaName);
            }
        }
        // Clears and refills the single adapter, so the list never needs a new adapter per level.
        mAdapter.clear();
        mAdapter.addAll(names);
        mAdapter.notifyDataSetChanged();
        // Passing null resets the county tab to the prompt text; only picked gives it a name.
        updateTabs(null);
    }

    /** Tabs up to the current step show what is picked there; the current one says "请选择". */
    private void updateTabs(String countyName) {
        // A tab shows a name only for a level above the current one: at step CITY, tab 0 shows the
        // province, tab 1 the prompt and tab 2 is hidden.
        String[] texts = {mProvince != null && mStep > PROVINCE ? mProvince.areaName : "请选择",
                mCity != null && mStep > CITY ? mCity.areaName : "请选择",
                countyName != null ? countyName : "请选择"};
        for (int i = 0; i < 3; i++) {
            mTabs[i].setText(texts[i]);
            mTabs[i].setVisibility(i <= mStep ? View.VISIBLE : View.GONE);
            mTabs[i].setTextColor(i == mStep ? TAB_SELECTED_COLOR : TAB_COLOR);
        }
    }
}
