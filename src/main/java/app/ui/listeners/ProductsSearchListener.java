/*
 * Passes search text changes to ActivityProducts, which always stores the text in searchQuery. On
 * page 0 with a fragment present, the text is also copied to ProductsFragment's static searchQuery
 * and the products are reloaded in place. In every other case, including a null fragment on page
 * 0, showFragment is called instead.
 */
package app.ui.listeners;

import android.widget.SearchView;

import app.ui.screens.ProductsFragment;
import ir.miteTor.padidehsun.Activities.ActivityProducts;

public class ProductsSearchListener implements SearchView.OnQueryTextListener {
    public final ActivityProducts activity;

    public ProductsSearchListener(ActivityProducts activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.searchQuery = newText;
        if (activity.numPage == 0L && activity.productsFragment != null) {
            ProductsFragment.searchQuery = newText;
            activity.productsFragment.loadProducts();
        } else {
            activity.showFragment();
        }
        return false;
    }
}
