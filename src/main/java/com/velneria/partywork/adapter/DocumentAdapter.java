/*
 * Shows documents grouped by date, one row per day. Each row has a date label from mtime and a
 * non-scrolling nested list filled by DocumnetContentAdapter from the matching inner list of
 * mData. The two lists are parallel and share the same position, so mtime needs at least as many
 * entries as mData. Tapping a document opens a detail screen chosen by its task type and passes
 * the document itself as a Serializable extra.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.OfficeThroughReplyActivity;
import com.velneria.partywork.activity.task.AgencyDocumentDetailActivity;
import com.velneria.partywork.bean.DocumentFileBean;
import com.velneria.partywork.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocumentAdapter extends BaseAdapter {


    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 数据源
     */
    private ArrayList<List<DocumentFileBean>> mData = null;

    /**
     * A single instance field reassigned on every getView call, not per-row state.
     */
    private ViewHolder holder;

    private boolean ischose;

    private ArrayList<String> mtime;

    /**
     * Sets no data, while getCount and getView read mData and mtime, so only the three-argument
     * constructor yields a usable adapter.
     */
    public DocumentAdapter() {

    }

    public DocumentAdapter(Context ctx, ArrayList<String> time, ArrayList<List<DocumentFileBean>> data) {
        this.mContext = ctx;
        this.mData = data;
        this.mtime = time;
    }

    @Override
    public int getCount() {
        // The row count follows the date groups in mData, not the number of documents.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.document_date_item, null);
            holder.document_content = (NoScrollListView) view.findViewById(R.id.document_content);
            holder.date_txt = (TextView) view.findViewById(R.id.date_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        List<DocumentFileBean> documents = mData.get(position);
        // A null or empty day clears the nested adapter, so a recycled row doesn't show another
        // day's documents; otherwise a new nested adapter is built on each bind.
        if (documents != null && documents.size() > 0) {
            DocumnetContentAdapter adapter = new DocumnetContentAdapter(mContext, documents);
            holder.document_content.setAdapter(adapter);
        } else {
            holder.document_content.setAdapter(null);
        }
        holder.date_txt.setText(mtime.get(position));

        // The listener captures this bind's position. documentPosition indexes into that day's
        // document list.
        holder.document_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int documentPosition, long id) {
                // Task types 1 and 2 open the agency document detail screen, and every other type
                // opens the reply screen. The cast requires the DocumentFileBean to be
                // Serializable, or it throws ClassCastException.
                if (mData.get(position).get(documentPosition).getTaskType() == 1
                        || mData.get(position).get(documentPosition).getTaskType() == 2) {
                    Intent it = new Intent(mContext, AgencyDocumentDetailActivity.class);
                    it.putExtra("DOCUMENT_DATA", (Serializable) mData.get(position).get(documentPosition));
                    mContext.startActivity(it);
                } else {
                    Intent it = new Intent(mContext, OfficeThroughReplyActivity.class);
                    it.putExtra("DOCUMENT_DATA", (Serializable) mData.get(position).get(documentPosition));
                    mContext.startActivity(it);
                }
            }
        });
        return view;
    }


    /**
     * 存放控件的ViewHolder
     */
    static class ViewHolder {

        private NoScrollListView document_content;

        TextView date_txt;
        TextView content;
    }


}
