/*
 * Opens the tapped chart by passing its id, read by position at click time, to the host's
 * onPageSelected, with 0 and null as the other arguments.
 */
package app.adapters;

import android.view.View;

public class ChartClickListener implements View.OnClickListener {
    public final ChartAdapter adapter;
    public final int position;

    public ChartClickListener(ChartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.host.onPageSelected(adapter.charts.get(position).id, 0,null);
    }
}
