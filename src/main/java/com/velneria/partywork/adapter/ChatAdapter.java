/*
 * Binds a list of InviteMessage chat messages to a ListView as eight row kinds: text, image, voice
 * and shared news. Each kind has a left-hand form for other people's messages and a right-hand
 * form for the user's own, which are those whose from field parses to 1. addDates supplies the
 * list and resets the per-position playing flags in isSelected. getItemViewType picks the row
 * kind, and getView inflates the layout once per recycled view, caches its widgets in a
 * ViewHolder, then binds avatar, name, content, timestamp and send status. Tapping a voice bubble
 * flags that row as playing, redraws the list so getView starts its animation, and plays the file
 * through the MediaPlayTools singleton, whose completion callback clears the flag again.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.NewsDetailVideoActivity;
import com.velneria.partywork.chat.db.InviteMessage;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.util.MediaPlayTools;
import com.velneria.partywork.util.ScreenUtils;
import com.velneria.partywork.view.ChatLookImage;
import com.velneria.partywork.view.GlideCircleTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKTimeUtil;

/**
 **聊天适配器
 */
public class ChatAdapter extends BaseAdapter implements MediaPlayTools.OnVoicePlayCompletionListener {

    /**
     * Messages shown by the adapter. addDates stores the caller's list itself, not a copy, so
     * later changes the caller makes to that list appear on the next notifyDataSetChanged.
     */
    private List<InviteMessage> dates;
    private LayoutInflater inflater;
    /**
     * The Activity serves as the Glide lifecycle owner and as the context for inflating rows,
     * showing dialogs and toasts, starting NewsDetailVideoActivity and reaching the clipboard
     * service.
     */
    private Activity context;
    /**
     * Three Glide option sets: circular avatars, chat pictures and shared-news thumbnails.
     * myImageOptions is shared by every image row, so getView sets its override size again right
     * before each picture load.
     */
    private RequestOptions myHeadOptions, myImageOptions, myShareOptions;
    private Handler handler;
    /**
     * Used directly as a pixel width when sizing voice bubbles, and passed together with height to
     * ChatLookImage when a picture is opened full screen.
     */
    private int width;
    private int height;
    /**
     * Holds the play animation most recently started by getView on a selected voice row. Each new
     * selected voice row replaces it, and OnVoicePlayCompletion stops whichever one is held here.
     */
    private AnimationDrawable animationDrawable;

    @Override
    public void OnVoicePlayCompletion() {
        // The null check covers a completion that arrives before any voice row has been drawn in
        // the selected state.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * 定义每个Item的ViewHolder
     */
    public static class ViewHolder {
        /**
         * Only the widgets of the inflated layout are looked up. For example, right-hand rows
         * never set name, left-hand rows never set bar or erro, and only share rows set the news
         * fields, so the remaining fields stay null for that holder.
         */
        ImageView head;
        TextView name;
        TextView content;
        TextView left_time;
        TextView right_time;
        TextView recordingTime;
        ProgressBar bar;
        ImageView erro;
        ImageView chat_image_left;
        ImageView chat_image_right;
        RelativeLayout leftShare, leftVoice, rightShare, rightVoice;
        TextView newsTitel, newsContent, newsTime;
        ImageView newsImg;
    }

    /**
     * even msgtype is recived msg, odd msgtype is send msg
     */
    public interface IMsgViewType {
        /**
         * Values must stay within 0..7 because getViewTypeCount returns 8 and ListView keeps one
         * recycled-view pool per value. Each left-hand type is even and its right-hand counterpart
         * is the next odd number.
         */
        int IMVT_LEFT_TEXT_MSG = 0;
        int IMVT_RIGHT_TEXT_MSG = 1;
        int IMVT_LEFT_IMG_MSG = 2;
        int IMVT_RIGHT_IMG_MSG = 3;
        int IMVT_LEFT_VOICE_MSG = 4;
        int IMVT_RIGHT_VOICE_MSG = 5;
        int IMVT_LEFT_SHARE_MSG = 6;
        int IMVT_RIGHT_SHARE_MSG = 7;
    }

    private static final int PLAY_TO_VIOCE = 5;//右边语音播放
    private static final int PLAY_FROM_VIOCE = 6;//左边语音播放

    /**
     * Maps a list position to whether that voice row is currently marked as playing. getView reads
     * it to choose between the animated icon and the static frame.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * The voice click handlers pass the same map back in after editing it, so in practice the
     * field keeps its identity.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Keys are list positions, not message ids, so a flag belongs to whatever message sits at that
     * index after the list changes.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private boolean progressShow = false;

    /**
     * width and height are kept for voice bubble sizing and the full-screen image dialog. The
     * handler is only stored here.
     */
    public ChatAdapter(Activity context, int width, int height, Handler handler) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.handler = handler;
        //创建LayoutInflater给ListView生成布局（条目布局）
        this.inflater = LayoutInflater.from(this.context);
        // Each call below changes this options object in place, which is why the return values are
        // not kept.
        myHeadOptions = new RequestOptions();
        myHeadOptions.transform(new GlideCircleTransform(context));
        //设置你的缓存模式
        //优先从缓存中找，缓存中没有然后去联网
        myHeadOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        //设置禁用内存加载缓存
        myHeadOptions.skipMemoryCache(true);
        //设置你的占位图
        myHeadOptions.placeholder(R.mipmap.the_default_head);
        //设置你的异常图
        myHeadOptions.error(R.mipmap.the_default_head);
        // Same caching as the avatars but without the circle transform. chat_vertica is used as
        // the placeholder and as the error image.
        myImageOptions = new RequestOptions();
        //设置你的缓存模式
        //优先从缓存中找，缓存中没有然后去联网
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        //设置禁用内存加载缓存
        myImageOptions.skipMemoryCache(true);
        //设置你的占位图
        myImageOptions.placeholder(R.mipmap.chat_vertica);
        //设置你的异常图

        myImageOptions.error(R.mipmap.chat_vertica);

        // Kept separate from myImageOptions so the override sizes that getView sets for chat
        // pictures never apply to news thumbnails.
        myShareOptions = new RequestOptions();
        //设置你的缓存模式
        //优先从缓存中找，缓存中没有然后去联网
        myShareOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        //设置禁用内存加载缓存
        myShareOptions.skipMemoryCache(true);
        //设置你的占位图
        myShareOptions.placeholder(R.mipmap.chat_vertica);
        //设置你的异常图

        myShareOptions.error(R.mipmap.chat_vertica);
    }

    /**
     * Replaces the whole list and sets every index from 0 to size-1 to not playing before
     * redrawing, so a refresh shows no play animation. An empty list sets no flags and shows no
     * rows, and a null list throws at dates.size(). Keys at or above the new size keep their
     * earlier values.
     */
    public void addDates(List<InviteMessage> dates) {
        this.dates = dates;
        for (int i = 0; i < dates.size(); i++) {
            getIsSelected().put(i, false);//将每个Item的选中状态设为false
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before addDates has been called, dates is null and the list shows no rows.
        return dates == null ? 0 : dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when messages are inserted or
        // removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of IMsgViewType values. ListView uses this count to size its
        // recycling pools, and getItemViewType must return a value below it.
        return 8;
    }

    /**
     * 根据数据源的position返回需要显示的layout的type
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // getFrom must hold a decimal integer, and a non-numeric value throws
        // NumberFormatException. Only 1 puts a message on the right; 0, 2 or any other number puts
        // it on the left. Type matching is exact and case-sensitive, so "image" or an unknown type
        // falls through to a text row.
        if (Integer.parseInt(dates.get(position).getFrom()) == 1) { //mine
            if (dates.get(position).getType().equals("IMAGE")) {
                return IMsgViewType.IMVT_RIGHT_IMG_MSG;
            } else if (dates.get(position).getType().equals("VOICE")) {
                return IMsgViewType.IMVT_RIGHT_VOICE_MSG;
            } else if (dates.get(position).getType().equals("SHARE")) {
                return IMsgViewType.IMVT_RIGHT_SHARE_MSG;
            } else {
                return IMsgViewType.IMVT_RIGHT_TEXT_MSG;
            }
        } else { //yours
            if (dates.get(position).getType().equals("IMAGE")) {
                return IMsgViewType.IMVT_LEFT_IMG_MSG;
            } else if (dates.get(position).getType().equals("VOICE")) {
                return IMsgViewType.IMVT_LEFT_VOICE_MSG;
            } else if (dates.get(position).getType().equals("SHARE")) {
                return IMsgViewType.IMVT_LEFT_SHARE_MSG;
            } else {
                return IMsgViewType.IMVT_LEFT_TEXT_MSG;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled convertView always comes from a row of the same view type, because ListView
        // pools views by getItemViewType, so its tagged ViewHolder already has the right widgets
        // filled in.
        if (convertView == null) {
            //根据当前的Item的布局文件的viewType来加载相应的布局文件
            holder = new ViewHolder();
            // The message's type picks both the layout to inflate and which ViewHolder fields are
            // looked up in it.
            switch (getItemViewType(position)) {
                case IMsgViewType.IMVT_LEFT_TEXT_MSG: //对方文本消息
                    convertView = inflater.inflate(R.layout.item_chatting_msg_text_left, null);
                    holder.head = convertView.findViewById(R.id.chatting_text_left_head);//头像
                    holder.name = convertView.findViewById(R.id.chatting_text_left_name);//姓名
                    holder.content = convertView.findViewById(R.id.chatting_text_left_content);//文本
                    holder.left_time = convertView.findViewById(R.id.left_text_time);//时间
                    break;

                case IMsgViewType.IMVT_RIGHT_TEXT_MSG: //自己文本消息
                    convertView = inflater.inflate(R.layout.item_chatting_msg_text_right, null);
                    holder.head = convertView.findViewById(R.id.chatting_text_right_head);//头像
                    holder.content = convertView.findViewById(R.id.chatting_text_right_content);//文本
                    holder.right_time = convertView.findViewById(R.id.right_text_time);//时间
                    holder.bar = convertView.findViewById(R.id.chat_text_right_progress);//进度
                    holder.erro = convertView.findViewById(R.id.chat_text_right_erro);//错误
                    break;

                case IMsgViewType.IMVT_LEFT_IMG_MSG: //对方图片类型消息
                    convertView = inflater.inflate(R.layout.item_chatting_msg_img_left, null);
                    holder.head = convertView.findViewById(R.id.chatting_img_left_head);//头像
                    holder.name = convertView.findViewById(R.id.chatting_img_left_name);//姓名
                    holder.left_time = convertView.findViewById(R.id.left_img_time);//时间
                    holder.chat_image_left = convertView.findViewById(R.id.chat_img_image_left);//图片
                    break;

                case IMsgViewType.IMVT_RIGHT_IMG_MSG: //自己图片类型消息
                    convertView = inflater.inflate(R.layout.item_chatting_msg_img_right, null);
                    holder.head = convertView.findViewById(R.id.chatting_img_right_head);//头像
                    holder.right_time = convertView.findViewById(R.id.right_img_time);//时间
                    holder.chat_image_right = convertView.findViewById(R.id.chat_img_image_right); //图片
                    holder.bar = convertView.findViewById(R.id.chat_img_right_progress);//进度
                    holder.erro = convertView.findViewById(R.id.chat_img_right_erro);//错误
                    break;

                case IMsgViewType.IMVT_LEFT_VOICE_MSG: //对方语音类型消息
                    convertView = inflater.inflate(R.layout.item_chatting_msg_voice_left, null);
                    holder.head = convertView.findViewById(R.id.chatting_voice_left_head);//头像
                    holder.name = convertView.findViewById(R.id.chatting_voice_left_name);//姓名
                    holder.left_time = convertView.findViewById(R.id.left_voice_time);//时间
                    holder.chat_image_left = convertView.findViewById(R.id.chat_volume_size_left);//播放图标
                    holder.recordingTime = convertView.findViewById(R.id.left_volume_long);//秒数
                    holder.leftVoice = convertView.findViewById(R.id.chat_volume_size_left_rel);//控制view显示长短
                    break;

                case IMsgViewType.IMVT_RIGHT_VOICE_MSG://自己语音类型消息
                    convertView = inflater.inflate(R.layout.item_chatting_msg_voice_right, null);
                    holder.head = convertView.findViewById(R.id.chatting_voice_right_head);//头像
                    holder.right_time = convertView.findViewById(R.id.right_voice_time);//时间
                    holder.chat_image_right = convertView.findViewById(R.id.chat_volume_size_right);//播放图标
                    holder.bar = convertView.findViewById(R.id.chat_voice_right_progress);//进度
                    holder.erro = convertView.findViewById(R.id.chat_voice_right_erro);//错误
                    holder.recordingTime = convertView.findViewById(R.id.chat_voice_right_long);//秒数
                    holder.rightVoice = convertView.findViewById(R.id.rel_voice_chat);//控制view显示长短
                    break;

                case IMsgViewType.IMVT_LEFT_SHARE_MSG:
                    convertView = inflater.inflate(R.layout.item_chatting_msg_share_left, null);
                    holder.head = convertView.findViewById(R.id.chatting_share_left_head);//头像
                    holder.name = convertView.findViewById(R.id.chatting_share_left_name);//姓名
                    holder.left_time = convertView.findViewById(R.id.left_share_time);//时间
                    holder.leftShare = convertView.findViewById(R.id.left_share_rel);//分享
                    holder.newsTitel = convertView.findViewById(R.id.left_share_titel);//标题
                    holder.newsContent = convertView.findViewById(R.id.left_share_news_content);//内容
                    holder.newsTime = convertView.findViewById(R.id.left_share_news_time);//时间
                    holder.newsImg = convertView.findViewById(R.id.left_share_img);//图片
                    break;

                case IMsgViewType.IMVT_RIGHT_SHARE_MSG:
                    convertView = inflater.inflate(R.layout.item_chatting_msg_share_right, null);
                    holder.head = convertView.findViewById(R.id.chatting_share_right_head);//头像
                    holder.right_time = convertView.findViewById(R.id.right_share_time);//时间
                    holder.rightShare = convertView.findViewById(R.id.rel_share_chat);//分享
                    holder.newsTitel = convertView.findViewById(R.id.right_share_titel);//标题
                    holder.newsContent = convertView.findViewById(R.id.right_share_content);//内容
                    holder.newsTime = convertView.findViewById(R.id.right_share_news_time);//时间
                    holder.newsImg = convertView.findViewById(R.id.right_share_img);//图片
                    holder.bar = convertView.findViewById(R.id.chat_share_right_progress);//进度
                    holder.erro = convertView.findViewById(R.id.chat_share_right_erro);//错误
                    break;

            }

            // All eight types have a case, so convertView is set here. The check only protects the
            // setTag call.
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            // Returns the ViewHolder attached when this view was first inflated for a row of the
            // same type.
            holder = (ViewHolder) convertView.getTag();
        }
        //cell点击改变状态
        if (getIsSelected() != null && getIsSelected().get(position) != null && getIsSelected().get(position)) {
            // Only the row last tapped has a true flag. Its voice icon is swapped for an animation
            // drawable and started, and it stays animated until the completion listener clears the
            // flag and redraws. Rows with no entry in the map match neither branch, so their icon
            // is left as the view already had it.
            if (Integer.parseInt(dates.get(position).getFrom()) == 1) { //mine
                if (getItemViewType(position) == IMsgViewType.IMVT_RIGHT_VOICE_MSG) {
                    //动画
                    holder.chat_image_right.setImageResource(R.drawable.chat_right_play_animation);//设置图片内容为动画文件
                    // Stored in the field so OnVoicePlayCompletion can stop it. The cast assumes
                    // the play animation resource is an animation-list.
                    animationDrawable = ((AnimationDrawable) holder.chat_image_right.getDrawable());//语音播放动画
                    animationDrawable.start();//开始动画
                    Log.e("右边动画执行", "执行");
                }
            } else {//支持左移动方向播放动画
                if (getItemViewType(position) == IMsgViewType.IMVT_LEFT_VOICE_MSG) {
                    Log.e("左边动画执行", "执行");
                    //动画
                    holder.chat_image_left.setImageResource(R.drawable.chat_left_play_animation);//设置图片内容为动画文件
                    animationDrawable = ((AnimationDrawable) holder.chat_image_left.getDrawable());//语音播放动画
                    animationDrawable.start();//开始动画
                }
            }
        } else if (getIsSelected() != null && getIsSelected().get(position) != null && !getIsSelected().get(position)) {
            // A row that is not playing gets the static last frame. This also resets a recycled
            // view that was animating for another position.
            if (Integer.parseInt(dates.get(position).getFrom()) == 1) { //mine
                if (getItemViewType(position) == IMsgViewType.IMVT_RIGHT_VOICE_MSG) {
                    holder.chat_image_right.setImageResource(R.drawable.right3);
                }
            } else {
                if (getItemViewType(position) == IMsgViewType.IMVT_LEFT_VOICE_MSG) {
                    holder.chat_image_left.setImageResource(R.drawable.left3);
                }
            }
        }
        /**
         * 根据Item的类型进行数据的绑定
         */
        if (getItemViewType(position) == IMsgViewType.IMVT_LEFT_TEXT_MSG) {
            //文字
            if (!dates.get(position).getHead().equals(holder.head.getTag(R.id.tag_chat))) {
                // The avatar view's tag under R.id.tag_chat holds the URL last loaded into it.
                // Rebinding the same avatar therefore issues no new Glide request, while a
                // recycled view holding a different URL loads the new one and updates the tag.
                Glide.with(context).load(dates.get(position).getHead()).apply(myHeadOptions).into(holder.head);
                holder.head.setTag(R.id.tag_chat, dates.get(position).getHead());
            }
            holder.name.setText(dates.get(position).getName());
            holder.content.setText(dates.get(position).getContent());
            //时间显示跳跃大于三分钟的显示
            if (0 == position) {
                // The first message always shows its timestamp, since there is no earlier message
                // to compare with.
                holder.left_time.setVisibility(View.VISIBLE);
                holder.left_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
            } else if (position > 0) {
                // Timestamps are treated as milliseconds, and the gap is truncated to whole
                // minutes. For example, 179,999 ms gives 2 and hides the time, while 180,000 ms
                // gives 3 and shows it. The previous message is compared whatever its side or
                // type, and a negative gap also hides the time.
                int minutesSincePrevious = (int) ((dates.get(position).getTime() - dates.get(position - 1).getTime()) / (1000 * 60));
                if (minutesSincePrevious >= 3) {
                    holder.left_time.setVisibility(View.VISIBLE);
                    holder.left_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
                } else {
                    holder.left_time.setVisibility(View.GONE);
                }
            }
            // A new listener is set on every bind, replacing the one the recycled view had.
            // Returning false leaves the long press unconsumed.
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onClickCopy(holder.content);
                    return false;
                }
            });
        } else if (getItemViewType(position) == IMsgViewType.IMVT_LEFT_IMG_MSG) {
            //对方图片
            if (!dates.get(position).getHead().equals(holder.head.getTag(R.id.tag_chat))) {
                Log.e("头像===", "====" + dates.get(position).getHead());
                Glide.with(context).load(dates.get(position).getHead()).apply(myHeadOptions).into(holder.head);
                holder.head.setTag(R.id.tag_chat, dates.get(position).getHead());
            }
            holder.name.setText(dates.get(position).getName());
            // Left-hand pictures are remote. Their size comes from the message's stored imageWidth
            // and imageHeight, not from the file. When getAvatar is empty, this branch neither
            // loads a picture nor sets a click listener.
            if (dates.get(position) != null && !TextUtils.isEmpty(dates.get(position).getAvatar())) {
                // Pictures at least half the screen wide are drawn 100 dp wide; narrower ones keep
                // their own pixel width. In both cases the height is imageHeight*200/imageWidth
                // pixels, truncated. On a 1080-pixel screen, 800x600 becomes 100 dp by 150 and
                // 400x300 becomes 400 by 150.
                if (dates.get(position).getImageWidth() >= ScreenUtils.getScreenW(context) / 2) {
                    if (!dates.get(position).getAvatar().equals(holder.chat_image_left.getTag(R.id.tag_chat))) {
                        // The override is set immediately before this load because the shared
                        // myImageOptions still carries the size chosen for the previous picture
                        // row.
                        myImageOptions.override(ScreenUtils.dp2px(context, 100), dates.get(position).getImageHeight() * 200 / dates.get(position).getImageWidth());
                        Glide.with(context).load(dates.get(position).getAvatar()).apply(myImageOptions).into(holder.chat_image_left);
                        holder.chat_image_left.setTag(R.id.tag_chat, dates.get(position).getAvatar());
                    }
                } else {
                    if (!dates.get(position).getAvatar().equals(holder.chat_image_left.getTag(R.id.tag_chat))) {
                        // Narrow pictures keep their stored pixel width. The height uses the same
                        // 200-times-aspect formula as the wide case, for example 200x400 gives 200
                        // by 400.
                        myImageOptions.override(dates.get(position).getImageWidth(), dates.get(position).getImageHeight() * 200 / dates.get(position).getImageWidth());
                        Glide.with(context).load(dates.get(position).getAvatar()).apply(myImageOptions).into(holder.chat_image_left);
                        holder.chat_image_left.setTag(R.id.tag_chat, dates.get(position).getAvatar());
                    }
                }
                holder.chat_image_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full-screen viewer on the remote address with false. The
                        // right-hand picture instead passes a local file path with true.
                        ChatLookImage imageDialog = new ChatLookImage(context, width, height, R.style.Dialog_Fullscreen, dates.get(position).getAvatar(), false);
                        imageDialog.show();
                    }
                });
            }
            //时间显示跳跃大于三分钟的显示
            if (0 == position) {
                // The three-minute rule repeats for picture rows so a timestamp appears only at
                // the start of the conversation or after a pause.
                holder.left_time.setVisibility(View.VISIBLE);
                holder.left_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
            } else if (position > 0) {
                int minutesSincePrevious = (int) ((dates.get(position).getTime() - dates.get(position - 1).getTime()) / (1000 * 60));
                if (minutesSincePrevious >= 3) {
                    holder.left_time.setVisibility(View.VISIBLE);
                    holder.left_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
                } else {
                    holder.left_time.setVisibility(View.GONE);
                }
            }
        } else if (getItemViewType(position) == IMsgViewType.IMVT_LEFT_VOICE_MSG) {
            //左边语音
            android.view.ViewGroup.LayoutParams layoutParams = holder.leftVoice.getLayoutParams();
            // Durations under 3 s count as 3 s. The bubble width is width*seconds/20, capped at
            // width/2. With width 1080, 3 s gives 162, 8 s gives 432, and 10 s or more gives 540.
            int seconds = dates.get(position).getDuration() < 3 ? 3 : dates.get(position).getDuration();
            int barWidth = width * seconds / 20;
            // width*1/2 is integer division, so both 1080 and 1081 cap at 540.
            layoutParams.width = barWidth > width * 1 / 2 ? width * 1 / 2 : barWidth;
            holder.leftVoice.setLayoutParams(layoutParams);
            if (!dates.get(position).getHead().equals(holder.head.getTag(R.id.tag_chat))) {
                Glide.with(context).load(dates.get(position).getHead()).apply(myHeadOptions).into(holder.head);
                holder.head.setTag(R.id.tag_chat, dates.get(position).getHead());
            }
            holder.name.setText(dates.get(position).getName());
            //设置显示秒数
            if (dates.get(position).getDuration() == 0) {
                // A zero duration is shown as 3″ to match the minimum bubble length, while 1 s or
                // 2 s still show their own number.
                holder.recordingTime.setText("3″");
            } else {
                holder.recordingTime.setText(dates.get(position).getDuration() + "″");
            }
            // Without a voice file path no click listener is attached, so a recycled bubble keeps
            // whatever listener it had before.
            if (!TextUtils.isEmpty(dates.get(position).getVoiceFile())) {
                holder.leftVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every position is written, with only the tapped one true, so the redraw
                        // that follows turns any other playing row back into its static frame and
                        // animates this one.
                        for (int i = 0; i < dates.size(); i++) {
                            if (position == i) {
                                isSelected.put(i, true);
                            } else {
                                isSelected.put(i, false);
                            }
                        }
                        setIsSelected(isSelected);
                        notifyDataSetChanged();
                        // A clip that is already playing is paused and then stopped before the
                        // tapped clip starts.
                        if (MediaPlayTools.getInstance().isPlaying()) {
                            MediaPlayTools.getInstance().pause();
                            MediaPlayTools.getInstance().stop();
                        }
                        File file = new File(dates.get(position).getVoiceFile());
                        // If the file no longer exists nothing plays, but the row stays flagged as
                        // playing until another voice bubble is tapped or addDates resets the
                        // flags.
                        if (file.exists()) {
                            MediaPlayTools.getInstance().playVoice(file.getAbsolutePath(), false);//播放
                            // The completion listener is set right after playVoice. It draws the
                            // static frame on the holder captured at bind time, clears this
                            // position's flag and redraws the list.
                            MediaPlayTools.getInstance().setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {
                                @Override
                                public void OnVoicePlayCompletion() {
                                    Log.e("播放完成", "执行执行");
                                    holder.chat_image_left.setImageResource(R.drawable.left3);
                                    isSelected.put(position, false);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
            //时间显示跳跃大于三分钟的显示
            if (0 == position) {
                holder.left_time.setVisibility(View.VISIBLE);
                holder.left_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
            } else if (position > 0) {
                int minutesSincePrevious = (int) ((dates.get(position).getTime() - dates.get(position - 1).getTime()) / (1000 * 60));
                if (minutesSincePrevious >= 3) {
                    holder.left_time.setVisibility(View.VISIBLE);
                    holder.left_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
                } else {
                    holder.left_time.setVisibility(View.GONE);
                }
            }
        } else if (getItemViewType(position) == IMsgViewType.IMVT_RIGHT_TEXT_MSG) {
            //我的文字
            if (!dates.get(position).getHead().equals(holder.head.getTag(R.id.tag_chat))) {
                // Own messages show no name, only avatar, content, time and send status.
                Glide.with(context).load(dates.get(position).getHead()).apply(myHeadOptions).into(holder.head);
                holder.head.setTag(R.id.tag_chat, dates.get(position).getHead());
            }
            holder.content.setText(dates.get(position).getContent());
            // The same first-row and three-minute rule, applied to the right-hand time label.
            if (0 == position) {
                holder.right_time.setVisibility(View.VISIBLE);
                holder.right_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
            } else if (position > 0) {
                int minutesSincePrevious = (int) ((dates.get(position).getTime() - dates.get(position - 1).getTime()) / (1000 * 60));
                if (minutesSincePrevious >= 3) {
                    holder.right_time.setVisibility(View.VISIBLE);
                    holder.right_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
                } else {
                    holder.right_time.setVisibility(View.GONE);
                }
            }
            // Status 0 hides both indicators, 1 shows the progress bar, and 2 shows the error
            // icon. Any other value leaves both as the recycled view had them.
            if (dates.get(position).getStatus() == 0) {
                holder.bar.setVisibility(View.GONE);
                holder.erro.setVisibility(View.GONE);
            } else if (dates.get(position).getStatus() == 1) {
                holder.bar.setVisibility(View.VISIBLE);
                holder.erro.setVisibility(View.GONE);
            } else if (dates.get(position).getStatus() == 2) {
                holder.bar.setVisibility(View.GONE);
                holder.erro.setVisibility(View.VISIBLE);
            }
            //长按复制
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onClickCopy(holder.content);
                    return false;
                }
            });
        } else if (getItemViewType(position) == IMsgViewType.IMVT_RIGHT_IMG_MSG) {
            //图片
            if (!dates.get(position).getHead().equals(holder.head.getTag(R.id.tag_chat))) {
                Glide.with(context).load(dates.get(position).getHead()).apply(myHeadOptions).into(holder.head);
                holder.head.setTag(R.id.tag_chat, dates.get(position).getHead());
            }
            // Right-hand pictures are local files. Rows whose path is empty or points to a deleted
            // file get the placeholder image and no Glide load, and the view's tag is left
            // unchanged.
            if (!TextUtils.isEmpty(dates.get(position).getAvatar()) && new File(dates.get(position).getAvatar()).exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
                // allocates no bitmap, so the display size is taken from the file itself.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(dates.get(position).getAvatar(), options);
                Log.e("图片的宽高", options.outWidth + "");
                // The same size rule as for received pictures, using the decoded dimensions. For
                // example, a 3000x4000 photo on a 1080 screen is drawn 100 dp by 266.
                if (options.outWidth >= ScreenUtils.getScreenW(context) / 2) {
                    if (!dates.get(position).getAvatar().equals(holder.chat_image_right.getTag(R.id.tag_chat))) {
                        myImageOptions.override(ScreenUtils.dp2px(context, 100), options.outHeight * 200 / options.outWidth);
                        // Loaded through a file Uri because getAvatar holds a local path for the
                        // user's own pictures.
                        Glide.with(context).load(Uri.fromFile(new File(dates.get(position).getAvatar()))).apply(myImageOptions).into(holder.chat_image_right);
                        holder.chat_image_right.setTag(R.id.tag_chat, dates.get(position).getAvatar());
                    }
                } else {
                    if (!dates.get(position).getAvatar().equals(holder.chat_image_right.getTag(R.id.tag_chat))) {
                        myImageOptions.override(options.outWidth, options.outHeight * 200 / options.outWidth);
                        Glide.with(context).load(Uri.fromFile(new File(dates.get(position).getAvatar()))).apply(myImageOptions).into(holder.chat_image_right);
                        holder.chat_image_right.setTag(R.id.tag_chat, dates.get(position).getAvatar());
                    }
                }
            } else {
                holder.chat_image_right.setImageResource(R.mipmap.chat_vertica);
            }
            holder.chat_image_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is checked again at tap time, since it may have been deleted after
                    // the row was drawn. In that case a toast is shown instead of the viewer.
                    if (!TextUtils.isEmpty(dates.get(position).getAvatar()) && new File(dates.get(position).getAvatar()).exists()) {
                        ChatLookImage imageDialog = new ChatLookImage(context, width, height, R.style.Dialog_Fullscreen, dates.get(position).getAvatar(), true);
                        imageDialog.show();
                    } else {
                        Toast.makeText(context, "不好意思图片已被删除", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //时间显示跳跃大于三分钟的显示
            if (0 == position) {
                // First-row and three-minute timestamp rule for own pictures.
                holder.right_time.setVisibility(View.VISIBLE);
                holder.right_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
            } else if (position > 0) {
                int minutesSincePrevious = (int) ((dates.get(position).getTime() - dates.get(position - 1).getTime()) / (1000 * 60));
                if (minutesSincePrevious >= 3) {
                    holder.right_time.setVisibility(View.VISIBLE);
                    holder.right_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
                } else {
                    holder.right_time.setVisibility(View.GONE);
                }
            }
            // Status indicators for own pictures follow the same 0, 1, 2 mapping as own text.
            if (dates.get(position).getStatus() == 0) {
                holder.bar.setVisibility(View.GONE);
                holder.erro.setVisibility(View.GONE);
            } else if (dates.get(position).getStatus() == 1) {
                holder.bar.setVisibility(View.VISIBLE);
                holder.erro.setVisibility(View.GONE);
            } else if (dates.get(position).getStatus() == 2) {
                holder.bar.setVisibility(View.GONE);
                holder.erro.setVisibility(View.VISIBLE);
            }
        } else if (getItemViewType(position) == IMsgViewType.IMVT_RIGHT_VOICE_MSG) {
            //右边语音
            android.view.ViewGroup.LayoutParams layoutParams = holder.rightVoice.getLayoutParams();
            // Own voice bubbles use the same length formula as received ones: a 3 s minimum,
            // width*seconds/20, and a cap at half of width.
            int seconds = dates.get(position).getDuration() < 3 ? 3 : dates.get(position).getDuration();
            int barWidth = width * seconds / 20;
            layoutParams.width = barWidth > width * 1 / 2 ? width * 1 / 2 : barWidth;
            holder.rightVoice.setLayoutParams(layoutParams);
            //设置显示秒数
            if (dates.get(position).getDuration() == 0) {
                // Shows 3″ for a zero duration, the same as on the left-hand side.
                holder.recordingTime.setText("3″");
            } else {
                holder.recordingTime.setText(dates.get(position).getDuration() + "″");
            }
            if (!dates.get(position).getHead().equals(holder.head.getTag(R.id.tag_chat))) {
                Glide.with(context).load(dates.get(position).getHead()).apply(myHeadOptions).into(holder.head);
                holder.head.setTag(R.id.tag_chat, dates.get(position).getHead());
            }
            if (!TextUtils.isEmpty(dates.get(position).getVoiceFile())) {
                // This click flow matches the left-hand voice bubble, except that completion
                // restores the right-hand static frame.
                holder.rightVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < dates.size(); i++) {
                            if (position == i) {
                                isSelected.put(i, true);
                            } else {
                                isSelected.put(i, false);
                            }
                        }
                        setIsSelected(isSelected);
                        notifyDataSetChanged();
                        // Any clip already playing is halted first, so a tap always restarts
                        // playback with the tapped file.
                        if (MediaPlayTools.getInstance().isPlaying()) {
                            MediaPlayTools.getInstance().pause();
                            MediaPlayTools.getInstance().stop();
                        }
                        File file = new File(dates.get(position).getVoiceFile());
                        if (file.exists()) {
                            MediaPlayTools.getInstance().playVoice(file.getAbsolutePath(), false);//播放
                            MediaPlayTools.getInstance().setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {
                                @Override
                                public void OnVoicePlayCompletion() {
                                    Log.e("播放完成", "执行执行");
                                    // The right-hand static frame replaces the animation once the
                                    // clip ends.
                                    holder.chat_image_right.setImageResource(R.drawable.right3);
                                    isSelected.put(position, false);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
            // First-row and three-minute timestamp rule for own voice messages.
            if (0 == position) {
                holder.right_time.setVisibility(View.VISIBLE);
                holder.right_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
            } else if (position > 0) {
                int minutesSincePrevious = (int) ((dates.get(position).getTime() - dates.get(position - 1).getTime()) / (1000 * 60));
                if (minutesSincePrevious >= 3) {
                    holder.right_time.setVisibility(View.VISIBLE);
                    holder.right_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
                } else {
                    holder.right_time.setVisibility(View.GONE);
                }
            }
            // For own voice messages the duration label is visible only at status 0. While sending
            // (1) or after failure (2) it is hidden so only the progress bar or the error icon
            // shows.
            if (dates.get(position).getStatus() == 0) {
                holder.bar.setVisibility(View.GONE);
                holder.erro.setVisibility(View.GONE);
                holder.recordingTime.setVisibility(View.VISIBLE);
            } else if (dates.get(position).getStatus() == 1) {
                holder.bar.setVisibility(View.VISIBLE);
                holder.erro.setVisibility(View.GONE);
                holder.recordingTime.setVisibility(View.GONE);
            } else if (dates.get(position).getStatus() == 2) {
                holder.bar.setVisibility(View.GONE);
                holder.erro.setVisibility(View.VISIBLE);
                holder.recordingTime.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == IMsgViewType.IMVT_RIGHT_SHARE_MSG) {
            // Shared-news rows use the same avatar tag check as every other row kind.
            if (!dates.get(position).getHead().equals(holder.head.getTag(R.id.tag_chat))) {
                Glide.with(context).load(dates.get(position).getHead()).apply(myHeadOptions).into(holder.head);
                holder.head.setTag(R.id.tag_chat, dates.get(position).getHead());
            }
            if (0 == position) {
                holder.right_time.setVisibility(View.VISIBLE);
                holder.right_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
            } else if (position > 0) {
                int minutesSincePrevious = (int) ((dates.get(position).getTime() - dates.get(position - 1).getTime()) / (1000 * 60));
                if (minutesSincePrevious >= 3) {
                    holder.right_time.setVisibility(View.VISIBLE);
                    holder.right_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
                } else {
                    holder.right_time.setVisibility(View.GONE);
                }
            }
            //标题
            holder.newsTitel.setText(dates.get(position).getTitle());
            //内容
            holder.newsContent.setText(dates.get(position).getSnippeInfo());
            //图片
            if (!dates.get(position).getImagePath().equals(holder.newsImg.getTag(R.id.tag_chat))) {
                // Thumbnails use myShareOptions, so the override size set on myImageOptions for
                // chat pictures does not reach them. The same tag check skips reloading an
                // unchanged path.
                Glide.with(context).load(dates.get(position).getImagePath()).apply(myShareOptions).into(holder.newsImg);
                holder.newsImg.setTag(R.id.tag_chat, dates.get(position).getImagePath());
            }
            // getShowCreatTime is converted by FuzzyTimeUtils.getInterval into the relative time
            // shown on the news card.
            holder.newsTime.setText(FuzzyTimeUtils.getInterval(dates.get(position).getShowCreatTime()));
            // Own shared news shows send status with the same 0, 1, 2 mapping as the other
            // right-hand rows.
            if (dates.get(position).getStatus() == 0) {
                holder.bar.setVisibility(View.GONE);
                holder.erro.setVisibility(View.GONE);
            } else if (dates.get(position).getStatus() == 1) {
                holder.bar.setVisibility(View.VISIBLE);
                holder.erro.setVisibility(View.GONE);
            } else if (dates.get(position).getStatus() == 2) {
                holder.bar.setVisibility(View.GONE);
                holder.erro.setVisibility(View.VISIBLE);
            }
            // Tapping the news card opens the video detail page for this row's message.
            holder.rightShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startShareNewsDetial(position);
                }
            });
        } else if (getItemViewType(position) == IMsgViewType.IMVT_LEFT_SHARE_MSG) {
            // Received shared news has no progress or error widgets in its layout, so only avatar,
            // name, time and the news card are bound.
            if (!dates.get(position).getHead().equals(holder.head.getTag(R.id.tag_chat))) {
                Glide.with(context).load(dates.get(position).getHead()).apply(myHeadOptions).into(holder.head);
                holder.head.setTag(R.id.tag_chat, dates.get(position).getHead());
            }
            if (0 == position) {
                holder.left_time.setVisibility(View.VISIBLE);
                holder.left_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
            } else if (position > 0) {
                int minutesSincePrevious = (int) ((dates.get(position).getTime() - dates.get(position - 1).getTime()) / (1000 * 60));
                if (minutesSincePrevious >= 3) {
                    holder.left_time.setVisibility(View.VISIBLE);
                    holder.left_time.setText(LKTimeUtil.getDayOrHours(dates.get(position).getTime()));
                } else {
                    holder.left_time.setVisibility(View.GONE);
                }
            }
            // The sender's name is shown only on the left-hand share layout.
            holder.name.setText(dates.get(position).getName());
            //标题
            holder.newsTitel.setText(dates.get(position).getTitle());
            //内容
            holder.newsContent.setText(dates.get(position).getSnippeInfo());
            //图片
            if (!dates.get(position).getImagePath().equals(holder.newsImg.getTag(R.id.tag_chat))) {
                // The same path tag as on the right-hand side avoids reloading a thumbnail that is
                // already shown.
                Glide.with(context).load(dates.get(position).getImagePath()).apply(myShareOptions).into(holder.newsImg);
                holder.newsImg.setTag(R.id.tag_chat, dates.get(position).getImagePath());
            }
            holder.newsTime.setText(FuzzyTimeUtils.getInterval(dates.get(position).getShowCreatTime()));
            // Opens the same detail page as the right-hand card, using this row's position.
            holder.leftShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startShareNewsDetial(position);
                }
            });
        }
        // The view is returned with its ViewHolder tag so ListView can recycle it for later rows
        // of the same type.
        return convertView;
    }

    //分享的视频跳转
    private void startShareNewsDetial(int position) {
        // getVideoPaths is a comma-separated list, so "a.mp4,b.mp4" yields two entries. Empty
        // pieces between commas are kept, trailing empty pieces are dropped by split, and a null
        // value throws here.
        String urls = dates.get(position).getVideoPaths();
        String[] split = urls.split(",");
        ArrayList<String> videoLists = new ArrayList<>();
        for (String s : split) {
            videoLists.add(s);
        }
        Intent intent = new Intent(context, NewsDetailVideoActivity.class);
        if (videoLists.size() > 0) {
            // The detail activity receives the video list under CHAT_VIDEO, the mobile HTML page
            // path under CHAT_VIDEO_WEB and the activity ID under DZID.
            intent.putStringArrayListExtra("CHAT_VIDEO", videoLists);
            intent.putExtra("CHAT_VIDEO_WEB", dates.get(position).getMobileHtmlPath());
            intent.putExtra("DZID", dates.get(position).getActivityID());
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "视频地址为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制方法
     */
    public void onClickCopy(TextView textView) {
        // getText returns a CharSequence; appending an empty string turns it into a String before
        // it is placed on the clipboard. A long toast then confirms the copy.
        ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        c.setText(textView.getText() + "");
        Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
    }
}
