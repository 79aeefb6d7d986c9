package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.interfaces.Navigator;
import app.models.ServiceItem;
import ir.miteTor.padidehsun.R;

/**
 * Shows the static service: its picture (a tap opens it large), name and text, and a button to its
 * comments. service and navigator must be set before the view is created.
 */
public class ShowServiceFragment extends Fragment {
    public static ServiceItem service;
    public static Navigator navigator;

    public LinearLayout imageLayout;
    public ImageView serviceImage;
    public TextView nameText;
    public TextView infoText;
    public TextView commentsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_service, container, false);

        imageLayout = view.findViewById(R.id.FShowService_imageLayout);
        serviceImage = view.findViewById(R.id.FShowService_image);
        nameText = view.findViewById(R.id.FShowService_name);
        infoText = view.findViewById(R.id.FShowService_info);
        commentsText = view.findViewById(R.id.FShowService_comments);

        // An OutOfMemoryError while loading is swallowed, so the text fields below are still
        // filled.
        try {
            RequestCreator imageRequest = Picasso.get().load(service.picUrl);
            imageRequest.placeholder(R.drawable.test);
            imageRequest.into(serviceImage, null);
        } catch (OutOfMemoryError ignored) { }
        nameText.setText(service.name);
        infoText.setText(service.info);

        imageLayout.setOnClickListener(new ServiceImageClickListener(ShowServiceFragment.this));
        commentsText.setOnClickListener(new ServiceCommentsClickListener(ShowServiceFragment.this));

        return view;
    }
}
