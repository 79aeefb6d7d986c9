package app.adapters;

import android.view.View;

/**
 * Opens the product by its id, not by its position.
 */
public class ProductItemClickListener implements View.OnClickListener {
    public final int position;
    public final ProductAdapter adapter;

    public ProductItemClickListener(ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.navigate(adapter.items.get(position).id);
    }
}
