/*
 * Passes the tapped product's id, looked up by the stored position at click time, to the host's
 * navigate.
 */
package app.adapters;

import android.view.View;

public class ExamProductClickListener implements View.OnClickListener {
    public final ExamProductAdapter adapter;
    public final int position;

    public ExamProductClickListener(ExamProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.host.navigate(adapter.examProducts.get(position).id);
    }
}
