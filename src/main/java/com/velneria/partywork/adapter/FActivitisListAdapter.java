/*
 * Renders activity posts. Each entry fills adapter_factivitis_list with title, time, content and
 * an image grid, plus a header with the poster's branch, name and avatar unless isActivitis is
 * set. Content goes into three text views: a short and a long one the user toggles between, and a
 * test view measured after layout to decide whether the expand control appears. That measurement
 * runs as a task posted on the supplied Handler and writes the shared lineCount field, so the
 * Handler must post to the UI thread. Every bind resets the row to its collapsed state.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.holder.floatparty.FActivitisListHolder;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.modle.PreceptionEntity;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class FActivitisListAdapter extends LKBaseAdapter<PreceptionEntity> {

    /**
     * Shared by all rows; each posted measuring task overwrites it.
     */
    private int lineCount;
    /**
     * Supplied by the host and used only to defer the line count check until the text view has
     * been laid out.
     */
    private Handler mHandler;
    private final ImageOptions imageOptions;
    private boolean isActivitis;//主页活动值 传过来为true时 隐藏 头部信息

    public FActivitisListAdapter(ArrayList<PreceptionEntity> mObjList, Activity mActivity, Handler mHandler, boolean isActivitis) {
        super(mObjList, mActivity);
        this.lineCount = 0;
        this.mHandler = mHandler;
        this.isActivitis = isActivitis;

        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.the_default_head)
                .setFailureDrawableId(R.mipmap.the_default_head).build();
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup lpparent) {
        final PreceptionEntity item = mObjList.get(position);

        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_factivitis_list, null);
        }
        FActivitisListHolder holder = FActivitisListHolder.getHolder(convertView);
        holder.tv_afal_title.setText(item.getTheme());
        holder.tv_afal_date.setText(FuzzyTimeUtils.handleTime(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        holder.tv_afal_short_content.setText(item.getContent());
        // The test view gets the same text only so it can be measured; the short and long views
        // are the ones shown to the user.
        holder.tv_afal_test_content.setText(item.getContent());
        holder.tv_afal_long_content.setText(item.getContent());


        // The expand control's visibility is settled later by the posted task, so it can change
        // after getView returns.
        getLineHight(holder.tv_afal_test_content, holder.tv_afal_spread);

        initAdapter(mActivity, item.getImgPaths(), holder.gv_afal_image);

        // When isActivitis is true the whole header is hidden and its fields are left as they
        // were.
        if (!isActivitis) {
            //显示
            holder.ll_afl_head.setVisibility(View.VISIBLE);
            PreceptionEntity.BelongBranchBean belongBranch = item.getBelongBranch();
            if (belongBranch != null) {
                holder.tv_afl_branch_name.setText(belongBranch.getName());
            } else {
                holder.tv_afl_branch_name.setText("");
            }

            UserObj user = item.getUser();
            if (user != null) {
                holder.tv_afl_name.setText(user.getName());
                LK.image().bind(holder.iv_afl_image, "http://203.0.113.10:8087/res/" + user.getImgPath(), imageOptions);
            } else {
                holder.tv_afl_name.setText("");
                LK.image().bind(holder.iv_afl_image, null, imageOptions);
            }
        } else {
            //隐藏
            holder.ll_afl_head.setVisibility(View.GONE);
        }

        // Runs on every bind, so a recycled row that was expanded starts collapsed again.
        initSpread(holder.tv_afal_spread, holder.tv_afal_short_content, holder.tv_afal_long_content);

        return convertView;
    }

    private int getLineHight(final TextView textView, final TextView spread) {
        // The count is read inside the posted task because getLineCount gives 0 before the text
        // view has a layout. Only more than three lines shows the control: 4 lines shows it, 3
        // hides it. The value returned is taken before the task runs, and the caller does not use
        // it.
        lineCount = 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                lineCount = textView.getLineCount();
                if (lineCount > 3) {
                    spread.setVisibility(View.VISIBLE);
                } else {
                    spread.setVisibility(View.GONE);
                }
            }
        });
        return lineCount;
    }

    /**
     * 设置适配器
     */
    private void initAdapter(Activity activity, final ArrayList<String> imgPaths, NoScrollgridView gv) {
        // A null or empty path list hides the grid; otherwise a new PreceptionImageAdapter is
        // built on each bind.
        if (imgPaths != null && imgPaths.size() > 0) {
            gv.setVisibility(View.VISIBLE);
            PreceptionImageAdapter adapter = new PreceptionImageAdapter(activity, imgPaths);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (imgPaths != null && imgPaths.size() > 0) {
                        // The preview receives the whole path list and the tapped index, so it
                        // opens on the chosen picture.
                        Intent it = new Intent(mActivity, PictureNetPreviewActivity.class);
                        it.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imgPaths);
                        it.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                        mActivity.startActivity(it);
                    }
                }
            });
        } else {
            gv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置展开 和 收缩
     */
    private void initSpread(final TextView spread, final TextView shortTxt, final TextView longTxt) {
        // Every bind starts collapsed, with the long text hidden and the short text shown.
        longTxt.setVisibility(View.GONE);
        shortTxt.setVisibility(View.VISIBLE);
        spread.setText("查看更多");

        spread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The long view's visibility is the only toggle state; each click flips both views
                // and the label.
                if (longTxt.getVisibility() == View.VISIBLE) {
                    // 显示短的
                    longTxt.setVisibility(View.GONE);
                    shortTxt.setVisibility(View.VISIBLE);
                    spread.setText("查看更多");
                } else {
                    // 显示长的
                    longTxt.setVisibility(View.VISIBLE);
                    shortTxt.setVisibility(View.GONE);
                    spread.setText("收起");
                }
            }
        });
    }
}
