/*
 * Shows the given theme-education results as a grid in a dialog that sits at the bottom of the
 * screen by default, and opens ThemeEduActivity for the tapped item. The builder-style setters
 * only store layout values. onStart applies them to the window through initParams each time the
 * dialog starts, so they take effect if set before it is shown. The values are written to the
 * saved-state bundle and read back in onCreate, so they survive recreation of the fragment.
 */
package com.velneria.partywork.util;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.theme.ThemeEduActivity;
import com.velneria.partywork.adapter.theme.ThemeEduGirdAdapter;
import com.velneria.partywork.bean.theme.ThemeEduResult;

import java.util.ArrayList;

public class DialogFragmentFromBottom extends DialogFragment implements View.OnClickListener {
    //    获取控件
    private GridView gvThemeTypeList;
    private ImageView ivCloseAllType;
    //    创建适配器
    private ThemeEduGirdAdapter mAdapter;
    //    获取数据
    ArrayList<ThemeEduResult> themeEduResults;
    //    获取类型position
    private int typePosition;
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";
    private static final String LAYOUT = "layout_id";

    protected int layoutId;
    private int margin;
    private int width;
    private int height;
    /**
     * These defaults apply when no setter is called and no state was saved: half dim, shown at the
     * bottom and cancelable.
     */
    private float dimAmount = 0.5f;
    private boolean showBottom = true;
    private boolean outCancel = true;
    private int animStyle;

    //创建构造函数，获取数据
    public DialogFragmentFromBottom(ArrayList<ThemeEduResult> themeEduResults){
        this.themeEduResults = themeEduResults;
    }
    public DialogFragmentFromBottom() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // rather than in a later callback.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NiceDialog);
        // A null bundle means a first start, so the setter values and field defaults are kept.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
//        获取view
        View view = inflater.inflate(R.layout.theme_edu_dialog_layout, container, false);
        gvThemeTypeList = (GridView) view.findViewById(R.id.gv_theme_type_list);
        ivCloseAllType = (ImageView) view.findViewById(R.id.iv_close_all_type);
//        获取适配器数据
        mAdapter = new ThemeEduGirdAdapter(themeEduResults, getActivity());
        gvThemeTypeList.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, after the dialog window exists, so getDialog().getWindow() can be
        // styled; the listeners are also set here each time the fragment starts.
        initParams();
        initEvent();
    }

    private void initEvent() {
        ivCloseAllType.setOnClickListener(this);
        gvThemeTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DialogFragmentFromBottom.this.dismiss();
                // The grid position is passed as THEME_TYPE, so tapping position 0 opens the
                // activity with THEME_TYPE 0; the dialog is dismissed before the activity starts.
                typePosition = position;
//                启动主题教育activit
                Intent intent = new Intent(getActivity(), ThemeEduActivity.class);
                intent.putExtra("THEME_TYPE", typePosition);

                startActivity(intent);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
        outState.putInt(LAYOUT, layoutId);
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // dimAmount is expected to be between 0 and 1 and is 0.5 when never set.
            lp.dimAmount = dimAmount;
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
                // A bottom dialog with no animation set gets DefaultAnimation; a dialog not at the
                // bottom keeps animStyle, which stays 0 if never set.
                if (animStyle == 0) {
                    animStyle = R.style.DefaultAnimation;
                }
            }
            // A width of 0 means the full screen width less the margin on both sides. On a 1080 px
            // screen where dp2px turns the margin into 48, the width is 1080 - 96 = 984 px.
            if (width == 0) {
                lp.width = DisplayHelper.getScreenWidth(getActivity()) - DisplayHelper.dp2px(getActivity(), margin) * 2;
            } else {
                lp.width = DisplayHelper.dp2px(getActivity(), width);
            }
            int screenHeight = DisplayHelper.getScreenHeight(getActivity());
            if (height == 0) {
                // A height of 0 means three quarters of the screen height, so 1920 px gives 1440
                // px; integer arithmetic drops any remainder.
                lp.height = screenHeight * 3 / 4;
            } else {
                lp.height = DisplayHelper.dp2px(getActivity(), height);
            }

            window.setWindowAnimations(animStyle);
            window.setAttributes(lp);
        }
        // outCancel goes to setCancelable, which runs even when the window is null.
        setCancelable(outCancel);
    }

    /**
     * dialog margin dp
     *
     * @param margin
     * @return
     */
    public DialogFragmentFromBottom setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * dialog width dp
     *
     * @param width
     * @return
     */
    public DialogFragmentFromBottom setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * dialog height dp
     *
     * @param height
     * @return
     */
    public DialogFragmentFromBottom setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * dialog dim 0~1
     *
     * @param dimAmount
     * @return
     */
    public DialogFragmentFromBottom setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * show in bottom
     *
     * @param showBottom
     * @return
     */
    public DialogFragmentFromBottom setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /**
     * click outside out cancel
     *
     * @param outCancel
     * @return
     */
    public DialogFragmentFromBottom setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    /**
     * dialog anim style
     *
     * @param animStyle
     * @return
     */
    public DialogFragmentFromBottom setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * show dialog
     *
     * @param manager
     * @return
     */
    public DialogFragmentFromBottom show(FragmentManager manager) {
        // The current time in milliseconds is used as the fragment tag, so each show uses a
        // different tag.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is handled here; taps on grid items go through the grid's item
        // listener.
        switch (view.getId()) {
            case R.id.iv_close_all_type:
                this.dismiss();
                break;
        }

    }
}
