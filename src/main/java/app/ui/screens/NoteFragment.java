package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.database.AppDatabaseHelper;
import app.interfaces.Navigator;
import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

/**
 * One weekday's note (ActivityYaddasht page 1). The text of day dayIndex (0 is Saturday, 6 is
 * Friday) is loaded from the yaddasht table; currentText follows what is typed and savedText is
 * what the table holds, so back asks before unsaved changes are dropped.
 */
public class NoteFragment extends Fragment {
    public static int dayIndex;
    public static Navigator navigator;

    public EditText noteInput;
    public TextView dayText;
    public TextViewGhasem saveButton;
    public TextViewGhasem exitButton;
    public TextViewGhasem cancelButton;
    public LinearLayout dialogLayout;

    /**
     * The text in the field now, kept in step by NoteTextWatcher.
     */
    public String currentText;
    /**
     * The text last loaded from or written to the database.
     */
    public String savedText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_yaddasht, container, false);

        dayText = rootView.findViewById(R.id.FYaddasht_day);
        noteInput = rootView.findViewById(R.id.FYaddasht_text);
        saveButton = rootView.findViewById(R.id.FYaddasht_save);
        dialogLayout = rootView.findViewById(R.id.FYaddasht_dialog);
        exitButton = rootView.findViewById(R.id.FYaddasht_dialog_exit);
        cancelButton = rootView.findViewById(R.id.FYaddasht_dialog_cancel);

        String[] days = {"شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};
        dayText.setText("یادداشت " + days[dayIndex]);

        AppDatabaseHelper db = new AppDatabaseHelper(getContext(), Integer.valueOf(getString(R.string.dbVersion)));
        savedText = db.getNoteText(dayIndex);
        currentText = savedText;
        noteInput.setText(savedText);
        noteInput.addTextChangedListener(new NoteTextWatcher(this));

        saveButton.setOnClickListener(new NoteSaveClickListener(this));
        rootView.findViewById(R.id.FYaddasht_back).setOnClickListener(new NoteBackClickListener(this));
        dialogLayout.setOnClickListener(new NoteNoOpClickListener(this));
        exitButton.setOnClickListener(new NoteExitClickListener(this));
        cancelButton.setOnClickListener(new NoteCancelClickListener(this));

        return rootView;
    }

    /**
     * Goes back to the weekday list when everything typed is saved; otherwise shows the dialog
     * that asks whether to leave without saving.
     */
    public void checkChanges() {
        if (currentText.equals(savedText)) {
            navigator.navigate(0L);
        } else {
            dialogLayout.setVisibility(View.VISIBLE);
        }
    }
}
