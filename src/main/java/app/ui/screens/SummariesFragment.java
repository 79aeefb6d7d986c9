/*
 * Lists the static summaries in a vertical RecyclerView and scrolls to the entry whose id matches
 * the static selectedId. onCreateView finds the recycler and calls refreshList, which builds a
 * fresh SummaryAdapter with the static navigator each time it runs. So summaries and navigator
 * have to be set before the view is created.
 */
package app.ui.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SummaryAdapter;
import app.interfaces.Navigator;
import app.models.Summary;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class SummariesFragment extends Fragment {
    public static Navigator navigator;
    public static ArrayList<Summary> summaries;
    public static long selectedId;
    public RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_summaries, container, false);

        recyclerView = rootView.findViewById(R.id.FSummaries_rv);

        refreshList();
        return rootView;
    }

    public final void refreshList() {
        SummaryAdapter adapter = new SummaryAdapter(navigator, summaries);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // If no id matches, position stays 0 and the list opens at the top; for ids 4, 7 and 9
        // with selectedId 7, position becomes 1.
        int position = 0;
        for(int i = 0; i < summaries.size(); i++) {
            if(summaries.get(i).id == selectedId) {
                position = i;
                break;
            }
        }

        final int finalPosition = position;
        // Posting defers the scroll until after refreshList returns, rather than scrolling in the
        // same call that sets the new adapter.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(finalPosition);
            }
        });
    }
}
