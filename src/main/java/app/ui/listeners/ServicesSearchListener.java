/*
 * Search box listener for the services screen. Each text change is saved in the activity's
 * searchQuery. When the services fragment exists, the text is also copied into the static
 * ServicesFragment.searchKeyword and the fragment reloads its services. Otherwise the activity's
 * showFragment is called instead.
 */
package app.ui.listeners;

import android.widget.SearchView;

import ir.miteTor.padidehsun.Activities.ActivityServices;

import app.ui.screens.ServicesFragment;

public class ServicesSearchListener implements SearchView.OnQueryTextListener {
    public final ActivityServices activity;

    public ServicesSearchListener(ActivityServices activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.searchQuery = newText;
        if (activity.servicesFragment != null) {
            ServicesFragment.searchKeyword = newText;
            activity.servicesFragment.loadServices();
        } else {
            activity.showFragment();
        }
        // Returning false from both methods leaves the SearchView to do its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
