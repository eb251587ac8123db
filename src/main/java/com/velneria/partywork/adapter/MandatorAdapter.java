/*
 * Supplies list rows for PartyLearnBean items and picks between two row layouts by each item's
 * level string, "lr" or "le". Callers pass the data through getList, which swaps the list and asks
 * the list view to redraw; until then getCount reports 0. getItemViewType and getViewTypeCount
 * tell the list view which layout a row uses, so a recycled row always comes back with a matching
 * layout. getView then fills the title and shows a video icon when the item has video paths.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.PartyLearnBean;

import java.util.List;

/**
 * 强制学习配适器
 */
public class MandatorAdapter extends BaseAdapter {

    private Context mcontext;
    /**
     * Null until getList is called; getCount treats null as an empty list.
     */
    private List<PartyLearnBean> dates;
    /**
     * Shared by every getView call and reassigned on each one, so it only holds the holder of the
     * row being bound.
     */
    private ViewHolder holder;
    private boolean mischose;

    public MandatorAdapter(Context context) {
        mcontext = context;
    }


    /**
     * Keeps the caller's list by reference and refreshes the attached list at once.
     */
    public void getList(List<PartyLearnBean> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // "le" maps to 1 and any other level to 0, which keeps the answer inside the 0..1 range
        // that getViewTypeCount allows.
        return "le".equals(dates.get(position).getLevel()) ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row. Because the view type separates "lr" from
        // "le", a reused row already has the right layout and the right TextView in its holder.
        if (convertView == null) {
            holder = new ViewHolder();
            if (dates.get(position).getLevel().equals("lr")) {
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.mandator_item, null);
                holder.titel = (TextView) convertView.findViewById(R.id.mandator_titel);
            } else if (dates.get(position).getLevel().equals("le")) {
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.optional_item, null);
                holder.titel = (TextView) convertView.findViewById(R.id.optional_titel);
            }
            // Storing the holder as the tag lets the recycled path skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (dates.get(position).getLevel().equals("lr")) {
            holder.titel.setText(dates.get(position).getTitle());
            if (dates.get(position).getVideoPaths().size() > 0) {
                //有视频时在标题右侧显示视频图标
                holder.titel.setCompoundDrawablesWithIntrinsicBounds(null, null, mcontext.getResources().getDrawable(R.mipmap.shipin), null);
            } else {
                // Clearing the drawable matters because a recycled row may still show the icon
                // from the item it held before.
                holder.titel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else if (dates.get(position).getLevel().equals("le")) {
            holder.titel.setText(dates.get(position).getTitle());
            if (dates.get(position).getVideoPaths().size() > 0) {
                //有视频时在标题右侧显示视频图标
                holder.titel.setCompoundDrawablesWithIntrinsicBounds(null, null, mcontext.getResources().getDrawable(R.mipmap.shipin), null);
            } else {
                holder.titel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView titel;
    }
}
