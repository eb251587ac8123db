// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: a pie chart only.
package com.github.mikephil.charting.components;

/**
 * The list of slice colours and labels under a chart.
 */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
