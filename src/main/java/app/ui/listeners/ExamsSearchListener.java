/*
 * Filters the activity's exam list by name on every text change and shows the matches through
 * showExamList.
 */
package app.ui.listeners;

import android.widget.SearchView;

import ir.miteTor.padidehsun.Activities.ActivityExams;

import java.util.ArrayList;

public class ExamsSearchListener implements SearchView.OnQueryTextListener {
    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList searchedExamList = new ArrayList<>();
        for (int i = 0; i < activity.examList.size(); i++) {
            // contains is case-sensitive, and an empty query matches every name, so clearing the
            // box shows the full list again.
            if (activity.examList.get(i).name.contains(newText)) {
                searchedExamList.add(activity.examList.get(i));
            }
        }
        activity.showExamList(searchedExamList);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    public final ActivityExams activity;

    public ExamsSearchListener(ActivityExams activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
