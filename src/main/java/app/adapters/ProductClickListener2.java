package app.adapters;

import android.view.View;

/**
 * Opens the product by its id, not by its position.
 */
public class ProductClickListener2 implements View.OnClickListener {
    public final int position;
    public final ProductAdapter2 adapter;

    public ProductClickListener2(ProductAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.navigate(adapter.items.get(position).id);
    }
}
