/*
 * Toggles the right-side drawer of the main activity on each click: it closes the drawer when open
 * and otherwise opens it with animation.
 */
package app.ui.listeners;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import ir.miteTor.padidehsun.Activities.ActivityMain;

public class MainDrawerClickListener implements View.OnClickListener {
    public final ActivityMain activity;

    public MainDrawerClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DrawerLayout drawerLayout = activity.drawerLayout;
        // If no drawer has Gravity.RIGHT, the first branch is skipped and the lookup below throws.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // Gravity.RIGHT is absolute, so the same physical side is used in both left-to-right
            // and right-to-left layouts.
            activity.drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else
        {
            activity.drawerLayout.openDrawer(Gravity.RIGHT, true);
        }
    }

}
