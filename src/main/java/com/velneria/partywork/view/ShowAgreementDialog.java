/*
 * Modal dialog that shows agreement text from a string resource, with two bracketed titles turned
 * into tappable links. Its agree and disagree buttons report to an OnBtnClickListener. initView
 * finds each title in the text, colours and underlines it, attaches a ClickableSpan, then sets the
 * text on the TextView. Tapping a title opens the matching activity and finishes the hosting one;
 * pressing back exits the process.
 */
package com.velneria.partywork.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.PrivacyActivity;
import com.velneria.partywork.activity.ServiceAgreementActivity;

public class ShowAgreementDialog extends AlertDialog {

    /**
     * Character offsets of the two titles, recomputed on every initView call. They are static, so
     * all instances share them.
     */
    private static int START_AG = 0;
    private static int END_AG = 0;
    private static int START_SECRET = 0;
    private static int END_SECRET = 0;
    public static final int ARGEE_TEXT_CLICK = 1;
    public static final int SECRET_TEXT_CLICK = 2;
    public static final int ARGEE_BTN_CLICK = 3;
    public static final int NOT_ARGEE_BTN_CLICK = 4;

    private Context context;
    private TextView agreeTv;
    private OnBtnClickListener listener;

    public ShowAgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        void onClick(int type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_user_agreement);
        initView();
    }

    private void initView() {
        agreeTv = (TextView) findViewById(R.id.userArgTv);

        String agreeContent = context.getResources().getString(R.string.user_arg_content);
        // Each title is six characters long (the two brackets plus four inside), so END is START +
        // 6. The resource must contain both titles, because these offsets are passed to setSpan.
        START_AG = agreeContent.indexOf("《用户协议》");
        END_AG = START_AG + 6;
        START_SECRET = agreeContent.indexOf("《隐私政策》");
        END_SECRET = START_SECRET + 6;
        SpannableString spannableString = new SpannableString(agreeContent);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));
        UnderlineSpan underLine1 = new UnderlineSpan();
        UnderlineSpan underLine2 = new UnderlineSpan();
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // The opened screen receives ISDIALOGJUMP = 1. The context is then cast to
                // Activity and finished, so it must be an Activity.
                intent.putExtra("ISDIALOGJUMP", 1);
                intent.setClass(context, ServiceAgreementActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link drawing for this span: no underline, primary colour
                // and no shadow.
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                ds.clearShadowLayer();
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("ISDIALOGJUMP", 1);
                intent.setClass(context, PrivacyActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // The listener must be set before either button is tapped. It receives ARGEE_BTN_CLICK or
        // NOT_ARGEE_BTN_CLICK.
        findViewById(R.id.agreeBtn).setOnClickListener(view -> listener.onClick(ARGEE_BTN_CLICK));
        findViewById(R.id.notAgreeBtn).setOnClickListener(view -> listener.onClick(NOT_ARGEE_BTN_CLICK));
        spannableString.setSpan(colorSpan1, START_AG, END_AG, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The underline covers only the four characters inside the brackets. For a title at offset
        // 10, colour and click spans cover 10 to 16, while the underline covers 11 to 15.
        spannableString.setSpan(underLine1, START_AG + 1, END_AG - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(span1, START_AG, END_AG, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underLine2, START_SECRET + 1, END_SECRET - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(span2, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpans, and the transparent
        // highlight colour hides the press highlight.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreeTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        agreeTv.setText(spannableString);
        setCanceledOnTouchOutside(false);// 外部点击取消
        setCancelable(true);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole process rather than just closing the dialog.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
