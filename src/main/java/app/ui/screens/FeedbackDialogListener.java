/*
 * Implements Navigator for ProductDetailFragment, so that a navigate call opens a dialog with one
 * feedback item's text and image. navigate treats its argument as a position in fragment.feedbacks
 * and reads that item's text and imageUrl. It puts them in a title-less dialog with a transparent
 * background that can be cancelled by back or an outside touch.
 */
package app.ui.screens;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.interfaces.Navigator;
import app.models.ExamInfo;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

/**
 * Only navigate (the feedback dialog) does anything; the submit and refresh callbacks are empty.
 */
public class FeedbackDialogListener implements Navigator {

    public final ProductDetailFragment fragment;

    public FeedbackDialogListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategorySelected(long agentId, int communicate, int knowledge, int utility, ArrayList<String> spinnerList) {

    }

    @Override
    public void navigate(long feedbackId) {
        Dialog dialog = new Dialog(fragment.getContext());
        Window window = AppUtils.windowWithFeature(dialog, Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_feedback);
        dialog.setCancelable(true);
        ImageView image = dialog.findViewById(R.id.dFeedBack_image);
        TextView text = dialog.findViewById(R.id.dFeedBack_text);
        // The long is narrowed to an int and used as a list index, so callers pass a position in
        // fragment.feedbacks, e.g. 2 for the third item.
        int index = (int) feedbackId;
        text.setText(fragment.feedbacks.get(index).text);
        // Picasso loads the image asynchronously and shows the placeholder until then. An
        // OutOfMemoryError while starting the load is printed, and the dialog still opens with
        // only the text.
        try {
            RequestCreator imageRequest = Picasso.get().load(fragment.feedbacks.get(index).imageUrl);
            imageRequest.placeholder(R.drawable.test);
            imageRequest.into(image, null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onPageSelected(long agentId, int location, ExamInfo examInfo) {

    }
}
