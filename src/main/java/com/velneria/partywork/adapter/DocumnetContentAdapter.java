/*
 * Adapts a list of document beans to list rows, inflating the row layout only for a new view and
 * caching its two text views in a holder stored as the view's tag. Each bind fills the title from
 * the task name. It fills the time by passing the creation time and a minute-precision pattern to
 * the time utility.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.DocumentFileBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.List;

/**
 * The archived documents of one month inside DocumentAdapter's row: name and creation time.
 * DocumentAdapter opens the document when a row is tapped.
 */
public class DocumnetContentAdapter extends BaseAdapter {
    /**
     * Kept by reference, so changes the caller makes to this list show once the list view redraws;
     * a null list yields zero rows.
     */
    private List<DocumentFileBean> datas;
    private LayoutInflater mInflater;

    public DocumnetContentAdapter(Context context, List<DocumentFileBean> datas) {
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and searched; a recycled view already carries its holder,
        // which saves repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_document_content, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_document_content_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_document_content_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DocumentFileBean bean = datas.get(position);
        holder.title.setText(bean.getTaskName());
        holder.time.setText(FuzzyTimeUtils.handleTime(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView time;
    }
}
