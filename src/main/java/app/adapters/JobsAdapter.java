/*
 * Lists job titles and marks one of them as chosen. The row whose id equals selectedId shows a
 * check and takes no click. Every other row gets a JobClickListener, which changes selectedId and
 * refreshes the list so the check moves to the tapped row.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.ItemCallback;
import app.models.JobItem;
import common.util.AppUtils;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class JobsAdapter extends RecyclerView.Adapter<JobsAdapter.JobViewHolder> {

    public ArrayList<JobItem> items;
    /**
     * Declared as ItemCallback, but JobClickListener casts it to AgahiAdapterCallback on every
     * tap.
     */
    public ItemCallback listener;
    /**
     * Holds a JobItem id, not a position, so the mark follows the job to whatever row it is in. An
     * id that matches no item leaves every row unchecked and clickable.
     */
    public int selectedId;

    public JobsAdapter(ArrayList<JobItem> items, int selectedId, ItemCallback listener) {
        this.selectedId = selectedId;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public JobViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new JobViewHolder(AppUtils.inflate(parent, R.layout.item_rv_jobs, parent, false));
    }

    @Override
    public void onBindViewHolder(JobViewHolder holder, final int position) {
        holder.text.setText(items.get(position).title);

        // If ids are duplicated, every matching row is marked.
        if (selectedId == items.get(position).id) {
            holder.check.setVisibility(View.VISIBLE);
            // A reused holder may carry another row's listener; the selected row takes none.
            holder.itemView.setOnClickListener(null);
        } else {
            // A new JobClickListener is attached only in this branch. The check and the listener
            // are set in both branches because holders are reused.
            holder.itemView.setOnClickListener(new JobClickListener(this, holder, position));
            holder.check.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class JobViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView check;

        public JobViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.itemRvJobs_text);
            check = itemView.findViewById(R.id.itemRvJobs_check);
        }
    }
}
