/*
 * Small stand-in for MPAndroidChart 3 (com.github.mikephil.charting), written for this project;
 * it is not the library. It holds only what ExamResultFragment uses, under the library's public
 * names, because no registry here serves the library.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The data sets a BarChart shows. */
public class BarData {
    private final List<BarDataSet> dataSets;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }
}
