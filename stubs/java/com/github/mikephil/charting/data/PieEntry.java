package com.github.mikephil.charting.data;

/** Stand-in for the chart library's PieEntry: one slice's value. */
public class PieEntry {
    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
