/*
 * Shows a list of ZGxxEntity posts, each row with a title, author name and avatar, branch name,
 * fuzzy time, reply marker and text preview. The preview comes from stripping HTML with
 * filenameFilter, then cutting it to at most 100 UTF-8 bytes with substring and adding an
 * ellipsis. Every row's expand button reports clicks to the adapter itself, which hands them to
 * the InnerItemOnclickListener set by the caller. The row position travels in the button's tag.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.BelongBranchBean;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.modle.ZGxxEntity;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.widget.LKCircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.lkbase.LK;

public class ZgxxAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Matches one backslash, slash, colon, asterisk, question mark, double quote, angle bracket or
     * pipe; filenameFilter deletes every match.
     */
    private static Pattern FilePattern = Pattern.compile("[\\\\/:*?\"<>|]");
    private boolean isShowShortText = true;
    private Activity context;
    private ArrayList<ZGxxEntity> mcontent;
    /**
     * Loading and failure both show the default head image.
     */
    private final ImageOptions imageOptions;

    public ZgxxAdapter(Activity context, ArrayList<ZGxxEntity> ZGxxEntities) {
        this.context = context;
        this.mcontent = ZGxxEntities;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.the_default_head)//加载中默认显示图片
                .setFailureDrawableId(R.mipmap.the_default_head)//加载失败后默认显示图片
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
    public Object getItem(int i) {
        return mcontent.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_mail_listitem, null);
            holder = new ViewHolder();
            holder.replayimg = (ImageView) view.findViewById(R.id.replayimg);
            holder.party_name = (TextView) view.findViewById(R.id.party_name);
            holder.time_txt = (TextView) view.findViewById(R.id.time_txt);
            holder.head_iame = (LKCircleImageView) view.findViewById(R.id.head_iame);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.prection_title = (TextView) view.findViewById(R.id.prection_title);
            holder.gv_preception_image = (NoScrollgridView) view.findViewById(R.id.gv_preception_image);
            holder.tv_desc_long = (TextView) view.findViewById(R.id.tv_desc_long);
            holder.bt_spread = (TextView) view.findViewById(R.id.bt_spread);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ZGxxEntity information = mcontent.get(i);

        holder.prection_title.setText(information.getTitle());
        UserObj user = information.getUser();

        // Name and avatar are set on both branches because a recycled row would otherwise keep the
        // previous post's author; with no user the name is cleared and the avatar is bound with a
        // null path.
        if (user != null) {
            holder.name.setText(user.getName());
            LK.image().bind(holder.head_iame, "http://203.0.113.9:8087/res/" + user.getImgPath(), imageOptions);

        } else {
            holder.name.setText("");
            LK.image().bind(holder.head_iame, null, imageOptions);
        }
        BelongBranchBean partyBranch = information.getPartyBranch();
        if (partyBranch != null) {
            holder.party_name.setText(partyBranch.getName());
        } else {
            holder.party_name.setText("");
        }
        holder.time_txt.setText(FuzzyTimeUtils.getInterval(information.getCreateTime()));
        holder.time_txt.setVisibility(View.VISIBLE);

        // Only IS_YES shows the reply marker; every other value hides it.
        if (information.getIsreply() == InfoFinlist.IS_YES) {
            holder.replayimg.setVisibility(View.VISIBLE);
        } else {
            holder.replayimg.setVisibility(View.GONE);

        }

        holder.bt_spread.setVisibility(View.VISIBLE);
        String result = filenameFilter(information.getContent());
        try {
            // The ellipsis is added even when nothing was cut. UTF-8 is a charset every Java
            // platform must support, so the catch is not expected to run.
            holder.tv_desc_long.setText(substring(result, 100, "UTF-8") + "...");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.tv_desc_long.setVisibility(View.VISIBLE);


        LKPrefUtil.getInt(InfoFinlist.TYPE_ZGXX, 0);

        // The adapter is the single listener for every row; the tag is set on each bind so a
        // recycled button reports the row it now shows.
        holder.bt_spread.setOnClickListener(this);
        holder.bt_spread.setTag(i);
        return view;
    }

    /**
     * 按字节截取
     *
     * @param orignal 原始字符串
     * @param count   截取字节数
     * @param charset 字符集
     */
    public String substring(String orignal, int count, String charset)
            throws UnsupportedEncodingException {
        // 原始字符串不为null
        if (orignal != null) {
            StringBuilder builder = new StringBuilder();
            // Adds one char at a time, counting its encoded size, and stops before the char that
            // would pass count. In UTF-8 a CJK char costs 3 bytes, so count 100 keeps 33 of them
            // (99 bytes) because the 34th would reach 102; plain ASCII keeps 100 chars.
            char[] chars = orignal.toCharArray();
            int byteCount = 0;
            for (char aChar : chars) {
                String s = String.valueOf(aChar);
                byteCount += s.getBytes(charset).length;
                if (byteCount > count) {// 被截取的子串长度小于等于count
                    break;
                }
                builder.append(aChar);
            }

            return builder.toString();
        }
        return null;
    }

    /**
     * 去除字符串中的HTML标签、不规则字符和空白
     */
    public static String filenameFilter(String str) {
        // Script and style blocks are removed first, content included, because the generic tag
        // pattern only removes tags and would leave their text in the preview. The lazy [\s\S]*?
        // spans lines and ends each block at its first closing tag.
        String filerStr = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE).matcher(str).replaceAll("");
        filerStr = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE).matcher(filerStr).replaceAll("");
        // Tags must be gone before FilePattern runs, since removing < and > first would leave tag
        // names and attributes as text.
        filerStr = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(filerStr).replaceAll("").trim();
        // Then removes file-name characters, all whitespace and &nbsp; entities, so the preview is
        // one unbroken run of text.
        return (filerStr == null ? null : FilePattern.matcher(filerStr).replaceAll("")).replaceAll("\\s*", "").replaceAll("", "").replaceAll("&nbsp;", "");
    }


    class ViewHolder {
        private TextView party_name;
        private ImageView replayimg;
        private LKCircleImageView head_iame;
        private TextView time_txt;
        private TextView name;
        private TextView tv_desc_long;
        private TextView prection_title;
        private TextView bt_spread;
        private NoScrollgridView gv_preception_image;
    }

    /**
     * Implemented by the owner to handle expand-button taps; it receives the clicked view, whose
     * tag holds the row position.
     */
    public interface InnerItemOnclickListener {
        void InneritemClick(View v);
    }

    private InnerItemOnclickListener mListener;

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Forwards to the listener from setOnInnerItemOnClickListener, which has to be set before
        // any button is tapped.
        mListener.InneritemClick(view);
    }
}
