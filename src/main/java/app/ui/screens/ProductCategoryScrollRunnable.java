package app.ui.screens;

/**
 * Keeps the position from construction and applies it to the product category list current at
 * run time.
 */
public class ProductCategoryScrollRunnable implements Runnable {

    public final ProductCategoryFragment fragment;
    public final int position;

    public ProductCategoryScrollRunnable(ProductCategoryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.recyclerView.scrollToPosition(position);
    }
}
