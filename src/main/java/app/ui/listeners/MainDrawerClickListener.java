package app.ui.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.util.AppUtils;

import ir.miteTor.padidehsun.Activities.ActivityMain;

public class MainDrawerClickListener implements View.OnClickListener {
    public final ActivityMain activity;

    public MainDrawerClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // gravity 5 is the right-hand drawer
        DrawerLayout drawerLayout = activity.drawerLayout;
        // If no view has gravity 5, the first branch is skipped and the lookup below throws.
        View drawerView = drawerLayout.e(5);
        if (drawerView != null ? drawerLayout.m(drawerView) : false) {
            activity.drawerLayout.b(5);
        }
        else
        {
            View drawer = activity.drawerLayout.e(5);
            // A missing drawer view throws IllegalArgumentException instead of being ignored.
            if (drawer == null) {
                throw new IllegalArgumentException(AppUtils.newStringBuilder("No drawer view found with gravity ")
                        .append(DrawerLayout.j(5)).toString());
            }
            activity.drawerLayout.p(drawer, true);
        }
    }

}
