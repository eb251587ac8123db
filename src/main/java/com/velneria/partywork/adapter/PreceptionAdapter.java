/*
 * Binds a list of PreceptionEntity posts to list rows. Each row shows a title, the author's avatar
 * and name, a branch name, a relative creation time, an optional image grid and body text that can
 * be expanded or collapsed. A row's child views are looked up once and cached in a ViewHolder
 * stored as the view's tag, and getView rebinds every field each time a row is recycled. Tapping a
 * grid image opens PictureNetPreviewActivity with the post's whole path list and the index of the
 * tapped image. Tapping the toggle label swaps the visible body text view.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.modle.PreceptionEntity;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.widget.LKCircleImageView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;

public class PreceptionAdapter extends BaseAdapter {

    /**
     * Stores the caller's list reference as given. A null list gives zero rows through getCount,
     * so getView is never called for it.
     */
    private ArrayList<PreceptionEntity> mcontent;
    private Activity context;
    /**
     * Shared by every avatar bind in this adapter. The default head image is shown while an avatar
     * loads and when it fails.
     */
    private final ImageOptions imageOptions;

    public PreceptionAdapter(Activity context, ArrayList<PreceptionEntity> mcontent) {
        this.context = context;
        this.mcontent = mcontent;

        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.the_default_head)
                .setFailureDrawableId(R.mipmap.the_default_head)
                .build();
    }

    @Override
    public int getCount() {
        if (mcontent == null) {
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
        // Every row reports id 0, so item ids can't be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with a null parent, so the layout params of the row layout's
            // root are not resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.preception_item, null);
            holder = new ViewHolder();
            holder.party_name = (TextView) convertView.findViewById(R.id.party_name);
            holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);

            holder.head_iame = (LKCircleImageView) convertView.findViewById(R.id.head_iame);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            holder.prection_title = (TextView) convertView.findViewById(R.id.prection_title);
            holder.gv_preception_image = (NoScrollgridView) convertView.findViewById(R.id.gv_preception_image);

            holder.tv_desc_long = (TextView) convertView.findViewById(R.id.tv_desc_long);
            holder.tv_desc_short = (TextView) convertView.findViewById(R.id.tv_desc_short);
            holder.bt_spread = (TextView) convertView.findViewById(R.id.bt_spread);
            // The holder is stored as the tag so that a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every view below is reset on each call, because a recycled row still shows the previous
        // post's data.
        PreceptionEntity entity = mcontent.get(position);
        holder.prection_title.setText(entity.getTitle());
        final UserObj entityUser = entity.getUser();
        // Name and avatar are set only when a user is present, and cleared otherwise. The avatar
        // URL is the server resource prefix plus the user's relative image path.
        if (entityUser != null) {
            holder.name.setText(entityUser.getName());
            LK.image().bind(holder.head_iame, "http://203.0.113.9:8087/res/" + entityUser.getImgPath(), imageOptions);
        } else {
            holder.name.setText("");
            LK.image().bind(holder.head_iame, null, imageOptions);
        }
        final PreceptionEntity.BelongBranchBean belongBranch = entity.getBelongBranch();
        if (belongBranch != null) {
            holder.party_name.setText(belongBranch.getName());
        } else {
            holder.party_name.setText("");
        }

        String relativeTime = FuzzyTimeUtils.getInterval(entity.getCreateTime());
        holder.time_txt.setText(relativeTime);
        final ArrayList<String> imgPaths = entity.getImgPaths();
        // The grid is shown only for a non-null, non-empty path list. Otherwise it is GONE, so it
        // takes no space in the row.
        if (null != imgPaths && imgPaths.size() > 0) {
            holder.gv_preception_image.setVisibility(View.VISIBLE);
            // A new image adapter is built on each bind, so a recycled grid always shows this
            // post's paths and not the previous row's.
            PreceptionImageAdapter adapter = new PreceptionImageAdapter(context, imgPaths);
            holder.gv_preception_image.setAdapter(adapter);
            holder.gv_preception_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position shadows getView's position. It is the index of the tapped cell
                    // within imgPaths.
                    if (imgPaths != null && imgPaths.size() > 0) {
                        Intent intent = new Intent(context, PictureNetPreviewActivity.class);
                        intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH,
                                imgPaths);
                        // For example, tapping the third image sends index 2 together with the
                        // full list, so the preview can page through all of the post's images.
                        intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                        context.startActivity(intent);
                    }

                }
            });
        } else {
            holder.gv_preception_image.setVisibility(View.GONE);
        }

        //长文本
        holder.tv_desc_long.setText(entity.getContent());
        // Both text views get the same full content. Only their visibility decides which one is
        // displayed.
        holder.tv_desc_short.setText(entity.getContent());
        // Every bind resets the row to the collapsed state. Expansion is not remembered per
        // position, so a row scrolled away and back shows collapsed again.
        holder.tv_desc_long.setVisibility(View.GONE);
        holder.tv_desc_short.setVisibility(View.VISIBLE);
        holder.bt_spread.setText("查看更多");
        // The toggle appears only when the content is longer than 40 characters. Content of 41
        // characters shows it; content of exactly 40 hides it.
        if (mcontent.get(position).getContent().length() > 40) {
            holder.bt_spread.setVisibility(View.VISIBLE);
        } else {
            holder.bt_spread.setVisibility(View.GONE);
        }
        // A final copy lets the listener reach this row's views. The listener is replaced on each
        // bind, so it always acts on the holder that is currently bound.
        final ViewHolder finalHolder = holder;
        holder.bt_spread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible long text means the row is expanded, so collapse it. Otherwise expand it.
                if (finalHolder.tv_desc_long.getVisibility() == View.VISIBLE) {//收起文字
                    finalHolder.tv_desc_long.setVisibility(View.GONE);
                    finalHolder.tv_desc_short.setVisibility(View.VISIBLE);
                    finalHolder.bt_spread.setText("查看更多");
                } else {
                    finalHolder.tv_desc_long.setVisibility(View.VISIBLE);
                    finalHolder.tv_desc_short.setVisibility(View.GONE);
                    finalHolder.bt_spread.setText("收起");
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the cached child views of one inflated row, kept as that view's tag.
     */
    class ViewHolder {
        private TextView prection_title,
                party_name, time_txt, name, tv_desc_long, tv_desc_short, bt_spread;
        private LKCircleImageView head_iame;
        private NoScrollgridView gv_preception_image;
    }
}
