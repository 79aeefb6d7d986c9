/*
 * Each tap builds a new full-width dialog and starts an asynchronous Picasso load of the chart
 * image into it. The dialog is shown even when starting that load throws OutOfMemoryError.
 */
package app.ui.screens;

import android.view.Window;
import android.view.ViewGroup;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import common.util.AppUtils;
import ir.miteTor.padidehsun.R;

/**
 * Opens the chart image in a dialog on a transparent background. The image is read from the static
 * ChartDetailFragment.chartItem when the tap happens.
 */
public class ChartImageClickListener implements View.OnClickListener {
    public final ChartDetailFragment fragment;

    public ChartImageClickListener(ChartDetailFragment chartDetailFragment) {
        fragment = chartDetailFragment;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(fragment.getContext());
        // The window that AppUtils.windowWithFeature returns gets a transparent background, so
        // only the image layout is visible.
        AppUtils.windowWithFeature(dialog, Window.FEATURE_NO_TITLE).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_show_image);
        ImageView image = dialog.findViewById(R.id.DShowImage_image);
        try {
            RequestCreator load = Picasso.get().load(ChartDetailFragment.chartItem.imageUrl);
            // The placeholder drawable fills the image view until the download finishes.
            load.placeholder(R.drawable.test);
            // A null callback means no success or failure notice comes back to this listener.
            load.into(image, null);
        } catch (OutOfMemoryError unused) {
        }
        // show() runs after the load has only been started, so the dialog may open before the
        // image arrives.
        dialog.show();
    }
}
