package app.ui.screens;

import android.view.View;

import ir.miteTor.padidehsun.R;

/**
 * Switches the product list between grid and list and loads it again.
 */
public class ProductsToggleClickListener implements View.OnClickListener {

    public final ProductsFragment fragment;

    public ProductsToggleClickListener(ProductsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The icon is chosen from the mode before it flips, so it shows the layout the next tap
        // switches to.
        fragment.layoutToggleButton.setImageResource(fragment.gridMode ? R.drawable.ic_grid : R.drawable.ic_linear);
        fragment.gridMode = !fragment.gridMode;
        fragment.loadProducts();
    }
}
