/*
 * Opens a detail dialog for one advertisement row of ActivityAgahi. The click reads the item at
 * the stored position from the activity's filteredJobs list, so that position must index the
 * filtered list as it stands when the click happens. The dialog shows the item's name, its info
 * text (scrollable) and an image that Picasso loads from imageUrl.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.models.AgahiItem;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import common.util.AppUtils;
import ir.miteTor.padidehsun.Activities.ActivityAgahi;
import ir.miteTor.padidehsun.R;

public class AgahiDetailDialogClickListener implements View.OnClickListener {
    public final ActivityAgahi.JobAdapter rowAdapter;
    public final int position;

    public AgahiDetailDialogClickListener(ActivityAgahi.JobAdapter rowAdapter, int position) {
        this.rowAdapter = rowAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AgahiItem item = rowAdapter.outer.filteredJobs.get(position);
        final Dialog dialog = new Dialog(rowAdapter.outer);
        // The window has no title and a transparent background, so only the dialog_agahi layout's
        // own shape is visible.
        AppUtils.windowWithFeature(dialog, Window.FEATURE_NO_TITLE)
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_agahi);
        dialog.setCancelable(true);
        ImageView dialogImage = dialog.findViewById(R.id.dialogAgahi_Image);
        TextView dialogInfo = dialog.findViewById(R.id.dialogAgahi_info);
        TextView dialogName = dialog.findViewById(R.id.dialogAgahi_name);
        dialogInfo.setMovementMethod(new ScrollingMovementMethod());
        dialogInfo.setText(item.info);
        dialogName.setText(item.name);
        // An OutOfMemoryError while the image load is being set up is swallowed, so the dialog
        // still opens with its text.
        try {
            RequestCreator request = Picasso.get().load(item.imageUrl);
            request.placeholder(R.drawable.test);
            // The image is neither looked up in nor written to Picasso's memory cache, so each
            // opening requests it again.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(dialogImage, null);
        } catch (OutOfMemoryError e) {
        }
        dialog.show();
    }
}
