package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.SearchView;

import ir.miteTor.padidehsun.Activities.ActivityChart;

import java.util.ArrayList;

import app.adapters.ChartAdapter;
import app.ui.screens.ChartListFragment;

public class ChartSearchListener implements SearchView.OnQueryTextListener {
    public final ActivityChart activity;

    public ChartSearchListener(ActivityChart activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The query is stored even when no filtering happens below.
        activity.searchQuery = newText;
        ChartListFragment.searchText = newText;
        ChartListFragment fragment = activity.chartFragment;
        // Filtering runs only when the chart fragment has an adapter (not after an empty load) and state is 2.
        if (fragment != null && fragment.adapter != null && activity.state == 2) {
            // Keep only the charts whose title contains the query
            ArrayList list = new ArrayList<>();
            for (int i = 0; i < ChartListFragment.allCharts.size(); i++) {
                Log.v("learnCharts", "string: " + newText + " titr: " + ChartListFragment.allCharts.get(i).title);
                // contains is case-sensitive. An empty query matches every title and restores the
                // full list.
                if (ChartListFragment.allCharts.get(i).title.contains(newText)) {
                    list.add(ChartListFragment.allCharts.get(i));
                }
            }
            if (list.size() == 0) {
                fragment.chartList.setVisibility(View.GONE);
                fragment.noChartText.setVisibility(View.VISIBLE);
            } else {
                fragment.chartList.setVisibility(View.VISIBLE);
                fragment.noChartText.setVisibility(View.GONE);
            }
            ChartAdapter adapter = fragment.adapter;
            // The adapter gets a new list and the static allCharts is left unchanged, so each
            // query filters the full set.
            adapter.charts = list;
            adapter.notifyDataSetChanged();
        }
        return false;
    }
}
