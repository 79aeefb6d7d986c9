/*
 * Click listener that does nothing; the activity argument is accepted but never stored.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityAgahi;

public class AgahiNoOpClickListener implements View.OnClickListener {
    public AgahiNoOpClickListener(ActivityAgahi activity) {
    }

    @Override
    public void onClick(View view) {

    }
}
