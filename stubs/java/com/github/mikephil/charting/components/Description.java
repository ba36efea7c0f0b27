package com.github.mikephil.charting.components;

/** Stand-in for the chart library's Description: a text the chart draws in its corner when enabled. */
public class Description {
    boolean enabled = true;
    String text = "";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }
}
