/*
 * Bottom-anchored share sheet shown as a DialogFragment, with two share options and a cancel
 * button. The share options pass the stored URL and title to WeChatShareUtil. The fragment
 * lifecycle drives it: onCreate keeps the host activity, onCreateDialog builds the content through
 * initView (which wires the click handlers), and onResume sizes the window. The handlers read
 * shareUrl and shareTitle at tap time, so whatever was set before the tap is what gets shared.
 */
package com.velneria.partywork.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.util.WeChatShareUtil;
import com.velneria.partywork.view.TimePicker.PickerConfig;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    PickerConfig mPickerConfig;
    private String shareUrl;
    private String shareTitle;

    private LinearLayout ll_ds_share_wx;
    private LinearLayout ll_ds_share_wx_sq;

    public static ShareDialog newIntance() {
        return new ShareDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved for use by initEvent and onResume. DialogFragment calls onCreate before
        // onCreateDialog, so this is already set when the handlers are built.
        activity = getActivity();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            // Makes the window full-width, 200dp tall and pinned to the bottom edge. This runs
            // after onCreateDialog has produced the dialog whose window is being resized.
            int height = LKCommonUtil.dip2px(activity, 200f);
            Window dialogWindow = getDialog().getWindow();
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }


    private void initEvent() {
        // Decoded once and passed as the bitmap argument to both share calls.
        final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logon);

        if (ll_ds_share_wx != null) {
            ll_ds_share_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two options differ only in the last argument: 0 here and 1 for the other
                    // layout.
                    WeChatShareUtil.getInstance(activity).shareUrl(shareUrl, shareTitle, bitmap, shareTitle, 0);
                }
            });
        }

        if (ll_ds_share_wx_sq != null) {
            ll_ds_share_wx_sq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeChatShareUtil.getInstance(activity).shareUrl(shareUrl, shareTitle, bitmap, shareTitle, 1);
                }
            });
        }
    }

    private void initialize(PickerConfig pickerConfig) {
        this.mPickerConfig = pickerConfig;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
        ll_ds_share_wx = (LinearLayout) view.findViewById(R.id.ll_ds_share_wx);
        ll_ds_share_wx_sq = (LinearLayout) view.findViewById(R.id.ll_ds_share_wx_sq);
        // Cancel goes through this fragment's onClick, which dismisses the dialog. The share
        // options get their own anonymous listeners in initEvent.
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        initEvent();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
}
