/*
 * Shows branch members with a round avatar, a name and a check mark for members marked as chosen.
 * The members and their chosen flags arrive together through initDate, which stores both and
 * triggers a redraw. Until then getCount returns 0, so getView is not called. getView reads each
 * position's flag from isCheck and shows the check mark and highlight background only for chosen
 * members.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.bean.BranchMemberDataListObj;
import com.velneria.partywork.view.GlideCircleTransform;

import java.util.List;

public class PartyCostAdapter extends BaseAdapter {
    private Context context;
    private List<? extends BranchMemberDataListObj> datas;
    private LayoutInflater mInflater;
    /**
     * Runs parallel to datas: isCheck[i] is the chosen flag of datas.get(i), so the array must be
     * at least as long as the list.
     */
    private boolean[] isCheck;
    private int width;
    AbsListView.LayoutParams params;
    //Опции Glide
    private RequestOptions myImageOptions;

    public PartyCostAdapter(Context context) {
        this.context = context;

        this.datas = datas;
        mInflater = LayoutInflater.from(context);
        width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Each side of the square is one third of the screen width. For example, a 1080-pixel-wide
        // display gives 360 by 360.
        params = new AbsListView.LayoutParams(width / 3, width / 3);


        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        //Не используйте кеш в памяти
        myImageOptions.skipMemoryCache(true);

        myImageOptions.transform(
                new GlideCircleTransform(context));

        myImageOptions.placeholder(R.mipmap.the_default_head);

        //Если загрузка не удалась, вы можете загрузить изображение по умолчанию.
        myImageOptions.error(R.mipmap.the_default_head);
    }

    //Инициализировать интерфейсные данные
    public void initDate(List<? extends BranchMemberDataListObj> datas, boolean[] isCheck) {
        // Both values are replaced together, so getView never reads flags from a previous list.
        // isCheck must be non-null whenever datas is non-empty.
        this.datas = datas;
        this.isCheck = isCheck;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        // Null and empty lists both give 0.
        if (datas == null || datas.size() == 0) {
            return 0;
        } else {
            return datas.size();
        }
    }

    @Override
    public Object getItem(int callPosition) {

        return datas.get(callPosition);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * A field rather than a local variable. Each getView call overwrites it, so it only refers to
     * the row currently being bound.
     */
    private ViewHolder holder;

    @Override
    public View getView(int callPosition, View view, ViewGroup parent) {

        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.party_cost_item, null);
            holder.party_member_cost = (LinearLayout) view.findViewById(R.id.party_member_cost);
            holder.party_head = (ImageView) view.findViewById(R.id.party_head);
            holder.chose_party = (ImageView) view.findViewById(R.id.chose_party);
            

            holder.name = (TextView) view.findViewById(R.id.chengyuan_name);
            
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(datas.get(callPosition).getName());
        Glide.with(context)
                .load("http://203.0.113.10:8087/res/" + datas.get(callPosition).getImgPath())
                .apply(myImageOptions)
                .into(holder.party_head);
                

        // Both branches set the visibility and the background, so a recycled row drops the mark of
        // the member it showed before. setBackgroundResource(0) removes the background completely.
        if (isCheck[callPosition]) {
            holder.chose_party.setVisibility(View.VISIBLE);
            holder.party_head.setBackgroundResource(R.drawable.party_background);
        } else {
            holder.chose_party.setVisibility(View.INVISIBLE);
            holder.party_head.setBackgroundResource(0);
        }

        
        return view;
    }

    class PartyHeadImageListener implements View.OnClickListener {

        int mPosition;

        PartyHeadImageListener(int position) {
            mPosition = position;

        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Holds the row's child views, found once when the row is inflated and then reused through the
     * view tag.
     */
    static class ViewHolder {

        LinearLayout party_member_cost;
        TextView name;
        ImageView party_head;
        ImageView chose_party;
        

    }
}
