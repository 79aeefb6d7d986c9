/*
 * Validates the profile edit form and, when it passes, posts the name, address and job id with the
 * stored phone and sec values to changeInfo1.php. All three checks run every time, so several
 * messages can appear together: nothing changed, empty name, and the hint entry still selected in
 * the job spinner. ProfileEditResponseCallback gets the reply together with the values that were
 * sent.
 */
package app.ui.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import app.database.HttpRequest;
import app.models.RequestParams;
import common.util.AppUtils;
import ir.miteTor.padidehsun.R;

public class EditInfoClickListener implements View.OnClickListener {
    public final ProfileEditFragment fragment;

    public EditInfoClickListener(ProfileEditFragment profileEditFragment) {
        this.fragment = profileEditFragment;
    }


    @Override
    public void onClick(View v) {
        boolean isValid = true;
        // savedJob is compared with the spinner position, not a job id, because ProfileJobLoader
        // stores the position there after loading the jobs. For example, a saved job at list index
        // 2 leaves savedJob as "3".
        if (fragment.savedName.equals(fragment.nameInput.getText().toString()) && fragment.savedJob.equals(String.valueOf(fragment.jobSpinner.getSelectedItemPosition())) && fragment.savedAddress.equals(fragment.addressInput.getText().toString())) {
            isValid = false;
            Context applicationContext = fragment.getContext();
            if (applicationContext != null) {
                Toast.makeText(applicationContext, "اطلاعات تغییر داده نشده", Toast.LENGTH_SHORT).show();
            }
        }
        if (AppUtils.textEquals(fragment.nameInput, "")) {
            fragment.nameInput.setError("نام را وارد کنید");
            isValid = false;
        }
        // Position 0 is the hint entry. Reaching the request therefore means the position is at
        // least 1, so the list index below is at least 0.
        if (fragment.jobSpinner.getSelectedItemPosition() == 0) {
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), "شغل یا مهارت خود را انتخاب کنید", Toast.LENGTH_SHORT).show();
            }
            isValid = false;
        }
        if (isValid) {
            // the first spinner entry is the hint, so the job list is one position behind
            String job = String.valueOf(fragment.jobs.get(fragment.jobSpinner.getSelectedItemPosition() - 1).id);
            String address = fragment.addressInput.getText().toString();
            String name = fragment.nameInput.getText().toString();
            Context requestContext = fragment.getContext();
            // With no context the form passes validation, but nothing is sent and the send button
            // stays visible.
            if (requestContext != null) {
                // The send button is hidden while the request runs. ProfileEditResponseCallback receives
                // the new values.
                fragment.sendButton.setVisibility(View.INVISIBLE);
                fragment.progressBar.setVisibility(View.VISIBLE);
                HttpRequest httpRequest = new HttpRequest(fragment.getString(R.string.serverAddress) + "changeInfo1.php");
                RequestParams requestParams = new RequestParams();
                SharedPreferences phonePreferences = AppUtils.getPreferences(requestContext, R.string.sharedPreference, Context.MODE_PRIVATE);
                requestParams.pairs.add(new Pair("phone", phonePreferences.getString(fragment.getString(R.string.phone), "-1")));

                // A missing sec value is sent as "-1", the same as the phone above.
                SharedPreferences sharedPreferences = requestContext.getSharedPreferences(requestContext.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
                AppUtils.addPair("sec", sharedPreferences.getString(fragment.getString(R.string.sec), "-1"), requestParams.pairs);
                AppUtils.addPair("address", address, requestParams.pairs);
                AppUtils.addPair("name", name, requestParams.pairs);
                AppUtils.addPair("job", job, requestParams.pairs);
                httpRequest.requestBody = requestParams;
                Log.v("sdfsdfasdf", job);
                httpRequest.send(new ProfileEditResponseCallback(fragment,name,address,job));
            }
        }
    }
}
