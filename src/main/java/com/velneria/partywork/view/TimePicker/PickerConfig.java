package com.velneria.partywork.view.TimePicker;

/**
 * Everything a TimePickerDialog shows: which fields, their range and start value, texts and
 * colours. Filled by TimePickerDialog.Builder.
 */
public class PickerConfig {

    /** Which wheels the dialog shows. */
    public enum Type {
        ALL, YEAR_MONTH_DAY, YEAR_MONTH
    }

    public Type mType = Type.ALL;
    public int mThemeColor = 0xFFE60012;
    public String mCancelString = "取消";
    public String mSureString = "确定";
    public String mTitleString = "";
    public int mWheelTVNormalColor = 0xFF999999;
    public int mWheelTVSelectorColor = 0xFF404040;
    public int mWheelTVSize = 12;
    public boolean cyclic = true;

    public String mYear = "";
    public String mMonth = "";
    public String mDay = "";
    public String mHour = "";
    public String mMinute = "";

    public long mMinMillseconds;
    public long mMaxMillseconds;
    public long mCurrentMillseconds;

    public OnDateSetListener mCallBack;
}
