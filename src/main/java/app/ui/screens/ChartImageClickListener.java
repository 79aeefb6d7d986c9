package app.ui.screens;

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
        AppUtils.windowWithFeature(dialog, 1).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog is full width and as tall as
        // its content.
        dialog.getWindow().setLayout(-1, -2);
        dialog.setContentView(R.layout.dialog_show_image);
        ImageView image = dialog.findViewById(R.id.DShowImage_image);
        try {
            RequestCreator load = Picasso.get().load(ChartDetailFragment.chartItem.imageUrl);
            load.placeholder(R.drawable.test);
            load.into(image, null);
        } catch (OutOfMemoryError unused) {
        }
        dialog.show();
    }
}
