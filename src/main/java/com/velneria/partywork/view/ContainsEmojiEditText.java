/*
 * Adds one input filter that walks incoming text by code point and tests each with isEmoji. It
 * builds a replacement string only once the first emoji appears, and returns null when none is
 * found.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * EditText that refuses emoji: typed or pasted emoji are dropped with a short notice, other
 * text goes in unchanged.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Filters already set by the super constructor, such as one from a maxLength attribute,
        // are copied first so they stay in force alongside the new one.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                int i = start;
                while (i < end) {
                    // Reading by code point keeps surrogate pairs together, so an emoji above
                    // U+FFFF is tested as one value and len is 2.
                    int cp = Character.codePointAt(source, i);
                    int len = Character.charCount(cp);
                    if (isEmoji(cp)) {
                        if (kept == null) {
                            // On the first emoji the builder is seeded with everything before it,
                            // and later non-emoji are appended; for "a😀b" kept starts as "a",
                            // skips the two chars of 😀, then gets "b", giving "ab".
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(source, i, i + len);
                    }
                    i += len;
                }
                if (kept == null) {
                    // Null tells the framework to accept the source text unchanged, with no notice
                    // shown.
                    return null;
                }
                Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
                // If every code point was emoji, kept is empty and nothing is inserted.
                return kept;
            }
        };
        setFilters(filters);
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // pictographs, emoticons, transport, flags
                || (cp >= 0x2600 && cp <= 0x27BF) // miscellaneous symbols and dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF) // arrows and stars used as emoji
                || (cp >= 0xFE00 && cp <= 0xFE0F) // variation selectors
                || cp == 0x200D || cp == 0x20E3;   // joiner and keycap
    }
}
