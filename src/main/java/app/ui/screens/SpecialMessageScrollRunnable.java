package app.ui.screens;

/**
 * Reads SpecialMessageFragment.scrollPosition when it runs, not when it is constructed.
 */
public class SpecialMessageScrollRunnable implements Runnable {
    public final SpecialMessageFragment target;

    public SpecialMessageScrollRunnable(SpecialMessageFragment target) {
        this.target = target;
    }

    @Override
    public void run() {
        this.target.messageList.scrollToPosition(SpecialMessageFragment.scrollPosition);
    }
}
