// Stand-in for the RichText library (com.zzhoujay.richtext), not served here: renders the HTML with
// android.text.Html.
package com.zzhoujay.richtext.callback;

/**
 * Told of a click on a link; true when it has handled the click, false to let the link open as usual.
 */
public interface OnUrlClickListener {

    boolean urlClicked(String url);
}
