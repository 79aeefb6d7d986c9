/*
 * Small stand-in for MPAndroidChart 3 (com.github.mikephil.charting), written for this project;
 * it is not the library. It holds only what ExamResultFragment uses, under the library's public
 * names, because no registry here serves the library.
 */
package com.github.mikephil.charting.components;

/** The chart's legend; this stand-in never draws it. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
