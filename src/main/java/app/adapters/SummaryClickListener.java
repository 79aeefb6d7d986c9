/*
 * Navigates the host to the tapped summary's id, read by position when clicked.
 */
package app.adapters;

import android.view.View;

public class SummaryClickListener implements View.OnClickListener {
    public final SummaryAdapter adapter;
    public final int position;

    public SummaryClickListener(SummaryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.host.navigate(adapter.summaries.get(position).id);
    }
}
