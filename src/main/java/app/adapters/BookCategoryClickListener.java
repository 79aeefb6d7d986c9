/*
 * Passes a tapped category to the host's onCategorySelected.
 */
package app.adapters;

import android.view.View;

public class BookCategoryClickListener implements View.OnClickListener {
    public final BookCategoryAdapter adapter;
    public final int position;

    public BookCategoryClickListener(BookCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only the category id comes from the row. The other arguments are fixed at 0L, 0, 0 and
        // null for every tap.
        adapter.host.onCategorySelected(0L, adapter.categories.get(position).id, 0, 0, null);
    }
}
