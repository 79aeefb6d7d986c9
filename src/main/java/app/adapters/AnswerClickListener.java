/*
 * Moves the answer adapter's selection to the clicked row.
 */
package app.adapters;

import android.view.View;

public class AnswerClickListener implements View.OnClickListener {
    public final AnswerAdapter adapter;
    public final int position;

    public AnswerClickListener(AnswerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicking the row that is already selected changes nothing, so a choice cannot be cleared
        // here. Otherwise every row is rebound, so the previous row drops its selected state.
        if (position != adapter.selectedPosition) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }
}
