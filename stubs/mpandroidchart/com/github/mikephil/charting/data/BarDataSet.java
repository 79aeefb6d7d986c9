/*
 * Small stand-in for MPAndroidChart 3 (com.github.mikephil.charting), written for this project;
 * it is not the library. It holds only what ExamResultFragment uses, under the library's public
 * names, because no registry here serves the library.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of bars with the colours they are drawn in. */
public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<BarEntry>() : yVals;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    /** Sets the colours; bar i takes colour i modulo their count. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public int getEntryCount() {
        return entries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }
}
