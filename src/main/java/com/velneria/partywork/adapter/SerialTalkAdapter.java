/*
 * Binds SerialTalkBean items to serial_talk_item rows with a title, a snippet and a relative
 * creation time. Rows reuse a ViewHolder kept in the view's tag, so child views are looked up once
 * per inflated row. The data list is held by reference from the constructor, and getCount treats a
 * null list as empty.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.SerialTalkBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.List;

public class SerialTalkAdapter extends BaseAdapter{

    private Context mcontext;
    private List<SerialTalkBean> mcontent;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private ViewHolder holder;

    public SerialTalkAdapter(Context context, List<SerialTalkBean> datas){
        mcontext = context;
        mcontent = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never requests items from a missing list.
        if(mcontent == null){
            return 0;
        }
        return mcontent.size();
    }

    @Override
    public Object getItem(int position) {
        return mcontent.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // The download container is looked up and cached together with the text views.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.serial_talk_item, null);
            holder.serialTalkTitel = (TextView) convertView.findViewById(R.id.serial_talk_titel);
            holder.serialTalkContent = (TextView) convertView.findViewById(R.id.serial_talk_content);
            holder.serialTalkDownload = (LinearLayout) convertView.findViewById(R.id.serial_talk_download);
            holder.serialTalkTime = (TextView) convertView.findViewById(R.id.serial_talk_time);

            convertView.setTag(holder);
        }else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The text is set only when the list has entries, and each field reads the item at this
        // position.
        if(mcontent.size()>0){
            holder.serialTalkTitel.setText(mcontent.get(position).getTitle());
            holder.serialTalkContent.setText(mcontent.get(position).getSnippetInfo());
            // getInterval turns the item's display creation time into a relative interval.
            holder.serialTalkTime.setText(FuzzyTimeUtils.getInterval(mcontent.get(position).getShowCreateTime()));
        }



        return convertView;
    }
    class ViewHolder{
        TextView serialTalkTitel;
        TextView serialTalkContent;
        LinearLayout serialTalkDownload;
        TextView serialTalkTime;
    }
}
