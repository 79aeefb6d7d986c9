/*
 * Shows the profile edit screen with the avatar, name, phone, address and job read from shared
 * preferences, plus a photo dialog and a send button. onCreateView binds the views and starts an
 * uncached Picasso load of the stored picture URL. It then copies the stored values into the
 * inputs and labels and starts ProfileJobLoader on a background thread. Each control gets a
 * listener object that receives this fragment and works through its public fields, so those fields
 * are the state this class shares with its listeners.
 */
package app.ui.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.interfaces.Navigator;
import app.models.JobItem;
import common.util.AppUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ProfileEditFragment extends Fragment {

    public EditText nameInput;
    public TextView phoneView;
    public TextView addressView;
    public TextViewGhasem sendButton;
    public TextView changePassView;
    public TextView nameView;
    public ProgressBar progressBar;
    public LinearLayout dialogLayout;
    public TextViewGhasem deleteButton;
    public TextViewGhasem selectButton;
    public TextViewGhasem discardButton;
    /**
     * Set by ProfileAvatarLoadCallback. It stays false if building the Picasso request throws,
     * because no callback is then registered.
     */
    public boolean imageLoaded = false;
    public EditText addressInput;
    public ImageView avatarImage;
    public Spinner jobSpinner;
    public ArrayList<JobItem> jobs;

    /**
     * Static and shared by every instance. ProfileEditResponseCallback navigates through it after
     * a successful save.
     */
    public static Navigator navigator;

    /**
     * These hold the stored name, address and job as they were when the screen opened. They are
     * filled only when a context exists and stay null otherwise.
     */
    public String savedName, savedAddress, savedJob;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_change_detali, container, false);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout has text
        // fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dialogLayout = mainView.findViewById(R.id.FChangeDetail_dialog);
        deleteButton = mainView.findViewById(R.id.FChangeDetail_dialog_delete);
        discardButton = mainView.findViewById(R.id.FChangeDetail_dialog_discard);
        selectButton = mainView.findViewById(R.id.FChangeDetail_dialog_select);
        avatarImage = mainView.findViewById(R.id.FChangeDetail_image);
        nameInput = mainView.findViewById(R.id.FChangeDetail_etName);
        changePassView = mainView.findViewById(R.id.FChangeDetail_changePass);
        addressInput = mainView.findViewById(R.id.FChangeDetail_etAddress);
        addressView = mainView.findViewById(R.id.FChangeDetail_address);
        nameView = mainView.findViewById(R.id.FChangeDetail_name);
        phoneView = mainView.findViewById(R.id.FChangeDetail_phone);
        sendButton = mainView.findViewById(R.id.FChangeDetail_send);
        progressBar = mainView.findViewById(R.id.FChangeDetail_progress);
        jobSpinner = mainView.findViewById(R.id.FChangeDetail_jobSpinner);

        // Without a context, the image, stored values and job loader are skipped, but the
        // listeners below are still attached.
        if (getContext() != null) {
            try {
                Picasso picasso = Picasso.get();
                Context context = getContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
                RequestCreator request = picasso.load(sharedPreferences.getString(getString(R.string.picUrl), ""));
                request.placeholder(R.drawable.avatar1);
                // The network cache and memory cache are both bypassed, and the result is not kept
                // in memory, so each visit fetches the picture again.
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                // The load is asynchronous, so imageLoaded is set later when the callback runs,
                // not here.
                request.into(avatarImage, new ProfileAvatarLoadCallback(this));

            } catch (OutOfMemoryError | Exception ex) {
                // a failed avatar load is ignored
            }

            // If nothing is stored, the name falls back to a fixed default text, and the address
            // and job fall back to empty strings.
            savedName = AppUtils.getPreferences(getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(getString(R.string.name), "بدون نام");
            savedAddress = AppUtils.getPreferences(getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(getString(R.string.address), "");
            savedJob = AppUtils.getPreferences(getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(getString(R.string.job), "");

            // Name fills both the input and the label, address does the same, and phone fills only
            // its label.
            nameInput.setText(AppUtils.getPreferences(getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(getString(R.string.name), "بدون نام"));
            nameView.setText(AppUtils.getPreferences(getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(getString(R.string.name), "بدون نام"));
            phoneView.setText(AppUtils.getPreferences(getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(getString(R.string.phone), ""));
            addressInput.setText(AppUtils.getPreferences(getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(getString(R.string.address), ""));
            addressView.setText(AppUtils.getPreferences(getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(getString(R.string.address), ""));

            // The send button starts hidden once the profile is loaded. ProfileEditResponseCallback makes
            // it visible again after a reply.
            sendButton.setVisibility(View.INVISIBLE);

            // The job list is loaded off the UI thread, and ProfileJobLoader receives this
            // fragment.
            Thread spinnerThread = new Thread(new ProfileJobLoader(this));
            // The thread object is not kept, so nothing here waits for it or stops it.
            spinnerThread.start();
        }

        sendButton.setOnClickListener(new EditInfoClickListener(this));

        // Attaching any click listener makes the dialog clickable, so taps on it are consumed
        // instead of reaching views behind it.
        dialogLayout.setOnClickListener(new ProfileNoOpClickListener(this));

        deleteButton.setOnClickListener(new ProfileDeletePictureClickListener(this));

        selectButton.setOnClickListener(new ProfileSelectPictureClickListener(this));

        avatarImage.setOnClickListener(new ProfileAvatarClickListener(this));

        changePassView.setOnClickListener(new ProfileChangePassClickListener(this));
        discardButton.setOnClickListener(new ProfileDiscardClickListener(this));

        return mainView;
    }

    public void hideDialog() {
        // GONE also removes the dialog from layout, not only from sight.
        dialogLayout.setVisibility(View.GONE);
    }
}
