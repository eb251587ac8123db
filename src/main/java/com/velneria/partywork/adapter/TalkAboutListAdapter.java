/*
 * Fills each post row from a holder obtained from the row view. The type label is hidden when the
 * post has no type, and the text fields come straight from the post. The image grid gets its own
 * adapter and click listener on every bind. The activity and the post list read here are held by
 * the base class.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.holder.TalkAboutListHolder;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.TalkAboutDataListObj;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * Posts of "discuss people, affairs and the branch": type label, title, summary, image grid, send
 * time and comment count. Tapping an image opens the picture preview; the screen opens the post's
 * detail when the rest of the row is tapped.
 */
public class TalkAboutListAdapter extends LKBaseAdapter<TalkAboutDataListObj> {

    public TalkAboutListAdapter(ArrayList<TalkAboutDataListObj> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_talk_about_list, null);
        }
        TalkAboutDataListObj item = mObjList.get(position);
        TalkAboutListHolder holder = TalkAboutListHolder.getHolder(convertView);
        BranchActivitisTypeObj type = item.getDscussBusinessType();
        // Visibility is set in both branches, so a recycled row never keeps the label state of the
        // previous post.
        if (type != null) {
            holder.tv_atal_label.setVisibility(View.VISIBLE);
            holder.tv_atal_label.setText(type.getType());
        } else {
            holder.tv_atal_label.setVisibility(View.GONE);
        }
        holder.tv_atal_title.setText(item.getTitle());
        holder.tv_atal_content.setText(item.getSnippetInfo());
        holder.tv_atal_send_time.setText(item.getShowCreateTime());
        // The count is shown after a fixed label and a space, read straight from the post.
        holder.tv_atal_comment.setText("评论 " + item.getCommentCount());
        initImages(item.getImgPaths(), holder.gv_atal_image);
        return convertView;
    }

    /**
     * A null or empty list hides the grid, so a recycled row shows no old images.
     */
    private void initImages(final ArrayList<String> imgPaths, NoScrollgridView gv) {
        // A fresh image adapter and listener are made on each bind, so the grid always reflects
        // this post's paths.
        if (imgPaths != null && imgPaths.size() > 0) {
            gv.setVisibility(View.VISIBLE);
            gv.setAdapter(new PreceptionImageAdapter(mActivity, imgPaths));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent(mActivity, PictureNetPreviewActivity.class);
                    // The listener captures this post's path list, so the preview receives every
                    // image of the post plus the tapped index; for example, tapping the second of
                    // three images passes all three paths and position 1.
                    it.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imgPaths);
                    it.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                    mActivity.startActivity(it);
                }
            });
        } else {
            gv.setVisibility(View.GONE);
        }
    }
}
