/*
 * Inflates the summary detail view and fills it from the static summary, which must be set before
 * the view is created. The image is loaded with Picasso, and tapping the image area opens it
 * through SummaryImageClickListener.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.models.Summary;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import ir.miteTor.padidehsun.R;

/**
 * shows the details of a summary
 */
public class SummaryFragment extends Fragment {

    public TextView nameText;
    public TextView tagText;
    public TextView dateText;
    public TextView bodyText;
    public LinearLayout imageLayout;
    public ImageView image;

    public static Summary summary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_show_summariy, container, false);

        imageLayout = v.findViewById(R.id.FShowSummary_imageLayout);
        bodyText = v.findViewById(R.id.FShowSummary_matn);
        dateText = v.findViewById(R.id.FShowSummary_date);
        tagText = v.findViewById(R.id.FShowSummary_tag);
        nameText = v.findViewById(R.id.FShowSummary_name);
        image = v.findViewById(R.id.FShowSummary_image);

        imageLayout.setOnClickListener(new SummaryImageClickListener( SummaryFragment.this));

        // An OutOfMemoryError while starting the image load is swallowed. The image view is left
        // as it was, and the text fields are still filled.
        try {
            RequestCreator load = Picasso.get().load(summary.imageUrl);
            load.placeholder(R.drawable.test);
            load.into(image, null);
        } catch (OutOfMemoryError unused) {
        }

        nameText.setText(summary.title);
        tagText.setText(summary.tag);
        // Date and time are shown in one field, separated by a single space.
        dateText.setText(summary.date + " " + summary.time);
        bodyText.setText(summary.text);

        return v;
    }
}
