/*
 * Click handler that builds a title-less dialog with a transparent background and full-width
 * layout, then loads the static ProductDetailFragment.product image URL into its image view
 * through Picasso, showing a placeholder drawable until the image arrives.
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

/**
 * Opens the image of ProductDetailFragment.product in a full-width dialog.
 */
public class ProductImageClickListener implements View.OnClickListener {
    public final ProductDetailFragment fragment;

    public ProductImageClickListener(ProductDetailFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(fragment.getContext());
        AppUtils.windowWithFeature(dialog, Window.FEATURE_NO_TITLE).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_show_image);
        ImageView imageView = dialog.findViewById(R.id.DShowImage_image);
        // An OutOfMemoryError while starting the load is swallowed, so the dialog still opens,
        // possibly without the image.
        try {
            final RequestCreator request = Picasso.get().
                    load(ProductDetailFragment.product.imageUrl);
            request.placeholder(R.drawable.test);
            request.into(imageView, null);
        } catch (OutOfMemoryError e) {
        }
        dialog.show();
    }
}
