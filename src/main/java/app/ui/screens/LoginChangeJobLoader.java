package app.ui.screens;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import app.database.AppDatabaseHelper;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the job spinner from the local database on the UI thread. It does nothing once
 * fragment.getActivity() returns no activity.
 */
public class LoginChangeJobLoader implements Runnable{

    public final LoginChangeFragment fragment;

    public LoginChangeJobLoader(LoginChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have left its activity since the post; then nothing is done.
                    if (fragment.getContext() == null) {
                        return;
                    }
                    // Entry 0 is a prompt, so spinner position p maps to fragment.items index p -
                    // 1. LoginChangeSendClickListener relies on this offset.
                    List<String> listItems = new ArrayList<>();
                    listItems.add("شغل یا مهارت خود را انتخاب کنید");
                    fragment.items = new AppDatabaseHelper(fragment.getContext(),
                            Integer.valueOf(fragment.getString(R.string.dbVersion))).getJobs();
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < fragment.items.size(); i++) {
                        list.add(fragment.items.get(i).title);
                    }
                    listItems.addAll(list);
                    Context context = fragment.getContext();
                    if (context != null) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>
                                (context, R.layout.spinner, listItems);
                        fragment.jobSpinner.setAdapter(adapter);
                        // The send button appears only after the spinner has its entries.
                        fragment.sendButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
