// Stand-in for the RichText library (com.zzhoujay.richtext), not served here: renders the HTML with
// android.text.Html.
package com.zzhoujay.richtext;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnUrlClickListener;

/**
 * Shows HTML in a TextView: RichText.from(html).clickable(true).urlClick(listener).into(textView).
 * Links reach the listener first; one it does not handle opens as a plain link would.
 */
public class RichText {

    private final String source;
    private boolean clickable;
    private OnUrlClickListener urlClickListener;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** Whether links in the text answer clicks. */
    public RichText clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public RichText urlClick(OnUrlClickListener listener) {
        this.urlClickListener = listener;
        return this;
    }

    public void into(TextView textView) {
        // The HTML is parsed at once by Html.fromHtml with no image getter, so img tags show as a
        // placeholder and nothing is fetched, unlike RichText, which loads and shows the images.
        SpannableStringBuilder text = new SpannableStringBuilder(parse(source == null ? "" : source));
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            int flags = text.getSpanFlags(link);
            text.removeSpan(link);
            text.setSpan(new LinkSpan(link, urlClickListener), start, end, flags);
        }
        textView.setText(text);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @SuppressWarnings("deprecation")
    private static Spanned parse(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /** A link that asks the listener first. */
    private static final class LinkSpan extends ClickableSpan {

        private final URLSpan link;
        private final OnUrlClickListener listener;

        LinkSpan(URLSpan link, OnUrlClickListener listener) {
            this.link = link;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null && listener.urlClicked(link.getURL())) {
                return;
            }
            link.onClick(widget);
        }
    }
}
