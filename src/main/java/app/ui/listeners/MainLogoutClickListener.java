/*
 * Logs the user out: it stops the background service, clears every database table and the app's
 * shared preferences, then opens the splash screen and finishes the main activity.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.database.AppDatabaseHelper;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivitySplash;
import ir.miteTor.padidehsun.R;
import ir.miteTor.padidehsun.Services.MyService;

public class MainLogoutClickListener implements View.OnClickListener {
    private final ActivityMain activity;

    @Override
    public void onClick(View v) {
        activity.stopService(new Intent(activity, MyService.class));
        // The database version comes from a string resource parsed with Integer.valueOf, so that
        // resource must hold a plain integer.
        new AppDatabaseHelper(activity, Integer.valueOf(activity.getString(R.string.dbVersion))).clearAllTables();
        SharedPreferences.Editor edit = activity.getSharedPreferences(activity.getString(R.string.sharedPreference), Context.MODE_PRIVATE).edit();
        edit.clear();
        // commit writes synchronously, so the cleared preferences are saved before the splash
        // screen starts.
        edit.commit();
        activity.startActivity(new Intent(activity, ActivitySplash.class));
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        activity.finish();
    }

    public MainLogoutClickListener(ActivityMain activity) {
        this.activity = activity;
    }
}
