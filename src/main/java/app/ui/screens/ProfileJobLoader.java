/*
 * Fills the profile job spinner on the UI thread: a hint entry first, then job titles read from
 * the local database into fragment.jobs. It then selects the entry matching the saved job id and
 * shows the send button. After it runs, savedJob holds the spinner position instead of the job id,
 * which is what EditInfoClickListener compares against.
 */
package app.ui.screens;

import android.view.View;
import android.widget.ArrayAdapter;

import app.database.AppDatabaseHelper;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ProfileJobLoader implements Runnable {

    public final ProfileEditFragment fragment;

    public ProfileJobLoader(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        // With no activity attached nothing is loaded, and the send button is left as it was.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> strings;
                if (fragment.getContext() != null) {
                    strings = new ArrayList<>();
                    strings.add("شغل یا مهارت خود را انتخاب کنید");
                    ArrayList<String> jobNames = new ArrayList<>();
                    if (fragment.getContext() != null) {
                        fragment.jobs = new AppDatabaseHelper(fragment.getContext(), Integer.valueOf(fragment.getString(R.string.dbVersion))).getJobs();
                        for (int i = 0; i < fragment.jobs.size(); i++) {
                            jobNames.add(fragment.jobs.get(i).title);
                        }
                    }
                    strings.addAll(jobNames);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(fragment.getContext(), R.layout.spinner, strings);
                    fragment.jobSpinner.setAdapter(arrayAdapter);
                    int position = 0;
                    for (int jobIndex = 0; jobIndex < fragment.jobs.size(); jobIndex++) {
                        // savedJob must hold an integer job id here, or parseInt throws. If no job
                        // matches, position stays 0 and the hint is selected. For example, jobs
                        // with ids 4, 7 and 9 and a savedJob of "7" give position 2.
                        if (fragment.jobs.get(jobIndex).id == Integer.parseInt(fragment.savedJob)) {
                            // the first spinner entry is the hint, so job jobIndex sits at jobIndex + 1
                            position = jobIndex + 1;
                        }
                    }
                    fragment.jobSpinner.setSelection(position);
                    fragment.savedJob = String.valueOf(position);
                    fragment.sendButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
