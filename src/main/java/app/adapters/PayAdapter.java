/*
 * Lists payment options as rows of time and cost, with one chosen row tracked by selectedPosition.
 * onBindViewHolder turns that value into the view's selected state, and PayClickListener updates
 * both on a tap.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.PayItem;
import common.util.AppUtils;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayViewHolder> {

    public ArrayList<PayItem> items;
    /**
     * A value of -1 means nothing is chosen, because it matches no position.
     */
    public int selectedPosition = -1;

    public PayAdapter(ArrayList<PayItem> items) {
        this.items = items;
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new PayViewHolder(AppUtils.inflate(parent, R.layout.item_rv_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, final int position) {
        // Set in both branches because a recycled view may still be selected from another row.
        if (selectedPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        holder.timeText.setText(items.get(position).time);
        // Appends a fixed currency label to cost, so 5000 becomes "5000 " followed by the label.
        holder.costText.setText(items.get(position).cost + " تومان");
        holder.itemView.setOnClickListener(new PayClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PayViewHolder extends RecyclerView.ViewHolder {
        public TextView costText, timeText;

        public PayViewHolder(View itemView) {
            super(itemView);
            costText = itemView.findViewById(R.id.itemRvPay_cost);
            timeText = itemView.findViewById(R.id.itemRvPay_time);
        }
    }
}
