/*
 * Inflates a screen with seven day panels and gives each panel its own click listener class, which
 * receives this fragment. A back control calls the static navigator with -1L. The fragment keeps
 * no other state. What each day tap does is decided by those listener classes.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.interfaces.Navigator;
import ir.miteTor.padidehsun.R;

public class NoteDaysFragment extends Fragment {
    /**
     * Static and shared by all instances, and only read when back is tapped. If it is unset at
     * that point, the tap throws a NullPointerException.
     */
    public static Navigator navigator;

    public LinearLayout saturdayLayout, sundayLayout, mondayLayout, tuesdayLayout, wednesdayLayout, thursdayLayout, fridayLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_yaddasht_ha, container, false);

        // Each id must exist in the inflated layout. A missing id gives null, and the
        // setOnClickListener call below then throws.
        saturdayLayout = rootView.findViewById(R.id.FYaddashtHa_shanbe);
        sundayLayout = rootView.findViewById(R.id.FYaddashtHa_yekShanbe);
        mondayLayout = rootView.findViewById(R.id.FYaddashtHa_doShanbe);
        tuesdayLayout = rootView.findViewById(R.id.FYaddashtHa_seShanbe);
        wednesdayLayout = rootView.findViewById(R.id.FYaddashtHa_charShanbe);
        thursdayLayout = rootView.findViewById(R.id.FYaddashtHa_panjShanbe);
        fridayLayout = rootView.findViewById(R.id.FYaddashtHa_jome);

        // There is one listener instance per panel, each built with this fragment as its owner.
        saturdayLayout.setOnClickListener(new NoteSaturdayClickListener(this));
        sundayLayout.setOnClickListener(new NoteSundayClickListener(this));
        mondayLayout.setOnClickListener(new NoteMondayClickListener(this));
        tuesdayLayout.setOnClickListener(new NoteTuesdayClickListener(this));
        wednesdayLayout.setOnClickListener(new NoteWednesdayClickListener(this));
        thursdayLayout.setOnClickListener(new NoteThursdayClickListener(this));
        fridayLayout.setOnClickListener(new NoteFridayClickListener(this));

        rootView.findViewById(R.id.FYaddashtHa_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value -1L is passed as given. What it does is up to the Navigator
                // implementation.
                navigator.navigate(-1L);
            }
        });

        return rootView;
    }
}
