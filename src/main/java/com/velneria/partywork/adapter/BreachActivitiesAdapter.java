/*
 * Binds a list of branch activity beans into rows that show an image, title, snippet, relative
 * time, a video marker and vote and forward buttons. getView reuses rows through ViewHolder, loads
 * images with Glide using options built once in the constructor, and wires both buttons through
 * setOnClick. Clicks are not acted on here: each becomes a Message posted to the Handler supplied
 * by the host, carrying the row position and, for votes, the item id.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.BranchActivityBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.Date;
import java.util.List;

/**
 * 支部活动列表的适配器
 */
public class BreachActivitiesAdapter extends BaseAdapter {
    /**
     * Stored by reference, not copied, so the caller's later changes to this list show after
     * notifyDataSetChanged.
     */
    private List<BranchActivityBean> dates;
    private LayoutInflater mInflater;
    private Context context;
    private RequestOptions myImageOptions;
    /**
     * Receives the vote and forward click messages, so it must be non-null before any row is
     * tapped.
     */
    private Handler mHandler;

    public BreachActivitiesAdapter(Context context, List<BranchActivityBean> dates, Handler mHandler) {
        this.context = context;
        this.dates = dates;
        this.mInflater = LayoutInflater.from(context);
        // Shared by every row: fetched source data is kept on disk, the memory cache is skipped,
        // and the defout drawable shows while loading and on failure.
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.placeholder(R.drawable.defout);
        myImageOptions.error(R.drawable.defout);
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // Only the first bind of a row inflates it and looks up its views; the holder saved as
            // the tag lets recycled rows skip findViewById.
            convertView = mInflater.inflate(R.layout.item_breach_activities, null);
            holder.newsImg = (ImageView) convertView.findViewById(R.id.news_img);
            holder.newsTitel = (TextView) convertView.findViewById(R.id.news_titel);
            holder.newsContent = (TextView) convertView.findViewById(R.id.news_content);
            holder.newsTime = (TextView) convertView.findViewById(R.id.news_time);
            holder.newsForwardRel = (RelativeLayout) convertView.findViewById(R.id.news_forward_rel);
            holder.newsForwardImg = (ImageView) convertView.findViewById(R.id.news_forward_img);
            holder.newsForward = (TextView) convertView.findViewById(R.id.news_forward);
            holder.newsVoteRel = (RelativeLayout) convertView.findViewById(R.id.news_vote_rel);
            holder.newsVoteImg = (ImageView) convertView.findViewById(R.id.news_vote_img);
            holder.newsVote = (TextView) convertView.findViewById(R.id.news_vote);
            holder.iv_iba_palyer = (ImageView) convertView.findViewById(R.id.iv_iba_palyer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BranchActivityBean mObject = dates.get(position);
        if (mObject != null) {
            String imgUrl = "http://203.0.113.9:8087/res/" + mObject.getImgPath();
            // The path last loaded into this ImageView is kept under tag_second, so rebinding a
            // recycled row to the same path skips a new Glide request; a different path starts a
            // load and then records the new path.
            if (!mObject.getImgPath().equals(holder.newsImg.getTag(R.id.tag_second))) {
                Glide.with(context).load(imgUrl).apply(myImageOptions).into(holder.newsImg);
                holder.newsImg.setTag(R.id.tag_second, mObject.getImgPath());
            }
            // The player icon shows only when at least one video path exists; INVISIBLE keeps its
            // space so the row layout does not shift.
            if (mObject.getVideoPaths() != null && mObject.getVideoPaths().size() > 0) {
                holder.iv_iba_palyer.setVisibility(View.VISIBLE);
            } else {
                holder.iv_iba_palyer.setVisibility(View.INVISIBLE);
            }
            holder.newsTitel.setText(mObject.getTitle());
            holder.newsContent.setText(mObject.getSnippetInfo());
            String createTime = mObject.getShowCreateTime();
            String format = "yyyy-MM-dd HH:mm";
            // The creation time is normalized by handleTime with the pattern yyyy-MM-dd HH:mm, and
            // getInterval turns that result into the relative label shown.
            String date = FuzzyTimeUtils.handleTime(createTime, format);
            String interval = FuzzyTimeUtils.getInterval(date);
            holder.newsTime.setText(interval);
            // Listeners are rebound on every bind because recycled rows still hold the previous
            // item's position and id; this must run before the vote check so that removing the
            // vote listener below is not undone.
            setOnClick(holder.newsVoteRel, holder.newsForwardRel, mObject.getId(), position);
            //判断是否投票
            if (mObject.getIsDoed() == InfoFinlist.IS_YES) {
                holder.newsVote.setText("已投票");
                // Items whose isDoed is 1 keep only the forward listener.
                holder.newsVoteRel.setOnClickListener(null);
            } else {
                holder.newsVote.setText("投票");
            }
        }
        return convertView;
    }

    /**
     * Both listeners capture position and id at bind time. A vote tap sends what 900 with the
     * position in arg2 and the id in obj; a forward tap sends what 901 with only the position in
     * arg2.
     */
    private void setOnClick(final RelativeLayout newsVoteRel, final RelativeLayout newsForwardRel, final String id, final int position) {
        newsVoteRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 900;
                message.arg2 = position;
                message.obj = id;
                mHandler.sendMessage(message);
            }
        });
        newsForwardRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.arg2 = position;
                message.what = 901;
                mHandler.sendMessage(message);
            }
        });
    }

    private class ViewHolder {
        ImageView newsImg;
        TextView newsTitel;
        TextView newsContent;
        TextView newsTime;
        RelativeLayout newsForwardRel;
        ImageView newsForwardImg;
        TextView newsForward;
        RelativeLayout newsVoteRel;
        ImageView newsVoteImg;
        TextView newsVote;
        ImageView iv_iba_palyer;
    }
}
