package app.ui.screens;

import android.view.View;

/**
 * Consumes clicks without any effect; the owner argument is ignored.
 */
public class EmptyClickListener3 implements View.OnClickListener{

    public EmptyClickListener3(ServiceCommentFragment owner) {
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }
}
