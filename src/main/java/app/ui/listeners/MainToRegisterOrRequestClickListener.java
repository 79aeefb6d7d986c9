package app.ui.listeners;

import android.app.Activity;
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
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.sharedPreference), 0);
        sharedPreferences.edit();
        // The local activity shadows the field. Both branches set it to the field, so only the
        // target intent differs.
        Activity activity;
        Intent intent;
        // A true isBadran flag opens registration. A false or missing flag opens the request
        // screen.
        if (sharedPreferences.getBoolean(this.activity.getString(R.string.isBadran), false)) {
            activity = this.activity;
            intent = new Intent(this.activity, ActivityRegister.class);
        } else {
            activity = this.activity;
            intent = new Intent(this.activity, ActivityRequest.class);
        }
        activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        this.activity.finish();
    }
}
