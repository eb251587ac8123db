/*
 * Backs a list of to-do tasks, each row showing the task name and a state button styled done or
 * not done from getIsComplete. Tapping the state button shows a toast until the item has been
 * viewed (getIsDoed equals IS_NO). After that it opens one confirm dialog, which is built once in
 * the constructor and shared by every row. Confirming sends a Message to the caller's Handler with
 * what 60, the row position in arg1 and the bean in obj, then dismisses the dialog, so the Handler
 * does the real work.
 */
package com.velneria.partywork.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.AgencyDocumentBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class ToDoAdapter extends BaseAdapter {

    private Context context;
    private Dialog alertDialog;
    private ArrayList<AgencyDocumentBean> dates;
    private LayoutInflater mInflater;
    private Handler mHandler;
    /**
     * Buttons of the shared dialog, found once in initDialog and given fresh listeners in
     * initClick each time it opens.
     */
    private TextView tv_dailog_ok, tv_dailog_cancel;

    public ToDoAdapter(Handler mHandler, Context context, ArrayList<AgencyDocumentBean> dates) {
        this.context = context;
        this.dates = dates;
        this.mHandler = mHandler;
        mInflater = LayoutInflater.from(context);
        // The dialog has to exist before any row is tapped, since initClick returns early while it
        // or its buttons are null.
        initDialog();
    }

    @Override
    public int getCount() {
        if (dates == null) {
            return 0;
        }
        return dates.size();
    }

    @Override
    public Object getItem(int i) {
        return dates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_to_do, null);
            viewHolder.toDoState = (TextView) view.findViewById(R.id.to_do_state);
            viewHolder.toDoArti = (TextView) view.findViewById(R.id.to_do_arti);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final AgencyDocumentBean agencyDocumentBean = dates.get(position);
        if (dates.size() > 0) {
            viewHolder.toDoArti.setText(agencyDocumentBean.getTaskName());
            // Any value other than IS_NO counts as complete, so an unexpected state value is shown
            // as done.
            if (agencyDocumentBean.getIsComplete() != InfoFinlist.IS_NO) {
                viewHolder.toDoState.setText("已完成");
                viewHolder.toDoState.setBackgroundResource(R.drawable.select_graly_background);
            } else {
                viewHolder.toDoState.setText(" 完成 ");
                viewHolder.toDoState.setBackgroundResource(R.mipmap.img_bgduan);
            }
            // Attached to every row whatever its completion state; the only gate is whether the
            // item was viewed. Each bind replaces the listener, so a recycled view reports the
            // position and bean it now shows.
            viewHolder.toDoState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (agencyDocumentBean.getIsDoed() == InfoFinlist.IS_NO) {
                        LKToastUtil.showToastShort("请先查看内容");
                    } else {
                        initClick(position, agencyDocumentBean);
                    }
                }
            });
        }
        return view;
    }

    private void initDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dailog_theme, null);
        alertDialog = new Dialog(context, R.style.Dialog);
        alertDialog.setContentView(view);
        TextView tv_dailog_neirong = (TextView) view.findViewById(R.id.dailog_neirong);
        tv_dailog_ok = (TextView) view.findViewById(R.id.dailog_ok);
        tv_dailog_cancel = (TextView) view.findViewById(R.id.dailog_cancel);
        tv_dailog_neirong.setText("确定已完成该事项？完成后可在公文归档中查看");
    }

    private void initClick(final int position, final AgencyDocumentBean data) {
        if (alertDialog == null || tv_dailog_ok == null || tv_dailog_cancel == null) {
            return;
        }
        alertDialog.show();
        // Listeners are replaced on every show so the confirm button captures the position and
        // bean of the row just tapped, not of an earlier one.
        tv_dailog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a tap on row 3 the Handler gets what 60, arg1 3 and that row's
                // AgencyDocumentBean, which is all it learns about the choice.
                Message message = new Message();
                message.what = 60;
                message.arg1 = position;
                message.obj = data;
                mHandler.sendMessage(message);
                alertDialog.dismiss();
            }
        });
        tv_dailog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Stored in each row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView toDoArti;
        TextView toDoState;
    }
}
