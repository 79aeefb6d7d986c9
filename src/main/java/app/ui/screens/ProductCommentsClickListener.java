package app.ui.screens;

import android.view.View;

public class ProductCommentsClickListener implements View.OnClickListener {

    public ProductCommentsClickListener(ProductDetailFragment detailFragment) {
    }

    @Override
    public void onClick(View v) {
        // The constructor argument is not kept; navigation goes through the static navigator.
        ProductDetailFragment.navigator.onCategorySelected(-5L, 1, 0, 0, null);
    }
}
