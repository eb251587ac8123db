/*
 * Binds BranchRankEntity records into ranking rows. Each row shows rank, name, total hours, like
 * count, a red or gray emblem and a round avatar loaded by Universal Image Loader. AddDate swaps
 * the data and refreshes, and getView fills each row and wires its emblem area to getDZData. That
 * method sends a like request for the row's member, and its async callback reports the server's
 * level code and updates the row only while it still shows the same position. Ranks here start
 * from 1.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.modle.BranchRankEntity;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.CircleDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排名的适配器
 */
public class RankingAdapter extends BaseAdapter {

    /**
     * Null until AddDate is called; getCount reports 0 until then.
     */
    private List<BranchRankEntity> dates;
    private ViewHolder holder;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The image options are built once for all rows: the default head image covers missing or
     * failed URIs, the view is cleared before loading, and a circle displayer rounds the avatar.
     */
    private DisplayImageOptions options;

    public RankingAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.the_default_head)
                .showImageOnFail(R.mipmap.the_default_head)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleDisplayer())
                .build();
    }

    /**
     * 添加数据源---分支机构排名
     */
    public void AddDate(List<BranchRankEntity> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dates==null?0:dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_ranking, null);
            holder.rankingNo = (TextView) convertView.findViewById(R.id.item_ranking_NO);//排名
            holder.manImg = (ImageView) convertView.findViewById(R.id.item_ranking_man_head_img);//头像
            holder.manName = (TextView) convertView.findViewById(R.id.item_ranking_man_name_tv);//姓名
            holder.totleTime = (TextView) convertView.findViewById(R.id.item_ranking_total_time_tv);//时间
            holder.ll = (LinearLayout) convertView.findViewById(R.id.item_ranking_emblem_ll);//点赞按钮

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These two views are fetched on each bind instead of being cached in the holder, and they
        // are final so the listener and callback below can capture them.
        final TextView emblemNo = (TextView) convertView.findViewById(R.id.item_ranking_emblem_NO);//赞数量
        final ImageView emblemImg = (ImageView) convertView.findViewById(R.id.item_ranking_emblem);//赞---红色或者灰色
        emblemNo.setText(dates.get(position).getDzcount() + "");//赞数量
        // The callback compares this tag to its own position, so a reply that arrives after the
        // row was recycled to another entry does not touch the new entry's emblem.
        emblemImg.setTag(position);
        // Rank is one-based: position 0 shows "1" and position 4 shows "5".
        holder.rankingNo.setText((position + 1) + "");//排名
        holder.totleTime.setText(dates.get(position).getTotalHours());//时间
        holder.manName.setText(dates.get(position).getName());//name
        // A value other than "Y" or "N" sets no image, so the emblem keeps its earlier state.
        if (dates.get(position).getIsPraiseForToday().equals("Y")) {//是否点过：Y 点过，N 没点过
            emblemImg.setImageResource(R.mipmap.emblem_red);
        } else if (dates.get(position).getIsPraiseForToday().equals("N")) {
            emblemImg.setImageResource(R.mipmap.emblem_gray);
        }
        // The avatar URL is the server base joined directly to the entity's image path.
        ImageLoader.getInstance().displayImage("http://203.0.113.9:8080/pmc" + dates.get(position).getImageHead(), holder.manImg, options);
        // Re-set on every bind so the click always uses the id and position this row currently
        // displays.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                getDZData(dates.get(position).getId(), position, emblemImg, emblemNo);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView rankingNo;
        ImageView manImg;
        TextView manName;
        TextView totleTime;
        LinearLayout ll;
    }


    /**
     * 点赞
     * @param id        人员ID
     * @param position 角标
     * @param emblemImg 赞图标
     * @param emblemNo  赞数量
     */
    private void getDZData(final String id, final int position, final ImageView emblemImg, final TextView emblemNo) {
        // The stored session id, with an empty-string default, goes along with the member id in
        // the post parameters.
        String sessionid = (String) SPUtils.get(context, "SESSIONID", "");
        RequestParams params = new RequestParams();
        params.put("SESSIONID", sessionid);
        params.put("partyMemberId", id);
        // The request runs asynchronously, and the captured views may be showing another position
        // when the reply lands.
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/pointPraiseMember", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the default charset and then parsed as JSON.
                String contentString = new String(responseBody);
                Log.e("点赞", contentString);
                try {
                    JSONObject json = new JSONObject(contentString);
                    String level = json.getString("level");
                    // The server answers through "level": "A" for a new like, "E" when already
                    // liked, and "D" for an expired login. Other codes produce no feedback.
                    if (level.equals("A")) {
                        // The update needs both a stored "N" and a matching tag. The count shown
                        // is the stored count plus one; for example, 3 becomes 4. The entity
                        // itself is not changed here.
                        if (dates.get(position).getIsPraiseForToday().equals("N") && Integer.valueOf(position).equals(emblemImg.getTag())) {
                            emblemImg.setImageResource(R.mipmap.emblem_red);
                            emblemNo.setText((dates.get(position).getDzcount() + 1) + "");
                        }
                        Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("E")) {
                        Toast.makeText(context, "已点赞", Toast.LENGTH_SHORT).show();
                    }else if(level.equals("D")){
                        Toast.makeText(context, "登录超时", Toast.LENGTH_SHORT).show();
                        // After the timeout toast, ExitManager runs its logout.
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing "level" key leads to the failure toast.
                    e.printStackTrace();
                    Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
