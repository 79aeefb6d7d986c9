package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

import ir.miteTor.padidehsun.Activities.ActivityMessages;

/**
 * Closes the inline message dialog without changing any data.
 */
public class MessagesHideClickListener implements View.OnClickListener {
    public final ActivityMessages messages;
    public final LinearLayout layout;

    public MessagesHideClickListener(ActivityMessages messages, LinearLayout layout) {
        this.messages = messages;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared along with the hide, so the activity no longer treats the dialog as
        // open.
        messages.dialogShown = false;
        layout.setVisibility(View.GONE);
    }
}
