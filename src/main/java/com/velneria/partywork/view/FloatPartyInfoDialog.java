/*
 * A dialog form that collects a province, city, county, town, organisation name and date, checks
 * them on submit and passes them to a SubmitFloatPartyInterface. Only the three-argument
 * constructor builds the view; the other two just store the context. Every area row opens one
 * BottomDialog, and its onAddressSelected callback fills the three area labels. The date row opens
 * a TimePickerDialog, and its onDateSet writes the chosen day. The context must be an Activity,
 * because wiring the date row casts it to reach a fragment manager.
 */
package com.velneria.partywork.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.inter.SubmitFloatPartyInterface;
import com.velneria.partywork.util.DateFormatUtil;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;
import com.velneria.partywork.view.addressselector.BottomDialog;
import com.velneria.partywork.view.addressselector.bean.City;
import com.velneria.partywork.view.addressselector.bean.County;
import com.velneria.partywork.view.addressselector.bean.Province;
import com.velneria.partywork.view.addressselector.inter.ProvinceCityCountryInter;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class FloatPartyInfoDialog extends Dialog implements OnDateSetListener, ProvinceCityCountryInter {

    private Context mContext;

    private ImageView iv_dfpi_close;//关闭按钮

    private RelativeLayout rl_afpi_province;//选择省份

    private RelativeLayout rl_dfpi_date;//选择日期

    private TextView tv_dfpi_date;//选择日期

    private RelativeLayout rl_dfpi_city;

    private RelativeLayout rl_dfpi_country;

    private RelativeLayout rl_dfpi_town;

    private ContainsEmojiEditText et_ddfpi_org_name;//基层党组织名称

    private TextView tv_dfpi_privonce; //省

    private TextView tv_dfpi_city;//市

    private TextView tv_dfpi_country;//县

    private ContainsEmojiEditText et_dfpi_town;//乡镇

    private BottomDialog bottomDialog;

    private TimePickerDialog mPickerDialog;//时间选择器

    private TextView tv_dfpi_submit;//提交信息

    /**
     * initView is not called here, so the dialog has no content view, no listeners and no submit
     * target.
     */
    public FloatPartyInfoDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Set only by the three-argument constructor; when it is null, submit does nothing.
     */
    private SubmitFloatPartyInterface submitFloatPartyInterface;

    public FloatPartyInfoDialog(Context context, int themeResId, SubmitFloatPartyInterface submitFloatPartyInterface) {
        super(context, themeResId);
        this.mContext = context;
        this.submitFloatPartyInterface = submitFloatPartyInterface;
        initView();
    }

    /**
     * Like the one-argument constructor, this leaves the form unbuilt.
     */
    protected FloatPartyInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_float_party_info, null);
        // The back key and outside taps cannot close the form; only the close icon or a direct
        // dismiss can.
        setCancelable(false);
        ScrollView sv_dfpi_scroll = view.findViewById(R.id.sv_dfpi_scroll);
        // The cast assumes the scroll view's parent in the layout is a LinearLayout; the width is
        // then set to the screen width less 20dp, as converted by the helper.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sv_dfpi_scroll.getLayoutParams();
        layoutParams.width = LKCommonUtil.getScreenWidth(mContext) - LKCommonUtil.dip2px(mContext, 20.0F);
        sv_dfpi_scroll.setLayoutParams(layoutParams);
        iv_dfpi_close = view.findViewById(R.id.iv_dfpi_close);
        rl_afpi_province = view.findViewById(R.id.rl_afpi_province);
        rl_dfpi_date = view.findViewById(R.id.rl_dfpi_date);
        tv_dfpi_date = view.findViewById(R.id.tv_dfpi_date);
        rl_dfpi_city = view.findViewById(R.id.rl_dfpi_city);
        rl_dfpi_country = view.findViewById(R.id.rl_dfpi_country);
        rl_dfpi_town = view.findViewById(R.id.rl_dfpi_town);
        et_ddfpi_org_name = view.findViewById(R.id.et_ddfpi_org_name);
        tv_dfpi_privonce = view.findViewById(R.id.tv_dfpi_privonce);
        tv_dfpi_city = view.findViewById(R.id.tv_dfpi_city);
        tv_dfpi_country = view.findViewById(R.id.tv_dfpi_country);
        et_dfpi_town = view.findViewById(R.id.et_dfpi_town);
        tv_dfpi_submit = view.findViewById(R.id.tv_dfpi_submit);
        // Listeners are attached to the inflated views directly, so running this before
        // setContentView is fine; the pickers are built afterwards but are only read when a row is
        // clicked.
        initEvent();
        setContentView(view);
        initSeleteDate();
        bottomDialog = new BottomDialog(mContext, R.style.bottom_dialog, this);
    }

    //创建时间选择弹框
    private void initSeleteDate() {

        // The earliest selectable time is two 365-day years before now: 2 × 365 × 86,400,000 =
        // 63,072,000,000 ms. The long cast on the first factor keeps the product from overflowing
        // int, whose maximum is about 2.1 billion.
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择返回时间")
                .setYearText("年")
                .setMonthText("月")
                .setCyclic(false)
                .setVisiblesYMD(true)
                .setMinMillseconds(System.currentTimeMillis() - (long) 365 * 1000 * 60 * 60 * 24 * 2)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(mContext, R.color.color_DD381C))
                .setWheelItemTextNormalColor(ContextCompat.getColor(mContext, R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(mContext, R.color.color_9A9A9A))
                .setWheelItemTextSize(14)
                .build();

    }

    private void initEvent() {
        if (rl_dfpi_date != null) {
            // The cast runs while the dialog is being built, so a context that is not an Activity
            // fails in the constructor rather than on tap.
            Activity activity = (Activity) mContext;
            rl_dfpi_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPickerDialog.show(activity.getFragmentManager(), "tag");
                }
            });
        }

        // All four area rows open the same picker, which returns province, city and county
        // together through onAddressSelected.
        if (rl_afpi_province != null) {
            rl_afpi_province.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomDialog != null) {
                        bottomDialog.show();
                    }
                }
            });
        }

        if (rl_dfpi_city != null) {
            rl_dfpi_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomDialog != null) {
                        bottomDialog.show();
                    }
                }
            });
        }

        if (rl_dfpi_country != null) {
            rl_dfpi_country.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomDialog != null) {
                        bottomDialog.show();
                    }
                }
            });
        }

        if (rl_dfpi_town != null) {
            rl_dfpi_town.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomDialog != null) {
                        bottomDialog.show();
                    }
                }
            });
        }

        if (iv_dfpi_close != null) {
            iv_dfpi_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing reports nothing, and the entered text stays in the fields for the
                    // next show.
                    FloatPartyInfoDialog.this.dismiss();
                }
            });
        }

        if (tv_dfpi_submit != null) {
            tv_dfpi_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitFloatPartyInterface == null) {
                        return;
                    }
                    String provinceName = tv_dfpi_privonce.getText().toString();
                    String cityName = tv_dfpi_city.getText().toString();
                    String countyName = tv_dfpi_country.getText().toString();
                    // Town and organisation name are typed in; the other four values come from the
                    // pickers' labels.
                    String townName = et_dfpi_town.getText().toString();
                    String partyName = et_ddfpi_org_name.getText().toString();
                    String date = tv_dfpi_date.getText().toString();
                    // The checks run in order: province, city, county, town, name, date. Only the
                    // first empty field is reported.
                    if (TextUtils.isEmpty(provinceName)) {
                        LKToastUtil.showToastShort(mContext.getResources().getString(R.string.string_float_party_privonce));
                        return;
                    }
                    if (TextUtils.isEmpty(cityName)) {
                        LKToastUtil.showToastShort(mContext.getResources().getString(R.string.string_float_party_city));
                        return;
                    }
                    if (TextUtils.isEmpty(countyName)) {
                        LKToastUtil.showToastShort(mContext.getResources().getString(R.string.string_float_party_country));
                        return;
                    }
                    if (TextUtils.isEmpty(townName)) {
                        LKToastUtil.showToastShort(mContext.getResources().getString(R.string.string_float_party_town));
                        return;
                    }
                    if (TextUtils.isEmpty(partyName)) {
                        LKToastUtil.showToastShort(mContext.getResources().getString(R.string.string_float_party_party));
                        return;
                    }
                    if (TextUtils.isEmpty(date)) {
                        LKToastUtil.showToastShort(mContext.getResources().getString(R.string.string_float_party_date));
                        return;
                    }
                    // This is reached only when all six values are non-empty. Submitting does not
                    // close the dialog, so closing is up to the caller.
                    submitFloatPartyInterface.submitData(provinceName, cityName, countyName, townName, partyName, date);
                }
            });
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
        // The picked instant becomes a year-month-day string, which is what submit later reads
        // back from the label.
        String currentDate = DateFormatUtil.getFormatTime(millSeconds, "yyyy-MM-dd");
        if (tv_dfpi_date != null) {
            tv_dfpi_date.setText(currentDate);
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county) {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }

        if (tv_dfpi_privonce != null) {
            tv_dfpi_privonce.setText("");
        }
        if (tv_dfpi_city != null) {
            tv_dfpi_city.setText("");
        }
        if (tv_dfpi_country != null) {
            tv_dfpi_country.setText("");
        }

        if (tv_dfpi_privonce != null && province != null) {
            tv_dfpi_privonce.setText(province.areaName);
        }

        if (tv_dfpi_city != null && city != null) {
            tv_dfpi_city.setText(city.areaName);
        }

        if (tv_dfpi_country != null && county != null) {
            tv_dfpi_country.setText(county.areaName);
        }
    }
}
