/*
 * Builds the password-change form, checks its three fields when send is tapped, and posts the old
 * and new password to changePass.php along with the phone and sec values read from shared
 * preferences. onCreateView inflates the layout, stores the views in public fields and attaches
 * the click listener. The listener calls changePass only if every check passes. changePass hides
 * the send button and shows progress, then hands the reply to ChangePassResponseCallback. That
 * callback reads this fragment's views and, on a "done" result, the static navigator, so the
 * navigator has to be assigned before then.
 */
package app.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.interfaces.Navigator;
import app.models.RequestParams;
import app.database.HttpRequest;
import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

public class ChangePassFragment extends Fragment {
    public static Navigator navigator;
    /**
     * Public so that ChangePassResponseCallback can set an error on oldPassEdit and switch
     * sendButton and progressBar back after the reply.
     */
    public EditText oldPassEdit,newPassEdit,confirmPassEdit;
    public ProgressBar progressBar;
    public TextViewGhasem sendButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_pass, container, false);
        oldPassEdit = rootView.findViewById(R.id.FChangePass_oldPass);
        newPassEdit = rootView.findViewById(R.id.FChangePass_newPass);
        confirmPassEdit = rootView.findViewById(R.id.FChangePass_confirmPass);
        sendButton = rootView.findViewById(R.id.FChangePass_send);
        progressBar = rootView.findViewById(R.id.FChangePass_progress);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check runs even after one fails, so each empty or mismatched field shows
                // its error at once rather than only the first one found.
                boolean validateResult = true;
                if (oldPassEdit.getText().toString().equals("")) {
                    oldPassEdit.setError("رمز عبور را وارد کنید");
                    validateResult = false;
                }

                if (newPassEdit.getText().toString().equals("")) {
                    newPassEdit.setError("رمز عبور جدید را وارد کنید");
                    validateResult = false;
                }

                if (confirmPassEdit.getText().toString().equals("")) {
                    confirmPassEdit.setError("رمز عبور جدید را وارد کنید");
                    validateResult = false;
                }

                // If confirm is empty but new is not, this later setError replaces the empty-field
                // message on confirmPassEdit. If both are empty, the strings match and only the
                // empty-field errors show.
                if(!confirmPassEdit.getText().toString().equals(newPassEdit.getText().toString())) {
                    confirmPassEdit.setError("رمز عبور جدید را مطابقت ندارد");
                    validateResult = false;
                }

                if(validateResult) {
                    changePass(oldPassEdit.getText().toString(), newPassEdit.getText().toString());
                }
            }
        });
        return rootView;
    }

    /**
     * The button is hidden and progress shown so the form cannot be sent twice while the request
     * runs. ChangePassResponseCallback shows the button again on every onResponse path.
     */
    private void changePass(String oldPass, String newPass) {
        sendButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The endpoint is the serverAddress string resource with changePass.php appended.
        HttpRequest request = new HttpRequest(getString(R.string.serverAddress) + "changePass.php");
        RequestParams params = new RequestParams();
        Context context = getContext();
        // If the phone or sec preference is missing, "-1" is used and still sent.
        String phone = context.getSharedPreferences(context.getString(R.string.sharedPreference), Context.MODE_PRIVATE).getString(getString(R.string.phone), "-1");
        params.pairs.add(new Pair<>("phone", phone));
        String sec = context.getSharedPreferences(context.getString(R.string.sharedPreference), Context.MODE_PRIVATE).getString(getString(R.string.sec), "-1");
        params.pairs.add(new Pair<>("sec", sec));
        params.pairs.add(new Pair<>("oldPassword",oldPass));
        params.pairs.add(new Pair<>("password",newPass));
        request.requestBody = params;
        // The callback keeps this fragment so it can update its views when the reply arrives.
        request.send(new ChangePassResponseCallback(ChangePassFragment.this));
    }
}
