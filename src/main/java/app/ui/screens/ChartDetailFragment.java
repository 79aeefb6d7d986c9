/*
 * Shows the single ChartEntry held in the static chartItem: its title, image, formatted date and
 * body, plus a register button with separate tap and long-press listeners. chartItem is
 * dereferenced without a null check, so it must be set before the view is created. The image and
 * register listeners receive the fragment and use its public views.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.models.ChartEntry;
import ir.miteTor.padidehsun.R;

public class ChartDetailFragment extends Fragment {
    public static ChartEntry chartItem;

    public TextView nameText;
    public TextView dateText;
    public TextView bodyText;
    public ImageView chartImage;
    public Button registerButton;
    public ProgressBar loadingBar;
    public LinearLayout imageLayout;


    public ChartDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_chart, container, false);

        imageLayout = view.findViewById(R.id.FShowChart_imagelayout);
        loadingBar = view.findViewById(R.id.FShowChart_loading);
        registerButton = view.findViewById(R.id.FShowChart_register);
        bodyText = view.findViewById(R.id.FShowChart_matn);
        dateText = view.findViewById(R.id.FShowChart_date);
        nameText = view.findViewById(R.id.FShowChart_name);
        chartImage = view.findViewById(R.id.FShowChart_image);

        // Any exception thrown while starting the image load is swallowed, so the text fields
        // below are still filled.
        try {
            RequestCreator imageRequest = Picasso.get().load(chartItem.imageUrl);
            imageRequest.placeholder(R.drawable.test);
            imageRequest.into(chartImage, null);
        } catch (Exception e) {

        }
        nameText.setText(chartItem.title);
        // date must hold at least 12 characters, or substring throws
        // StringIndexOutOfBoundsException. For example, "123456789012" becomes "1234/56/78 90:12".
        String date = chartItem.date;
        StringBuilder stringBuilder = new StringBuilder();

        // yyyyMMddHHmm -> yyyy/MM/dd HH:mm
        stringBuilder.append(date.substring(0, 4));
        stringBuilder.append("/");
        stringBuilder.append(date.substring(4, 6));
        stringBuilder.append("/");
        stringBuilder.append(date.substring(6, 8));
        stringBuilder.append(" ");
        stringBuilder.append(date.substring(8, 10));
        stringBuilder.append(":");

        stringBuilder.append(date.substring(10, 12));
        dateText.setText(stringBuilder.toString());
        bodyText.setText(chartItem.body);

        imageLayout.setOnClickListener(new ChartImageClickListener(ChartDetailFragment.this));

        // A tap and a long press on the register button go to different listeners.
        registerButton.setOnClickListener(new ChartRegisterHintClickListener(ChartDetailFragment.this));
        registerButton.setOnLongClickListener(new ChartRegisterLongClickListener(ChartDetailFragment.this));

        return view;
    }
}
