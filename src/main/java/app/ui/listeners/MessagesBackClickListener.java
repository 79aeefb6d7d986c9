/*
 * Click handler that makes an on-screen back button behave like the system back key by calling
 * ActivityMessages' onBackPressed.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMessages;

public class MessagesBackClickListener implements View.OnClickListener {
    public final ActivityMessages activity;

    public MessagesBackClickListener(ActivityMessages activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
