/*
 * Fills message rows with a title, a date and time, a public or private label taken from type, and
 * an unread badge taken from hasRead. Each bind attaches a MessageClickListener and a
 * MessageLongClickListener. Both read selectMode when the event fires, so changing selectMode
 * later changes what taps do without a rebind. In normal mode a tap opens the message and a long
 * press reports it through onCategorySelected. In select mode a tap reports the message and a long
 * press does nothing.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.Navigator;
import app.models.MessageItem;
import common.util.AppUtils;
import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

/**
 * Message list. selectMode decides whether a tap opens an item or goes to onCategorySelected.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {

    public ArrayList<MessageItem> items;
    public Navigator listener;
    public boolean selectMode = false;

    /**
     * Starts in normal mode.
     */
    public MessagesAdapter(ArrayList<MessageItem> items, Navigator listener) {
        this.items = items;
        this.listener = listener;
    }

    public MessagesAdapter(ArrayList<MessageItem> items, Navigator listener, boolean multiSelect) {
        this.selectMode = multiSelect;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new MessageViewHolder(AppUtils.inflate(parent, R.layout.item_rv_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {
        holder.titleText.setText(items.get(position).title);
        // Joins date and time with two spaces, so date "D" and time "T" give "D  T". A null part
        // prints as "null".
        holder.dateText.setText(items.get(position).date + "  " + items.get(position).time);
        // Only "0" gets the public label. Every other value, including unknown codes, gets the
        // private label. A null type throws NullPointerException.
        holder.recipientText.setText(items.get(position).type.equals("0") ? "عمومی" : "خصوصی");
        // Only hasRead == 0 shows the badge. INVISIBLE keeps its space in the layout, so rows stay
        // aligned.
        holder.newBadge.setVisibility(items.get(position).hasRead == 0 ? View.VISIBLE : View.INVISIBLE);

        // Both listeners are replaced on every bind, so a reused holder reports the id and
        // position it was last bound to.
        holder.itemView.setOnClickListener(new MessageClickListener(this, position));
        holder.itemView.setOnLongClickListener(new MessageLongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView recipientText, dateText, titleText;
        public TextViewGhasem newBadge;

        public MessageViewHolder(View itemView) {
            super(itemView);
            recipientText = itemView.findViewById(R.id.itemRvMessages_to);
            dateText = itemView.findViewById(R.id.itemRvMessages_date);
            titleText = itemView.findViewById(R.id.itemRvMessages_titr);
            newBadge = itemView.findViewById(R.id.itemRvMessages_new);
        }
    }
}
