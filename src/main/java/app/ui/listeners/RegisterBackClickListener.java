/*
 * Click handler that makes an on-screen back button behave like the system back key by calling
 * ActivityRegister's onBackPressed.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityRegister;

public class RegisterBackClickListener implements View.OnClickListener {
    public final ActivityRegister activity;

    public RegisterBackClickListener(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
