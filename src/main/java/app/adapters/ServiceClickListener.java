/*
 * Handles a tap on one service row by asking the adapter's host for page 3 with that service's id.
 */
package app.adapters;

import android.view.View;

import common.util.AppUtils;

public class ServiceClickListener implements View.OnClickListener {
    public final ServiceAdapter adapter;
    /**
     * Read against adapter.services at tap time, so the list must still hold this index.
     */
    public final int position;

    public ServiceClickListener(ServiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppUtils.appendAndLog(AppUtils.newStringBuilder("id: "), adapter.services.get(position).id, "serviceId");
        // The service id goes in the position argument, with no ExamInfo.
        adapter.host.onPageSelected(3L, adapter.services.get(position).id, null);
    }
}
