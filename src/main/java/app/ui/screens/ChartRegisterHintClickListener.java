package app.ui.screens;

import android.view.View;
import android.widget.Toast;

/**
 * A short tap only shows a hint toast. Registration itself happens on long press in
 * ChartRegisterLongClickListener.
 */
public class ChartRegisterHintClickListener implements View.OnClickListener {
    public final ChartDetailFragment fragment;

    public ChartRegisterHintClickListener(ChartDetailFragment chartDetailFragment) {
        fragment= chartDetailFragment;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(fragment.getContext(), "برای ثبت نام دکمه ثبت نام را نگه دارید", Toast.LENGTH_SHORT).show();
    }
}
