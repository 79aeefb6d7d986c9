package app.adapters;

import android.view.View;

/**
 * Passes 1L, the item's category and id, then 0 and null. The receiver must accept null as the last
 * argument.
 */
public class SubExamClickListener implements View.OnClickListener {
    public final int position;
    public final SubExamAdapter adapter;

    public SubExamClickListener(SubExamAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onCategorySelected(1L, adapter.items.get(position).category, adapter.items.get(position).id, 0, null);
    }
}
