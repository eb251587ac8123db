/*
 * Shows assigned task records as rows, each with the task name, the creation time formatted as a
 * date, and a button that opens AssigenReceiptActivity for that record's id. Rows reuse inflated
 * views through a holder stored in each view's tag.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.task.AssigenReceiptActivity;
import com.velneria.partywork.modle.AssigenedRecordBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

public class TaskAssigenRecordAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The caller's list is kept as given, so changes to it appear only after notifyDataSetChanged
     * is called.
     */
    private ArrayList<AssigenedRecordBean> mList;
    private Context context;

    public TaskAssigenRecordAdapter(Context context, ArrayList<AssigenedRecordBean> records) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = records;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is never asked for a position in it.
        return !(mList == null || mList.size() == 0) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // The first use of a view creates the holder and caches its three text views in the tag;
        // later reuse reads them back instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_check_receipt, null);
            holder.checkReceiptTitle = (TextView) convertView.findViewById(R.id.check_receipt_title);
            holder.checkReceiptTime = (TextView) convertView.findViewById(R.id.check_receipt_time);
            holder.checkReceiptBtn = (TextView) convertView.findViewById(R.id.check_receipt_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkReceiptTitle.setText(mList.get(position).getTaskName());
        holder.checkReceiptTime.setText(FuzzyTimeUtils.handleTime(mList.get(position).getCreateTime(), "yyyy-MM-dd"));
        // A new listener is set each time because the recycled button may still carry the listener
        // for another position.
        holder.checkReceiptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看反馈
                Intent intent = new Intent(context, AssigenReceiptActivity.class);
                // The receipt screen receives the record id under the extra key ASSIGENID.
                intent.putExtra("ASSIGENID", mList.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter and only caches the row's views.
     */
    static class ViewHolder {
        TextView checkReceiptTitle;
        TextView checkReceiptTime;
        TextView checkReceiptBtn;
    }
}
