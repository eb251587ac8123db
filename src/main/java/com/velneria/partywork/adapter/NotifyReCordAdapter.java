/*
 * Lists notice records. Each row shows the title, the creation time formatted to a date-only
 * pattern, and a button that opens CheckReceiptActivity for that notice. Rows are recycled through
 * a ViewHolder kept in the row's tag. The button's listener is replaced on every bind, so a reused
 * row always acts on its current position.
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
import com.velneria.partywork.activity.notify.CheckReceiptActivity;
import com.velneria.partywork.bean.TheCylBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

public class NotifyReCordAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<TheCylBean> mList;


    public NotifyReCordAdapter(Context context, ArrayList<TheCylBean> notices) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = notices;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (mList == null || mList.size() == 0) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only a new row inflates the layout and looks up its three views; a recycled row
            // reuses the holder from its tag.
            convertView = mInflater.inflate(R.layout.item_check_receipt, null);
            holder.checkReceiptTitle = convertView.findViewById(R.id.check_receipt_title);
            holder.checkReceiptTime = convertView.findViewById(R.id.check_receipt_time);
            holder.checkReceiptBtn = convertView.findViewById(R.id.check_receipt_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkReceiptTitle.setText(mList.get(position).getTitle());
        holder.checkReceiptTime.setText(FuzzyTimeUtils.handleTime(mList.get(position).getCreateTime(), "yyyy-MM-dd"));
        // position is final so the listener can capture it. The list is read at click time, and
        // the notice's id goes under the "NOTIFYID" extra for the opened screen.
        holder.checkReceiptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /***
                 * 点击查看回执
                 */
                Intent intent = new Intent(context, CheckReceiptActivity.class);
                intent.putExtra("NOTIFYID", mList.get(position).getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView checkReceiptTitle;
        TextView checkReceiptTime;
        TextView checkReceiptBtn;
    }
}
