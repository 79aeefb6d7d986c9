/*
 * Opens a title-less dialog with a transparent background, full screen width and wrapped height,
 * and loads the summary image into it with Picasso. A placeholder shows until the image arrives. A
 * new dialog is built on every tap.
 */
package app.ui.screens;

import android.view.ViewGroup;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import common.util.AppUtils;
import ir.miteTor.padidehsun.R;

/**
 * Same image dialog as ChartImageClickListener, but the URL comes from the static
 * SummaryFragment.summary. It is read when the tap happens.
 */
public class SummaryImageClickListener implements View.OnClickListener {
    public final SummaryFragment summaryFragment;

    public SummaryImageClickListener(SummaryFragment summaryFragment) {
        this.summaryFragment = summaryFragment;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(summaryFragment.getContext());
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        Window window = AppUtils.windowWithFeature(dialog, Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.dialog_show_image);
        // The width fills the screen while the height follows the loaded content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView image = dialog.findViewById(R.id.DShowImage_image);
        // As in SummaryFragment, an OutOfMemoryError during the load is ignored, and the dialog is
        // still shown.
        try {
            RequestCreator load = Picasso.get().load(SummaryFragment.summary.imageUrl);
            load.placeholder(R.drawable.test);
            load.into(image, null);
        } catch (OutOfMemoryError unused) {
        }
        dialog.show();
    }
}
