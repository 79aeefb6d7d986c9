/*
 * Holds the ActivityAgahi that this ItemCallback acts for; the bottom-sheet listener hands it to
 * JobsAdapter.
 */
package app.ui.listeners;

import app.interfaces.ItemCallback;
import ir.miteTor.padidehsun.Activities.ActivityAgahi;

public class AgahiAdapterCallback implements ItemCallback {
    public final ActivityAgahi activity;

    public AgahiAdapterCallback(ActivityAgahi activity) {
        this.activity = activity;
    }
}
