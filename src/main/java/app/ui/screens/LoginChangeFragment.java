package app.ui.screens;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.models.JobItem;
import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

/**
 * Last registration step (login state 3): name, address, job and password. LoginChangeSendClickListener
 * checks the fields and sends them to reg2.php, and LoginChangeResponseHandler stores the profile and
 * restarts at the splash. The send button stays hidden until LoginChangeJobLoader has filled the job spinner.
 */
public class LoginChangeFragment extends Fragment {

    public EditText nameInput;
    public EditText addressInput;
    public EditText newPassInput;
    public EditText confirmPassInput;
    public Spinner jobSpinner;
    public TextViewGhasem sendButton;
    public ProgressBar progressBar;
    /**
     * The jobs from the local database, in spinner order after the prompt entry. LoginChangeJobLoader fills it.
     */
    public ArrayList<JobItem> items;

    public LoginChangeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_change, container, false);
        nameInput = view.findViewById(R.id.FLoginChange_name);
        addressInput = view.findViewById(R.id.FLoginChange_address);
        newPassInput = view.findViewById(R.id.FLoginChange_pass);
        confirmPassInput = view.findViewById(R.id.FLoginChange_rePass);
        jobSpinner = view.findViewById(R.id.FLoginChange_jobSpinner);
        sendButton = view.findViewById(R.id.FLoginChange_btn);
        progressBar = view.findViewById(R.id.FLoginChange_progress);

        sendButton.setOnClickListener(new LoginChangeSendClickListener(this));

        // LoginChangeJobLoader starts on its own thread and posts the filling of the spinner to the UI thread.
        Thread jobThread = new Thread(new LoginChangeJobLoader(this));
        jobThread.start();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2000 is the code LoginChangeSendClickListener requests the phone-state permission with.
        if (requestCode == 2000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Runs the checks and the request again, as a new tap on the send button would.
                new LoginChangeSendClickListener(this).onClick(sendButton);
            } else {
                // On denial, restore the button that LoginChangeSendClickListener hid.
                progressBar.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), "برای ارتباط با سرور نیاز به تایید مجوز است", Toast.LENGTH_LONG).show();
            }
        }
    }
}
