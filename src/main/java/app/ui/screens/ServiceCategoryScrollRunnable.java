/*
 * Scrolls the fragment's RecyclerView to a fixed position when run; ServiceCategoryFragment posts
 * it so the scroll happens after the list is set up.
 */
package app.ui.screens;

public class ServiceCategoryScrollRunnable implements Runnable {

    public final ServiceCategoryFragment fragment;
    public final int position;

    public ServiceCategoryScrollRunnable(ServiceCategoryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.recyclerView.scrollToPosition(position);
    }
}
