/*
 * Reports a long-pressed message to the adapter's listener by id and row position, with zeros and
 * an empty list for the other arguments.
 */
package app.adapters;

import android.view.View;

import java.util.ArrayList;

/**
 * A long press calls onCategorySelected only when not in select mode.
 */
public class MessageLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final MessagesAdapter adapter;

    public MessageLongClickListener(MessagesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!adapter.selectMode) {
            adapter.listener.onCategorySelected(adapter.items.get(position).id, position, 0, 0, new ArrayList<>());
        }
        // Returning true consumes the press in both modes, so no click follows it.
        return true;
    }
}
