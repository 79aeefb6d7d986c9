package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.interfaces.Navigator;
import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

/**
 * Phone-number form for password recovery. navigator is static. ForgetCallback uses it to
 * navigate after a successful reply, so it must be set before that reply arrives.
 */
public class ForgetFragment extends Fragment {


    public static Navigator navigator;
    public TextViewGhasem submitButton;
    public TextViewGhasem backButton;
    public EditText phoneField;
    public ProgressBar progressBar;

    public ForgetFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget, container, false);
        phoneField = view.findViewById(R.id.FForget_phone);
        progressBar = view.findViewById(R.id.FForget_progress);
        backButton = view.findViewById(R.id.FForget_back);
        // submitButton and progressBar are public because ForgetCallback toggles them when a reply
        // or failure arrives.
        submitButton = view.findViewById(R.id.FForget_btn);

        backButton.setOnClickListener(new ForgetBackClickListener(ForgetFragment.this));
        submitButton.setOnClickListener(new ForgetPasswordClickListener(ForgetFragment.this));

        return view;
    }
}
