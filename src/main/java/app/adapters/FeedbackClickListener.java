/*
 * Tells the owner's listener to navigate using the row position itself rather than an id from the
 * row's data.
 */
package app.adapters;

import android.view.View;

public class FeedbackClickListener implements View.OnClickListener {
	public final FeedbackAdapter owner;
	public final int position;

	public FeedbackClickListener(FeedbackAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		this.owner.listener.navigate(this.position);
	}
}
