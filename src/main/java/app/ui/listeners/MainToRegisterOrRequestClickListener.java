/*
 * Sends the user from the main screen to either the registration screen or the request screen,
 * then closes the main screen. The flag that picks the screen is read from the app's private
 * preferences on each click. So a true value stored by the request status callback after an
 * approval takes effect on the next tap.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivityRegister;
import ir.miteTor.padidehsun.Activities.ActivityRequest;
import ir.miteTor.padidehsun.R;

public class MainToRegisterOrRequestClickListener implements View.OnClickListener {
    private final ActivityMain activity;

    public MainToRegisterOrRequestClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        Intent intent;
        // A true isBadran flag opens registration. A false or missing flag opens the request
        // screen.
        if (sharedPreferences.getBoolean(this.activity.getString(R.string.isBadran), false)) {
            intent = new Intent(this.activity, ActivityRegister.class);
        } else {
            intent = new Intent(this.activity, ActivityRequest.class);
        }
        activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        // Finishing after the start and the transition keeps Main off the back stack.
        this.activity.finish();
    }
}
