/*
 * Builder fills a PickerConfig and hands it to a new dialog. onCreateDialog builds the views:
 * createView seeds mPicked from the start moment, clamped into range, then calls refreshFrom(0).
 * Each wheel's selection updates its field in mPicked and rebuilds only the later wheels, because
 * the day count and the min and max limits depend on the earlier fields. mFirst turns a wheel
 * index back into a value, and "Sure" builds a Calendar from mPicked and passes its milliseconds
 * on.
 */
package com.velneria.partywork.view.TimePicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom sheet with a wheel for each of year, month, day, hour and minute (or only the first
 * three or two, see Builder.setVisiblesYMD / setVisiblesYM), kept within the configured range.
 * "Sure" hands the picked moment to the OnDateSetListener and closes.
 */
public class TimePickerDialog extends DialogFragment implements WheelView.OnSelectedListener {

    /**
     * Replaced by Builder.build. A dialog made with the plain constructor keeps the defaults, with
     * a minimum and maximum of 0.
     */
    private PickerConfig mConfig = new PickerConfig();
    /**
     * In the year-month-day and year-month modes the later slots stay null; refreshFrom still
     * clamps their picked values but builds no wheel for them.
     */
    private final WheelView[] mWheels = new WheelView[5];
    /** The first value of each wheel's current range; wheel value = first + index. */
    private final int[] mFirst = new int[5];
    private final Calendar mMin = Calendar.getInstance();
    private final Calendar mMax = Calendar.getInstance();
    /** The picked value of each field (month 1-12), kept across range changes. */
    private final int[] mPicked = new int[5];

    /**
     * Field order shared by mPicked, mFirst and mWheels: index 0 is year through index 4 minute.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // The views are built here, so the config must be in place before the dialog is shown.
        dialog.setContentView(createView(getActivity()));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    private View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(mConfig.mThemeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, mConfig.mCancelString, 0);
        TextView title = barText(context, mConfig.mTitleString, 1);
        TextView sure = barText(context, mConfig.mSureString, 0);
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClicked();
            }
        });

        LinearLayout wheels = new LinearLayout(context);
        wheels.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
        int count = mConfig.mType == PickerConfig.Type.YEAR_MONTH ? 2
                : mConfig.mType == PickerConfig.Type.YEAR_MONTH_DAY ? 3 : 5;
        for (int i = 0; i < count; i++) {
            WheelView wheel = new WheelView(context, mConfig);
            wheel.setOnSelectedListener(this);
            mWheels[i] = wheel;
            // The year wheel gets weight 1.4 against 1 for the others.
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 1.4f : 1f));
        }
        root.addView(wheels);

        mMin.setTimeInMillis(mConfig.mMinMillseconds);
        mMax.setTimeInMillis(mConfig.mMaxMillseconds);
        Calendar current = Calendar.getInstance();
        // Clamps the start moment into [min, max]. A start left at 0 with a later minimum starts
        // at the minimum.
        current.setTimeInMillis(Math.max(mConfig.mMinMillseconds, Math.min(mConfig.mMaxMillseconds, mConfig.mCurrentMillseconds)));
        for (int i = 0; i < 5; i++) {
            // Calendar months are 0-based, so month is stored as 1-12.
            mPicked[i] = current.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        refreshFrom(0);
        return root;
    }

    private TextView barText(Context context, String text, float weight) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, weight > 0 ? 17 : 15);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return tv;
    }

    /** True when every field before level equals the minimum (max) moment's field. */
    private boolean atBound(Calendar bound, int level) {
        for (int i = 0; i < level; i++) {
            // Compares months in the same 1-12 form as mPicked.
            if (mPicked[i] != bound.get(FIELDS[i]) + (i == 1 ? 1 : 0)) {
                return false;
            }
        }
        return true;
    }

    /** Rebuilds the ranges of the wheels from level on, keeping each picked value within them. */
    private void refreshFrom(int level) {
        String[] units = {mConfig.mYear, mConfig.mMonth, mConfig.mDay, mConfig.mHour, mConfig.mMinute};
        for (int i = level; i < 5; i++) {
            int low;
            int high;
            if (i == 0) {
                low = mMin.get(Calendar.YEAR);
                high = mMax.get(Calendar.YEAR);
            } else {
                // Month and day start at 1, hour and minute at 0.
                low = i == 1 || i == 2 ? 1 : 0;
                if (i == 1) {
                    high = 12;
                } else if (i == 2) {
                    Calendar month = Calendar.getInstance();
                    month.clear();
                    // clear() zeroes the other fields, so this is day 1 of the picked month; a
                    // leap-year February gives 29 days.
                    month.set(mPicked[0], mPicked[1] - 1, 1);
                    high = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                } else {
                    high = i == 3 ? 23 : 59;
                }
                // A limit narrows only when every earlier field sits on that limit. If the minimum
                // is 14:30 on the picked day, hours start at 14, and once 14 is picked, minutes
                // start at 30.
                if (atBound(mMin, i)) {
                    low = mMin.get(FIELDS[i]) + (i == 1 ? 1 : 0);
                }
                if (atBound(mMax, i)) {
                    high = mMax.get(FIELDS[i]) + (i == 1 ? 1 : 0);
                }
            }
            // Keeps the value but clamps it, so day 31 becomes 30 after a switch to a 30-day
            // month.
            mPicked[i] = Math.max(low, Math.min(high, mPicked[i]));
            mFirst[i] = low;
            if (mWheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = low; v <= high; v++) {
                    // Zero-pads every field after the year, so 5 shows as "05", then adds the unit
                    // text.
                    items.add((v < 10 && i > 0 ? "0" + v : String.valueOf(v)) + units[i]);
                }
                // The index is value minus first; hour 9 with a low of 6 is index 3.
                mWheels[i].setItems(items, mPicked[i] - low);
            }
        }
    }

    @Override
    public void onSelected(WheelView wheel, int index) {
        for (int i = 0; i < 5; i++) {
            if (mWheels[i] == wheel) {
                mPicked[i] = mFirst[i] + index;
                // Only later levels are rebuilt, so the wheel that moved keeps its items and
                // position.
                refreshFrom(i + 1);
                return;
            }
        }
    }

    private void sureClicked() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        boolean all = mConfig.mType == PickerConfig.Type.ALL;
        // Year-month mode uses day 1, and both reduced modes zero the hour and minute.
        int day = mConfig.mType == PickerConfig.Type.YEAR_MONTH ? 1 : mPicked[2];
        // Converts the month back to 0-based for Calendar.
        picked.set(mPicked[0], mPicked[1] - 1, day, all ? mPicked[3] : 0, all ? mPicked[4] : 0);
        if (mConfig.mCallBack != null) {
            // Calendar.getInstance uses the device's default time zone, so the fields are read as
            // local time.
            mConfig.mCallBack.onDateSet(this, picked.getTimeInMillis());
        }
        dismiss();
    }

    /**
     * Collects the dialog's settings; build() makes the dialog, which is then shown with
     * show(fragmentManager, tag). Without setMaxMillseconds the range ends ten years from now.
     */
    public static class Builder {
        private final PickerConfig mConfig = new PickerConfig();

        public Builder setCallBack(OnDateSetListener listener) {
            mConfig.mCallBack = listener;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            mConfig.mCancelString = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            mConfig.mSureString = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mConfig.mTitleString = title;
            return this;
        }

        public Builder setYearText(String year) {
            mConfig.mYear = year;
            return this;
        }

        public Builder setMonthText(String month) {
            mConfig.mMonth = month;
            return this;
        }

        public Builder setDayText(String day) {
            mConfig.mDay = day;
            return this;
        }

        public Builder setHourText(String hour) {
            mConfig.mHour = hour;
            return this;
        }

        public Builder setMinuteText(String minute) {
            mConfig.mMinute = minute;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mConfig.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mConfig.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mConfig.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mConfig.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            mConfig.mThemeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mConfig.mWheelTVNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mConfig.mWheelTVSize = size;
            return this;
        }

        /** Year, month and day wheels only. */
        public Builder setVisiblesYMD(boolean visible) {
            // false leaves the type as it is; of the YMD and YM calls passed true, the last one
            // wins.
            if (visible) {
                mConfig.mType = PickerConfig.Type.YEAR_MONTH_DAY;
            }
            return this;
        }

        /** Year and month wheels only. */
        public Builder setVisiblesYM(boolean visible) {
            if (visible) {
                mConfig.mType = PickerConfig.Type.YEAR_MONTH;
            }
            return this;
        }

        public TimePickerDialog build() {
            // With neither limit set, both are 0 and the maximum becomes now plus ten years. A
            // minimum later than that makes the range the single moment min.
            if (mConfig.mMaxMillseconds <= mConfig.mMinMillseconds) {
                Calendar max = Calendar.getInstance();
                max.add(Calendar.YEAR, 10);
                mConfig.mMaxMillseconds = Math.max(max.getTimeInMillis(), mConfig.mMinMillseconds);
            }
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mConfig = mConfig;
            return dialog;
        }
    }
}
