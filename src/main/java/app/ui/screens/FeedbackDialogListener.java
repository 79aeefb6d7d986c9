package app.ui.screens;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;
import c.d.a.u;
import c.d.a.y;

import app.listeners.Navigator;
import app.models.ExamInfo;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

/**
 * Only showFeedbackDialog does anything; the submit and refresh callbacks are empty.
 */
public class FeedbackDialogListener implements Navigator {

    public final DetailFragment fragment;

    public FeedbackDialogListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeedbackSubmit(long agentId, int communicate, int knowledge, int utility, ArrayList<String> spinnerList) {

    }

    @Override
    public void showFeedbackDialog(long feedbackId) {
        Dialog dialog = new Dialog(fragment.j());
        Window window = AppUtils.windowWithFeature(dialog, 1);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_feedback);
        dialog.setCancelable(true);
        ImageView image = (ImageView) dialog.findViewById(R.id.dFeedBack_image);
        TextView text = (TextView) dialog.findViewById(R.id.dFeedBack_text);
        // feedbackId is used as an index into fragment.feedbacks. The cast keeps only the low 32
        // bits, and an index out of range throws from get().
        int index = (int) feedbackId;
        text.setText(fragment.feedbacks.get(index).text);
        // An OutOfMemoryError while loading the image is only logged, so the dialog still opens
        // with its text.
        try {
            y imageRequest = u.d().e(fragment.feedbacks.get(index).imageUrl);
            imageRequest.e(R.drawable.test);
            imageRequest.b(image, null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // The dialog closes on either a back press or a tap outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onFeedbackRefresh(long agentId, int location, ExamInfo examInfo) {

    }
}
