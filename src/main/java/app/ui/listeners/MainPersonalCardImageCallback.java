package app.ui.listeners;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

/**
 * Picasso callback of the personal card's picture on the main screen. A failed load puts the
 * default avatar back in the card's image view; a successful one leaves the loaded picture.
 */
public class MainPersonalCardImageCallback implements Callback {

    public final ActivityMain activity;
    public final ImageView imageView;

    public MainPersonalCardImageCallback(ActivityMain activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onError(Exception e) {
        imageView.setImageResource(R.drawable.avatar1);
    }

    @Override
    public void onSuccess() {
    }
}
