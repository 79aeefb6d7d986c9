/*
 * Each click opens a new title-less dialog with a transparent background. The dialog shows the
 * picture of the static ShowServiceFragment.service, loaded by Picasso with a placeholder.
 */
package app.ui.screens;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import common.util.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.miteTor.padidehsun.R;

public class ServiceImageClickListener implements View.OnClickListener {

    public final ShowServiceFragment fragment;

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(fragment.getContext());
        Window window = AppUtils.windowWithFeature(dialog, Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is sized to full width and wrapped height before the content view is set.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_show_image);
        ImageView image = dialog.findViewById(R.id.DShowImage_image);
        // An OutOfMemoryError while starting the load is ignored, and the dialog is still shown.
        try {
            RequestCreator imageRequest = Picasso.get().load(ShowServiceFragment.service.picUrl);
            imageRequest.placeholder(R.drawable.test);
            imageRequest.into(image, null);
        } catch (OutOfMemoryError ignored) { }
        dialog.show();
    }

    public ServiceImageClickListener(ShowServiceFragment fragment) {
        this.fragment = fragment;
    }
}
