package app.ui.screens;

import app.interfaces.Navigator;

/**
 * Moves the login activity to another step. The registration callbacks post it to the UI thread,
 * because their replies arrive on HttpRequest's background thread and a fragment transaction must
 * not start there.
 */
public class LoginNavigateRunnable implements Runnable {

    public final Navigator navigator;
    public final long state;

    public LoginNavigateRunnable(Navigator navigator, long state) {
        this.navigator = navigator;
        this.state = state;
    }

    @Override
    public void run() {
        navigator.navigate(state);
    }
}
