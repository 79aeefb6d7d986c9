/*
 * Click handler that passes the click to the special-message activity's onBackPressed, behaving
 * like the back key.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivitySpecialMessage;

public class SpecialMessageBackListener implements View.OnClickListener {
    private final ActivitySpecialMessage activity;

    public SpecialMessageBackListener(ActivitySpecialMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
