/*
 * Each text change rebuilds a list and hands it to the fragment. A non-empty query keeps summaries
 * whose title or tag contains the text, and an empty query keeps the whole current category. When
 * bookFragment is null, nothing reaches the fragment.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.SearchView;

import app.models.Summary;
import app.ui.screens.SummariesFragment;
import common.util.AppUtils;

import ir.miteTor.padidehsun.Activities.ActivitySummaries;

import java.util.ArrayList;

/**
 * Filters the activity's summaries by the query and by the current category, then pushes the
 * result into the static SummariesFragment.summaries.
 */
public class SummariesSearchListener implements SearchView.OnQueryTextListener {
    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<Summary> searchedSummaries = new ArrayList<>();
        // A query made only of spaces counts as empty and restores the category's list. Non-empty
        // queries are matched with their spaces kept.
        if (!newText.replace(" ", "").equals(""))
        {
            for (int i = 0; i < activity.summaries.size(); i++) {
                // The log call runs for every summary, before the match test.
                AppUtils.appendAndLog(new StringBuilder().append("search: ").append(newText).append(" titr:").append(activity.summaries.get(i).title).append(" tag:").append(activity.summaries.get(i).tag).append(" currentCategoy:").append(activity.filterType).append(" category:"), activity.summaries.get(i).categoryId, "asdasdfasdfadsf");
                // Substring matching is case-sensitive. For example, with filterType 3, a matching
                // summary is kept only if its categoryId is 3.
                if (activity.summaries.get(i).title.contains(newText) || activity.summaries.get(i).tag.contains(newText)) {
                    // filter type 1 matches every category
                    if (activity.filterType != 1 && activity.summaries.get(i).categoryId != activity.filterType) {
                    } else {
                        searchedSummaries.add(activity.summaries.get(i));
                    }
                }

            }

            if (activity.bookFragment != null) {
                // Both branches publish the list and refresh. They differ only in showing the
                // no-results text when the list is empty.
                if (searchedSummaries.size() == 0) {
                    activity.noSummaryText.setVisibility(View.VISIBLE);
                    SummariesFragment.summaries = searchedSummaries;
                    activity.bookFragment.refreshList();
                } else {
                    activity.noSummaryText.setVisibility(View.INVISIBLE);
                    SummariesFragment.summaries = searchedSummaries;
                    activity.bookFragment.refreshList();
                }
            }
        }
        else
        {
            if(activity.summaries != null)
            {
                if (activity.bookFragment != null) {
                    // An empty query never shows the no-results text, even when the category has
                    // no summaries.
                    activity.noSummaryText.setVisibility(View.INVISIBLE);
                    for (Summary summary : activity.summaries)
                        if (activity.filterType == 1 || summary.categoryId == activity.filterType) searchedSummaries.add(summary);
                    SummariesFragment.summaries = searchedSummaries;
                    activity.bookFragment.refreshList();
                }
            }

        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    public final ActivitySummaries activity;

    public SummariesSearchListener(ActivitySummaries activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
