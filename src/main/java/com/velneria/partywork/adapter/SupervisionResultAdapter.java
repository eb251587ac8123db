/*
 * Renders supervision comments with the content, the creation date as yyyy-MM-dd, the commenter's
 * name and avatar, and a branch name. The avatar options crop the image to fill its view and fall
 * back to the default head while loading and on failure. Every field is set on each bind, with
 * blanks when the user or branch is missing, so recycled rows never keep an earlier comment's
 * data.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.SupervisionResultHolder;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.TalkAboutCommentListObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 督查评论页面
 */

public class SupervisionResultAdapter extends LKBaseAdapter<TalkAboutCommentListObj> {

    /**
     * Built once in the constructor and shared by all rows.
     */
    private final ImageOptions imageOptions;

    public SupervisionResultAdapter(ArrayList<TalkAboutCommentListObj> objList, Activity activity) {
        super(objList, activity);

        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.the_default_head)
                .setFailureDrawableId(R.mipmap.the_default_head)
                .build();
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_supervision_result_list, null);
        }

        TalkAboutCommentListObj talkAboutComment = mObjList.get(position);

        SupervisionResultHolder holder = SupervisionResultHolder.getHolder(convertView);
        holder.tv_content.setText(talkAboutComment.getContent());
        // handleTime formats the comment's creation time with the yyyy-MM-dd pattern.
        holder.tv_date.setText(FuzzyTimeUtils.handleTime(talkAboutComment.getCreateTime(), "yyyy-MM-dd"));

        UserObj sendingUser = talkAboutComment.getUser();
        // Name and avatar need the comment's user. Without one, those views are cleared.
        if (sendingUser!=null){
            holder.tv_comments_name.setText(sendingUser.getName());

            // The avatar URL is a fixed server resource prefix plus the user's image path.
            String url = "http://203.0.113.9:8087/res/"+sendingUser.getImgPath();
            LK.image().bind(holder.iv_comments_head,url,imageOptions);
        }else {
            holder.tv_comments_name.setText("");
            // Binding null restores the default head image on reused rows.
            LK.image().bind(holder.iv_comments_head,null,imageOptions);
        }

        // The branch is read from the comment itself, not from its user, so it can show even when
        // the user is missing.
        PartyBranchObj userBranch = talkAboutComment.getPartyBranch();
        if (userBranch!=null){
            holder.tv_comments_branch.setText(userBranch.getName());
        }else {
            holder.tv_comments_branch.setText("");
        }

        return convertView;
    }
}
