/*
 * Filters ActivityAgahi's job list live as the search text changes, passing the activity and the
 * new text to the static filterJobs.
 */
package app.ui.listeners;

import android.widget.SearchView;

import ir.miteTor.padidehsun.Activities.ActivityAgahi;

public class AgahiSearchListener implements SearchView.OnQueryTextListener {
    public final ActivityAgahi activity;

    public AgahiSearchListener(ActivityAgahi activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ActivityAgahi.filterJobs(activity, newText);
        return false;
    }
}
