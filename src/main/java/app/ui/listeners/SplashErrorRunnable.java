/*
 * Runnable that calls showError with null on the splash activity, for callers that need this step
 * as a Runnable.
 */
package app.ui.listeners;

import ir.miteTor.padidehsun.Activities.ActivitySplash;

public class SplashErrorRunnable implements Runnable {
    private final ActivitySplash splash;

    @Override
    public void run() {
        splash.showError(null);
    }

    public SplashErrorRunnable(ActivitySplash splash) {
        this.splash = splash;
    }
}
