/*
 * Feeds a grid of cards, one per string in content1, each with a text label and an icon taken from
 * mimage at the same index. getView reuses cells through a ViewHolder stored in the view tag. It
 * sets each card's inner height to half of the width passed to the constructor. A private Handler
 * calls notifyDataSetChanged when it receives message code 1.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;

import java.util.ArrayList;

public class MyGridAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<String> content1;
    ArrayList<String> content2;
    /**
     * Indexed by position in getView, so the icon order follows the order of the content1 entries.
     */
    private int[] mimage = {R.mipmap.party_learn_im, R.mipmap.serial_talk,R.mipmap.xinde_image };

    /**
     * Pixel width given by the caller; the card's inner height is derived from it in getView.
     */
    private int width;
    private int num;
    private int signNum;


    public MyGridAdapter() {
    }

    public MyGridAdapter(Context mContext, ArrayList<String> content1, int width) {
        this.width = width;
        this.mContext = mContext;
        this.content1 = content1;
    }

    @Override
    public int getCount() {
        return content1.size();
    }

    @Override
    public Object getItem(int position) {
        return content1.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }
    static class ViewHolder {
        private RelativeLayout rel_towlearn,rel_tow;
        private TextView my_content_txt;
        private ImageView image;
    }
    /**
     * A single field reused by every getView call; it holds the holder of the view most recently
     * bound.
     */
    private ViewHolder holder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            holder=new ViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.my_tablayout_item,null);
            holder.rel_towlearn=(RelativeLayout)convertView.findViewById(R.id.rel_towlearn);
            holder.rel_tow=(RelativeLayout)convertView.findViewById(R.id.rel_tow);
            holder.my_content_txt = (TextView)convertView.findViewById(R.id.my_content_txt);
            holder.image=(ImageView)convertView.findViewById(R.id.my_img_title);
            convertView.setTag(holder);
        }else {
            // A recycled cell brings its holder back through the tag set when it was first
            // inflated.
            holder=(ViewHolder)convertView.getTag();
        }
        holder.image.setImageResource(mimage[position]);
        holder.my_content_txt.setText(content1.get(position));
        ViewGroup.LayoutParams lp=holder.rel_tow.getLayoutParams();
        Log.e("pam===",lp+"=="+holder.rel_towlearn);
        // For a width of 720, rel_tow's height becomes 360.
        lp.height=width/2;
        holder.rel_tow.setLayoutParams(lp);
        // Only positions 0 and 3 get a white background. Other positions keep the layout's
        // background, or whatever a reused view last had.
        if (position == 0){
            holder.rel_towlearn.setBackgroundColor(Color.parseColor("#ffffff"));
        }else if (position==3){
            holder.rel_towlearn.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    /**
     * Message code 1 redraws the grid from the current list contents; other codes are ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                notifyDataSetChanged();
            }
        }
    };
}
