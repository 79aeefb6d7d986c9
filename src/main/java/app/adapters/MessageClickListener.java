package app.adapters;

import android.view.View;

import java.util.ArrayList;

/**
 * The item is looked up by its bound position when tapped, so items must still hold that index.
 */
public class MessageClickListener implements View.OnClickListener {
    public final int position;
    public final MessagesAdapter adapter;

    public MessageClickListener(MessagesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // In select mode a tap goes to onCategorySelected. Otherwise it opens the message by id.
        if (adapter.selectMode) {
            adapter.listener.onCategorySelected(adapter.items.get(position).id, position, 0, 0, new ArrayList<>());
        } else {
            adapter.listener.navigate(adapter.items.get(position).id);
        }
    }
}
