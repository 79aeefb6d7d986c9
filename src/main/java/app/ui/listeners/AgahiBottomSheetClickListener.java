/*
 * Opens or closes ActivityAgahi's bottom sheet and, on every click, rebuilds the job filter list
 * inside it. The list starts with one catch-all entry with id -1, followed by every job read from
 * the local database. It is shown through a JobsAdapter that receives the activity's current
 * jobFilter and an AgahiAdapterCallback, so the adapter and its layout manager are replaced each
 * time.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.JobsAdapter;
import app.database.AppDatabaseHelper;
import app.models.JobItem;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.miteTor.padidehsun.Activities.ActivityAgahi;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class AgahiBottomSheetClickListener implements View.OnClickListener {
    public final ActivityAgahi activity;

    public AgahiBottomSheetClickListener(ActivityAgahi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any state other than expanded, including collapsed, hidden, dragging or settling, counts
        // as closed and expands the sheet.
        if (activity.bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            activity.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        ArrayList<JobItem> jobs = new ArrayList<>();
        JobItem item = new JobItem();
        // Id -1 marks the catch-all first row, which always sits ahead of the database rows.
        item.id = -1;
        item.title = "همه مهارت ها";
        jobs.add(item);
        AppDatabaseHelper database = new AppDatabaseHelper(activity,
                Integer.valueOf(activity.getString(R.string.dbVersion)));
        ArrayList<JobItem> items = database.getJobs();
        for (int i = 0; i < items.size(); i++) {
            jobs.add(items.get(i));
        }
        JobsAdapter adapter = new JobsAdapter(jobs, activity.jobFilter, new AgahiAdapterCallback(activity));
        activity.bottomSheetList.setAdapter(adapter);
        activity.bottomSheetList.setLayoutManager(new LinearLayoutManager(activity,
                RecyclerView.VERTICAL, false));
    }
}
