/*
 * Handles a tap on an unselected job row. It marks that job as chosen in JobsAdapter, writes the
 * job's id and title into the ActivityAgahi reached through the adapter's listener, collapses the
 * bottom sheet and reruns the filter with the current search text.
 */
package app.adapters;

import android.view.View;

import app.ui.listeners.AgahiAdapterCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import ir.miteTor.padidehsun.Activities.ActivityAgahi;

public class JobClickListener implements View.OnClickListener {
    public final JobsAdapter adapter;
    public final JobsAdapter.JobViewHolder holder;
    public final int position;

    public JobClickListener(JobsAdapter adapter, JobsAdapter.JobViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.check.setVisibility(View.VISIBLE);

        // The rebind is only scheduled, so it sees the selectedId set on the next line: the old
        // row loses its check and this row loses its listener.
        adapter.notifyDataSetChanged();
        adapter.selectedId = adapter.items.get(position).id;

        int jobId = adapter.items.get(position).id;
        String jobTitle = adapter.items.get(position).title;
        // Throws ClassCastException if the adapter's listener is any other ItemCallback.
        AgahiAdapterCallback agahiCallback = (AgahiAdapterCallback) adapter.listener;
        ActivityAgahi activity = agahiCallback.activity;
        activity.jobFilter = jobId;
        activity.jobsText.setText(jobTitle);
        agahiCallback.activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        ActivityAgahi.filterJobs(activity, activity.searchView.getQuery().toString());
    }
}
