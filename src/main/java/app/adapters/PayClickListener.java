/*
 * On a tap, asks the adapter to rebind the previously chosen row, marks this row selected at once,
 * and records its position so later binds keep it selected.
 */
package app.adapters;

import android.view.View;

public class PayClickListener implements View.OnClickListener {
    public final PayAdapter.PayViewHolder holder;
    public final int position;
    public final PayAdapter adapter;

    public PayClickListener(PayAdapter adapter, PayAdapter.PayViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyItemRangeChanged(adapter.selectedPosition, 1);
        holder.itemView.setSelected(true);

        adapter.selectedPosition = position;
    }
}
