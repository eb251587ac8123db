// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: a pie chart only.
package com.github.mikephil.charting.components;

/**
 * A short text in a chart's lower right corner.
 */
public class Description {

    private boolean enabled = true;
    private String text = "";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
