package app.ui.screens;

import android.view.View;

/**
 * Row tap on the product category list: opens the products of that category (page 0 of the host).
 */
public class ProductCategoryItemClickListener implements View.OnClickListener {

    public final ProductCategoryFragment.CategoryAdapter adapter;
    public final int position;

    public ProductCategoryItemClickListener(ProductCategoryFragment.CategoryAdapter categoryAdapter, int pos) {
        this.adapter = categoryAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // Looks up the id at click time by the position captured at bind; 0L selects the list page.
        ProductCategoryFragment.navigator.onPageSelected(0L, adapter.fragment.categories.get(position).id, null);
    }
}
