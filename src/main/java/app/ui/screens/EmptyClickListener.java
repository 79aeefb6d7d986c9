package app.ui.screens;

import android.view.View;

/**
 * Click handler that does nothing. The fragment argument is neither used nor kept.
 */
public class EmptyClickListener implements View.OnClickListener{

    public EmptyClickListener(NoteFragment fragment) {

    }

    @Override
    public void onClick(View v) {

    }

}
