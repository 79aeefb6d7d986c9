/*
 * Shows a list of ChartEntry items, filtered by whether each title contains the static searchText,
 * as a two-column grid or a single-column list. onCreateView binds the views and calls
 * refreshChartList, which builds a new adapter and layout manager on every call. The floating
 * button flips gridMode and calls refreshChartList again. The data and filter sit in static
 * fields, so every instance shares them and each refresh reads their current values.
 */
package app.ui.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.ChartAdapter;

import app.interfaces.Navigator;
import app.models.ChartEntry;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

/**
 * Chart list with a title filter and a grid/linear toggle. allCharts, navigator, searchText
 * and selectedChartId are static and must be set before the view is created.
 */
public class ChartListFragment extends Fragment {
    public static Navigator navigator;
    public static ArrayList<ChartEntry> allCharts;
    public static String searchText = "";
    public static long selectedChartId;
    public TextView noChartText;
    /**
     * Starts true, so the first refresh after the view is created builds the two-column grid.
     */
    public boolean gridMode = true;
    public FloatingActionButton fab;
    public RecyclerView chartList;
    public ChartAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charts, container, false);
        fab = view.findViewById(R.id.FCharts_float);
        chartList = view.findViewById(R.id.FCharts_rv);
        noChartText = view.findViewById(R.id.FCharts_noChart);

        // The view lookups above must come first, because refreshChartList reads chartList and
        // noChartText.
        refreshChartList();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set before gridMode flips, so it shows the mode a further tap would
                // switch to: leaving grid mode sets ic_grid while the list becomes linear.
                if (gridMode)   fab.setImageResource(R.drawable.ic_grid);
                else fab.setImageResource(R.drawable.ic_linear);
                gridMode = !gridMode;
                refreshChartList();
            }
        });
        return view;
    }

    public final void refreshChartList() {
        ArrayList<ChartEntry> shownCharts = new ArrayList<>();
        // An empty searchText skips filtering and shows allCharts itself, not a copy. Otherwise
        // only entries whose title contains searchText as a case-sensitive substring are kept,
        // e.g. "ab" keeps "xabc" but not "AB".
        if (!searchText.equals("")) {
            for (int i = 0; i < allCharts.size(); i++) {
                if (allCharts.get(i).title.contains(searchText))
                    shownCharts.add(allCharts.get(i));
            }
        } else shownCharts = allCharts;
        // An empty allCharts or a filter with no matches both give size 0 here, which hides the
        // list and shows the no-chart text.
        if (shownCharts.size() != 0) {
            chartList.setVisibility(View.VISIBLE);
            noChartText.setVisibility(View.GONE);
            // The new adapter receives gridMode along with the shown list.
            adapter = new ChartAdapter(navigator, shownCharts, gridMode);
            chartList.setAdapter(adapter);
            if (gridMode)
                chartList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
            else
                chartList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Finds selectedChartId in the shown list. The scrollToPosition call is posted so it runs after the
            // adapter and layout manager set above take effect.
            for (int i = 0; i < shownCharts.size(); i++) {
                // The break means only the first entry with selectedChartId is scrolled to; when
                // none matches, no scroll is posted.
                if (shownCharts.get(i).id == selectedChartId) {
                    final int index = i;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            chartList.scrollToPosition(index);
                        }
                    });
                    break;
                }
            }
        } else {
            chartList.setVisibility(View.GONE);
            noChartText.setVisibility(View.VISIBLE);
        }

    }


}
