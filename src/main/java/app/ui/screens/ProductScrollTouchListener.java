/*
 * Touch listener that hides the fragment's commentsText while a finger is down or moving over the
 * view and shows it again on lift.
 */
package app.ui.screens;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ProductScrollTouchListener implements View.OnTouchListener {
    public final ProductDetailFragment fragment;

    public ProductScrollTouchListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.e("SCROLL", "ACTION_DOWN");
                fragment.commentsText.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_SCROLL:
                Log.e("SCROLL", "ACTION_SCROLL");
                fragment.commentsText.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
                fragment.commentsText.setVisibility(View.VISIBLE);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own scrolling still handles
        // it.
        return false;
    }
}
