package com.github.mikephil.charting.components;

/** Stand-in for the chart library's Legend: when enabled the chart draws a colour key under the pie. */
public class Legend {
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
