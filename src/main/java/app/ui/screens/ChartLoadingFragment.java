/*
 * Inflates the fragment_chart_loading layout and returns it, with no state or listeners.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.miteTor.padidehsun.R;

public class ChartLoadingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the view; container supplies only
        // layout parameters.
        View view = inflater.inflate(R.layout.fragment_chart_loading, container, false);
        return view;
    }

}
