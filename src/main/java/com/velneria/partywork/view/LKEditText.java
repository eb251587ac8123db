/*
 * A search-style EditText that shows a search icon at the start, shows a clear icon at the end
 * whenever it has text, clears the text when the clear icon's area is tapped, and rejects inserted
 * text that contains emoji. The constructors set the icons in initListener, then install one
 * TextWatcher in initEditText. That watcher's three callbacks share resetText and textBeforeInput:
 * beforeTextChanged saves a snapshot of the text, onTextChanged restores the snapshot when the
 * inserted chunk contains emoji, and afterTextChanged toggles the clear icon.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class LKEditText extends AppCompatEditText {

    /**
     * True only while the watcher's own setText runs, so the nested callbacks neither take a
     * snapshot nor check again; onTextChanged clears it on that nested pass.
     */
    private boolean resetText;
    private int cursorPos;
    private String textBeforeInput;
    private Context mContext;

    private Drawable leftDrawable;//左侧图标
    private Drawable rightDrawable;//右侧清除图标

    public LKEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.initListener();
        this.initEditText();
    }

    public LKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.initListener();
        this.initEditText();
    }

    public void initListener() {
        rightDrawable = getCompoundDrawables()[2];//右侧图标
        leftDrawable = getCompoundDrawables()[0];
        // Any drawables given in XML are replaced here by the search and clear icons.
        leftDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_search);
        rightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_clear);
        // 设置左侧图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Relative (start/end) placement exists only from API 17, so on older versions no icon
            // is shown.
            setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
        }
    }

    public void setdrawableisvisible(boolean isvisible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, (isvisible ? rightDrawable : null), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取到点击的坐标点
            float x = event.getX();
            // The tap zone is the strip just inside the right padding, as wide as the clear icon:
            // with width 600, padding 20 and a 48 px icon, an x between 532 and 580 clears the
            // text. The event still goes to super, so the cursor also moves.
            if (x > getWidth() - (rightDrawable.getIntrinsicWidth() + getPaddingRight())
                    && x < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    //过滤Emoji输入，并根据内容控制清除图标显示
    private void initEditText() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，textBeforeInput和s在内存中指向的是同一个地址，s改变了，
                    // textBeforeInput也就改变了，那么表情符号也就检查不出来了
                    textBeforeInput = s.toString();
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // A one-char insert is not checked; an emoji stored as a surrogate pair always
                    // arrives as at least two chars.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            // Set before setText because setText calls back into this watcher at
                            // once, and the flag makes that nested pass skip the snapshot and the
                            // check.
                            resetText = true;
                            LKToastUtil.showToastShort("不支持输入Emoji表情符号");
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            setText(textBeforeInput);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // After the restore the cursor goes to the end of the text, not
                                // back to where it was before the insert.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Any non-empty text shows the clear icon, including text restored after emoji
                    // was rejected.
                    if (editable.toString().length() > 0) {
                        setdrawableisvisible(true);
                    } else {
                        setdrawableisvisible(false);
                    }
                }
            }
        });
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNonEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;

    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isNonEmojiCharacter(char codePoint) {
        // Surrogate code units 0xD800–0xDFFF fall in none of the accepted ranges, so any character
        // stored as a surrogate pair makes containsEmoji true; control chars below 0x20 other than
        // tab, LF and CR are rejected as well, and so are 0xFFFE and 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

}
