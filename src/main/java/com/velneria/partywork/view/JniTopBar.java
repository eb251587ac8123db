/*
 * A reusable title bar that inflates layout_top_bar into itself and offers a left, a centre and a
 * right slot, each holding an icon and/or text. The attribute constructors read the JniTopBar
 * styleable in handleAttrs and pass each value through the public setters, so XML and code
 * configure the bar in the same way. Clicks on the left or right slot reach an EventInterface, but
 * initViewEvent attaches listeners only once that interface is non-null; setEventInterface and the
 * setters that make a slot visible run it again. A slot's click is forwarded only while its icon
 * or its text is visible.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;

/**
 * 功能描述 通用标题
 */

public class JniTopBar extends RelativeLayout {

    private Context mContext;
    private RelativeLayout rl_ljtb_layout;     //整体布局
    private LinearLayout rl_ljtb_left_layout;   //左侧布局
    private ImageView iv_ljtb_left_back;    //左侧返回图标
    private TextView tv_ljtb_left_back;     //左侧返回文字内容
    private TextView tv_ljtb_title;         //中间标题
    private LinearLayout rl_ljtb_right_layout;   //右侧布局
    private ImageView iv_ljtb_right_back;   //右侧图标
    private TextView tv_ljtb_right_back;    //右侧文字内容

    /**
     * Both setWhetherShowDividerView and getView_ljtb_divider use this field, and the setter does
     * nothing while it is null.
     */
    private View view_ljtb_divider;


    /**
     * Receives slot clicks; while it is null, initViewEvent attaches no listeners.
     */
    private EventInterface eventInterface;

    /**
     * Code-only construction skips handleAttrs, so none of the attribute defaults (theme_red
     * background, back icon, bold 18 sp title) are applied; the bar keeps what layout_top_bar
     * defines until setters are called.
     */
    public JniTopBar(Context context) {
        super(context);
        this.mContext = context;
        initView();
        initViewEvent();
    }

    public JniTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        initViewEvent();
        // Attributes are applied after inflation because every setter returns early while its
        // target view is still null.
        handleAttrs(attrs,0);
    }

    public JniTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        initViewEvent();
        handleAttrs(attrs,defStyleAttr);
    }

    //加载布局
    private void initView() {
        if(mContext==null){
            return;
        }
        // With a null root, the root's own layout_ attributes in layout_top_bar are not applied;
        // addView below gives it this RelativeLayout's default layout params instead.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_top_bar, null);
        rl_ljtb_layout = layout.findViewById(R.id.rl_ljtb_top_layout);
        tv_ljtb_title = layout.findViewById(R.id.tv_ljtb_title);

        rl_ljtb_left_layout = layout.findViewById(R.id.rl_ljtb_left_layout);
        iv_ljtb_left_back = layout.findViewById(R.id.iv_ljtb_left_back);
        tv_ljtb_left_back = layout.findViewById(R.id.tv_ljtb_left_back);

        rl_ljtb_right_layout = layout.findViewById(R.id.rl_ljtb_right_layout);
        iv_ljtb_right_back = layout.findViewById(R.id.iv_ljtb_right_back);
        tv_ljtb_right_back = layout.findViewById(R.id.tv_ljtb_right_back);

        this.addView(layout);

    }

    //事件回调
    private void initViewEvent(){
        if(mContext==null){
            return;
        }
        // During construction eventInterface is still null, so this block is skipped and first
        // takes effect from setEventInterface. Each later run replaces the previous listeners with
        // new ones rather than adding more.
        if (eventInterface != null) {
            if (rl_ljtb_left_layout != null) {
                rl_ljtb_left_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on an empty slot are ignored: with both the left icon and left text
                        // GONE, tapping the left area calls nothing.
                        if(eventInterface!=null && (iv_ljtb_left_back.getVisibility()==VISIBLE || tv_ljtb_left_back.getVisibility()==VISIBLE)){
                            eventInterface.leftOnClick();
                        }
                    }
                });
            }
            if (rl_ljtb_right_layout != null) {
                rl_ljtb_right_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(eventInterface!=null && (iv_ljtb_right_back.getVisibility()==VISIBLE || tv_ljtb_right_back.getVisibility()==VISIBLE)){
                            eventInterface.rightOnClick();
                        }
                    }
                });
            }
        }
    }


    //根据属性,初始化根
    private void handleAttrs(AttributeSet attrs, int defStyle){
        if(mContext==null){
            return;
        }
        TypedArray typedArray = null;
        try {
            // If this throws, the error is printed and typedArray stays null, so no attribute is
            // applied, not even a default.
            typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.JniTopBar, defStyle, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(typedArray!=null){

            //设置背景颜色
            int ljtb_layout_bg_color = typedArray.getColor(R.styleable.JniTopBar_ljtb_layout_bg_color, ContextCompat.getColor(mContext,R.color.theme_red));
            this.setLayoutBGColor(ljtb_layout_bg_color);

            //左侧视图
            int ljtb_left_img_back = typedArray.getResourceId(R.styleable.JniTopBar_ljtb_left_img_back, R.mipmap.back);//默认背景:返回按钮
            // setLeftBtnImage also forces the slot visible; the next call then applies the show
            // flag, which defaults to true.
            this.setLeftBtnImage(ljtb_left_img_back);//设置左侧图标背景
            boolean ljtb_left_img_back_showLeftImg = typedArray.getBoolean(R.styleable.JniTopBar_ljtb_left_img_show, true);
            this.setLeftBtnImageShow(ljtb_left_img_back_showLeftImg);//是否显示图标
            int ljtb_left_tv_back_color = typedArray.getColor(R.styleable.JniTopBar_ljtb_left_tv_color, ContextCompat.getColor(mContext,R.color.color_FFFFFF));
            setLeftTVColor(ljtb_left_tv_back_color);//左侧文字颜色                                默认颜色:白色
            // Sizes are read as plain integers and passed to setTextSize, which treats them as sp;
            // the setter ignores zero or negative values.
            int ljtb_left_tv_back_fontSize = typedArray.getInteger(R.styleable.JniTopBar_ljtb_left_tv_size, 16);     //左侧文字字体大小 默认大小:16
            setLeftTVFontSize(ljtb_left_tv_back_fontSize);//左侧文字大小
            boolean ljtb_left_tv_back_isBold = typedArray.getBoolean(R.styleable.JniTopBar_ljtb_left_tv_is_bold, false);
            if(ljtb_left_tv_back_isBold){
                this.setLeftTVContentBold(); //左侧文字加粗
            }
            //中间标题
            String ljtb_title = typedArray.getString(R.styleable.JniTopBar_ljtb_title_content);
            this.setTitle(ljtb_title);//设置标题
            int ljtb_title_color = typedArray.getColor(R.styleable.JniTopBar_ljtb_title_color, ContextCompat.getColor(mContext,R.color.color_FFFFFF));
            this.setTitleColor(ljtb_title_color);//设置标题文字颜色
            int ljtb_title_fontSize = typedArray.getInteger(R.styleable.JniTopBar_ljtb_title_size, 18);
            this.setTitleFontSize(ljtb_title_fontSize);
            boolean ljtb_title_foldSwitch = typedArray.getBoolean(R.styleable.JniTopBar_ljtb_title_is_bold, true);
            if (ljtb_title_foldSwitch) {
                this.setTitleContentBold();    //标题文字加粗
            }

            //右侧视图
            int ljtb_right_img_back = typedArray.getResourceId(R.styleable.JniTopBar_ljtb_right_img_back, 0);
            this.setRightBtnImage(ljtb_right_img_back);//设置右侧图标背景
            boolean ljtb_right_img_back_showRightImg = typedArray.getBoolean(R.styleable.JniTopBar_ljtb_right_img_show,false);
            this.setRightBtnImageShow(ljtb_right_img_back_showRightImg);//是否显示图标
            String ljtb_right_tv_back_content = typedArray.getString(R.styleable.JniTopBar_ljtb_right_tv_content);
            this.setRightTVContent(ljtb_right_tv_back_content);//设置右侧文字内容
            int ljtb_right_tv_back_colot = typedArray.getColor(R.styleable.JniTopBar_ljtb_right_tv_color, ContextCompat.getColor(mContext,R.color.color_FFFFFF));
            this.setRightTVColor(ljtb_right_tv_back_colot);//右侧文字颜色                                默认颜色:白色
            int ljtb_right_tv_back_fontSize = typedArray.getInteger(R.styleable.JniTopBar_ljtb_right_tv_size, 16);
            this.setRightTVFontSize(ljtb_right_tv_back_fontSize);          //设置右侧文子内容字体大小       	默认大小:16
            boolean ljtb_right_tv_back_isBold = typedArray.getBoolean(R.styleable.JniTopBar_ljtb_right_tv_is_bold, false);
            if(ljtb_right_tv_back_isBold){
                this.setRightTVContentBold(); //设置右侧文字加粗
            }

            //分割view
            boolean ljtb_whetherShowDividerView = typedArray.getBoolean(R.styleable.JniTopBar_ljtb_divider_show, true);
            this.setWhetherShowDividerView(ljtb_whetherShowDividerView);
            // Recycled only after every value has been read, since a TypedArray must not be used
            // after recycle.
            typedArray.recycle();
        }
    }

    //设置顶部背景颜色
    public void setLayoutBGColor(int bgColor) {
        if (rl_ljtb_layout == null) {
            return;
        }
        rl_ljtb_layout.setBackgroundColor(bgColor);
    }

    /**
     * 设置标题内容
     */
    public void setTitle(String strTitle) {
        if(tv_ljtb_title==null){
            return;
        }
        if (TextUtils.isEmpty(strTitle)) {
            tv_ljtb_title.setVisibility(GONE);
        }else{
            tv_ljtb_title.setVisibility(VISIBLE);
            tv_ljtb_title.setText(strTitle);
        }
    }

    /**
     * 设置标题字体的大小
     */
    public void setTitleFontSize(int fontSize) {
        if(tv_ljtb_title==null){
            return;
        }
        // A size of 0 or below keeps the current size; a positive value is in sp, so 18 gives an
        // 18 sp title.
        if(fontSize>0){
            tv_ljtb_title.setTextSize(fontSize);
        }
    }

    //设置标题颜色
    public void setTitleColor(int color) {
        if(tv_ljtb_title==null){
            return;
        }
        tv_ljtb_title.setTextColor(color);
    }

    //设置标题是否加粗
    public void setTitleContentBold() {
        if(tv_ljtb_title==null){
            return;
        }
        // Bold is applied as synthetic bold on the TextView's paint rather than through a
        // typeface, so it works with whatever font is set.
        TextPaint paint = tv_ljtb_title.getPaint();
        paint.setFakeBoldText(true);
    }

    //设置左侧图标
    public void setLeftBtnImage(int imgRsId) {
        if(iv_ljtb_left_back==null){
            return;
        }
        iv_ljtb_left_back.setImageResource(imgRsId);
        // Setting an icon always shows it, and that also shows the left text view.
        setLeftBtnImageShow(true);
    }

    //控制是否显示图标
    public void setLeftBtnImageShow(boolean isShow) {
        if(iv_ljtb_left_back==null){
            return;
        }
        // The left icon and left text are shown and hidden together, so hiding the icon also hides
        // any text set with setLeftTVContent; showing them also refreshes the click listeners.
        if (isShow) {
            tv_ljtb_left_back.setVisibility(VISIBLE);
            iv_ljtb_left_back.setVisibility(VISIBLE);
            //控制左侧按钮显示情况
            initViewEvent();
        } else {
            tv_ljtb_left_back.setVisibility(GONE);
            iv_ljtb_left_back.setVisibility(GONE);
        }
    }

    //设置左侧文字 显示隐藏
    public void setLeftTVContent(String strContent) {
        if (tv_ljtb_left_back == null) {
            return;
        }
        // Empty or null text hides only the text view and leaves the icon's visibility unchanged;
        // listeners are refreshed only when text is shown.
        if (TextUtils.isEmpty(strContent)) {
            tv_ljtb_left_back.setVisibility(GONE);
        }else{
            tv_ljtb_left_back.setVisibility(VISIBLE);
            tv_ljtb_left_back.setText(strContent);
            //控制左侧按钮显示情况
            initViewEvent();
        }
    }

    //设置左侧视图字体大小
    public void setLeftTVFontSize(int fontSize) {
        if(tv_ljtb_left_back==null){
            return;
        }
        if(fontSize>0){
            tv_ljtb_left_back.setTextSize(fontSize);
        }
    }

    //设置左侧视图显示颜色
    public void setLeftTVColor(int color) {
        if(tv_ljtb_left_back==null){
            return;
        }
        tv_ljtb_left_back.setTextColor(color);
    }

    //设置左侧是否加粗
    public void setLeftTVContentBold() {
        if(tv_ljtb_left_back==null){
            return;
        }
        TextPaint paint = tv_ljtb_left_back.getPaint();
        paint.setFakeBoldText(true);
    }

    //设置右侧图片
    public void setRightBtnImage(int imgRsId) {
        if(iv_ljtb_right_back==null){
            return;
        }
        iv_ljtb_right_back.setImageResource(imgRsId);
        // Unlike the left slot, the right icon and right text have separate visibility;
        // setRightBtnImageShow changes only the icon.
        setRightBtnImageShow(true);
    }


    //控制右侧图标是否显示
    public void setRightBtnImageShow(boolean isShow) {
        if(iv_ljtb_right_back==null){
            return;
        }
        if (isShow) {
            iv_ljtb_right_back.setVisibility(VISIBLE);
            //控制右侧按钮显示情况
            initViewEvent();
        } else {
            iv_ljtb_right_back.setVisibility(GONE);
        }
    }

    //设置右侧文字
    public void setRightTVContent(String strContent) {
        if (tv_ljtb_right_back == null) {
            return;
        }
        // Empty or null text hides only the right text; the right icon keeps its own visibility.
        if (TextUtils.isEmpty(strContent)) {
            tv_ljtb_right_back.setVisibility(GONE);
        }else{
            tv_ljtb_right_back.setVisibility(VISIBLE);
            tv_ljtb_right_back.setText(strContent);
            //控制右侧按钮是否显示情况
            initViewEvent();
        }
    }

    //设置右侧文子内容字体大小
    public void setRightTVFontSize(int fontSize) {
        if(tv_ljtb_right_back==null){
            return;
        }
        if(fontSize>0){
            tv_ljtb_right_back.setTextSize(fontSize);
        }
    }

    //设置右侧文子内容颜色
    public void setRightTVColor(int color) {
        if(tv_ljtb_right_back==null){
            return;
        }
        tv_ljtb_right_back.setTextColor(color);
    }

    //设置右侧文字加粗
    public void setRightTVContentBold() {
        if (tv_ljtb_right_back == null) {
            return;
        }
        TextPaint paint = tv_ljtb_right_back.getPaint();
        paint.setFakeBoldText(true);
    }

    /**
     * 获取右侧按钮控件
     */
    public TextView getRightTV() {
        // Returns the same view as getTv_ljtb_right_back.
        return tv_ljtb_right_back;
    }

    //设置底部分割view是否显示
    public void setWhetherShowDividerView(boolean isShow) {
        if (view_ljtb_divider == null) {
            return;
        }
        if (isShow) {
            view_ljtb_divider.setVisibility(VISIBLE);
        } else {
            view_ljtb_divider.setVisibility(GONE);
        }
    }

    //获取标题栏控件
    public RelativeLayout getRl_ljtb_layout() {
        return rl_ljtb_layout;
    }

    //获取左侧布局
    public LinearLayout getRl_ljtb_left_layout() {
        return rl_ljtb_left_layout;
    }

    //获取左侧图标
    public ImageView getIv_ljtb_left_back() {
        return iv_ljtb_left_back;
    }

    //获取左侧文字
    public TextView getTv_ljtb_left_back() {
        return tv_ljtb_left_back;
    }

    //获取标题
    public TextView getTv_ljtb_title() {
        return tv_ljtb_title;
    }

    //获取右侧布局
    public LinearLayout getRl_ljtb_right_layout() {
        return rl_ljtb_right_layout;
    }

    //获取右侧图标
    public ImageView getIv_ljtb_right_back() {
        return iv_ljtb_right_back;
    }

    //获取右侧文字
    public TextView getTv_ljtb_right_back() {
        return tv_ljtb_right_back;
    }

    //获取分割线
    public View getView_ljtb_divider() {
        return view_ljtb_divider;
    }

    //设置事件回调
    public void setEventInterface(EventInterface eventInterface) {
        // Assigned before initViewEvent because that method does nothing while this field is null.
        // Passing null leaves existing listeners attached, but they then skip the callback because
        // they check the field again on each click.
        this.eventInterface = eventInterface;
        //获取到监听事件后，就要对事件添加触发动作
        this.initViewEvent();
    }

    /**
     * 事件回调接口
     */
    public interface EventInterface {
        /**
         * Called only when the left slot is tapped while its icon or text is visible; rightOnClick
         * works the same way for the right slot.
         */
        void leftOnClick();
        void rightOnClick();
    }
}
