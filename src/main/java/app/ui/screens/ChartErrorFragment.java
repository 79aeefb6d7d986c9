/*
 * Shows an error screen whose try button calls the static navigator with 0, leaving the navigator
 * to decide what follows. onCreate only passes through to the superclass, and all view setup
 * happens in onCreateView.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.interfaces.Navigator;
import ir.miteTor.padidehsun.R;

public class ChartErrorFragment extends Fragment {
    public static Navigator navigator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chart_error, container, false);
        rootView.findViewById(R.id.FChartError_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static navigator has to be assigned before the button is tapped.
                navigator.navigate(0L);
            }
        });
        return rootView;
    }
}
