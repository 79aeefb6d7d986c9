/*
 * Click handler whose onClick does nothing. The activity argument is ignored and not kept.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;

public class MainNoOpListener implements View.OnClickListener {
    public MainNoOpListener(ActivityMain activity) {
    }

    @Override
    public void onClick(View view) {

    }
}
