/*
 * Keeps one shared prompt dialog with a message and two buttons, and forwards the taps to a
 * listener. initDialog has to run before showDialog: it binds to the given activity, builds a new
 * dialog, and wires both buttons to close it and then call the listener if one is set. The
 * instance lives for the whole process, so the activity, dialog and listener stay referenced until
 * release is called with that same activity.
 */
package com.velneria.partywork.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

public class DialogPrompt {

    private static DialogPrompt instance;
    private Dialog alertDialog;
    private Activity mActivity;
    private EventInterface eventInterface;

    /**
     * The check and the creation both run inside the class lock, so two threads cannot each create
     * an instance.
     */
    public static DialogPrompt getInstance() {
        synchronized (DialogPrompt.class) {
            if (instance == null) {
                instance = new DialogPrompt();
            }
        }
        return instance;
    }

    //初始化提示Dialog
    public void initDialog(Activity mActivity, String msg) {
        this.mActivity = mActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dailog_theme, null);
        alertDialog = new Dialog(mActivity, R.style.Dialog);
        alertDialog.setContentView(view);
        TextView themeTip = (TextView) view.findViewById(R.id.dailog_neirong);
        TextView ok = (TextView) view.findViewById(R.id.dailog_ok);
        TextView cancel = (TextView) view.findViewById(R.id.dailog_cancel);
        themeTip.setText(msg);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener sees the prompt
                // already gone.
                alertDialog.dismiss();
                if (eventInterface != null) {
                    eventInterface.okOnClick();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (eventInterface != null) {
                    eventInterface.cancleOnClick();
                }
            }
        });
    }

    //显示Dialog
    public void showDialog() {
        // Both checks read mActivity, which initDialog sets.
        if (alertDialog != null && !mActivity.isFinishing()) {
            alertDialog.show();
        }
    }

    public void dismissDialog() {
        if (alertDialog != null && !mActivity.isFinishing()) {
            alertDialog.dismiss();
        }
    }

    public interface EventInterface {
        void okOnClick();

        void cancleOnClick();
    }

    /**
     * Drops the dialog, activity and listener when they belong to the given activity, so the
     * singleton does not keep it after it is destroyed.
     */
    public void release(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
            alertDialog = null;
            eventInterface = null;
        }
    }

    /**
     * The listener is read at click time, so it may be set before or after initDialog.
     */
    public void setEventInterface(EventInterface eventInterface) {
        this.eventInterface = eventInterface;
    }

}
