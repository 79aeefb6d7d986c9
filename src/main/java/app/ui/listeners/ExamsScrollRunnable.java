/*
 * Scrolls the exam list to the exam whose id was passed in the "pos" intent extra.
 */
package app.ui.listeners;

import ir.miteTor.padidehsun.Activities.ActivityExams;

public class ExamsScrollRunnable implements Runnable {
    public final ActivityExams activity;

    public ExamsScrollRunnable(ActivityExams activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int examPosition = 0;
        for (int i = 0; i < activity.examList.size(); i++) {
            // With no "pos" extra, the default -2 is compared. If no id matches, examPosition
            // stays 0 and the list scrolls to the top.
            if (activity.getIntent().getIntExtra("pos", -2) == activity.examList.get(i).id) {
                examPosition = i;
                break;
            }
        }
        activity.recyclerView.scrollToPosition(examPosition);
    }
}
