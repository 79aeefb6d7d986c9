/*
 * A click listener that ignores both the fragment passed in and every click.
 */
package app.ui.screens;

import android.view.View;

public class NoteNoOpClickListener implements View.OnClickListener{

    public NoteNoOpClickListener(NoteFragment fragment) {

    }

    @Override
    public void onClick(View v) {

    }

}
