/*
 * Dismisses ActivityMessages' inline delete panel without deleting anything. It clears
 * dialogShown, just as the delete listener does before it removes a message.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

import ir.miteTor.padidehsun.Activities.ActivityMessages;

public class MessagesHideClickListener implements View.OnClickListener {
    public final ActivityMessages messages;
    public final LinearLayout deleteDialog;

    public MessagesHideClickListener(ActivityMessages messages, LinearLayout deleteDialog) {
        this.messages = messages;
        this.deleteDialog = deleteDialog;
    }

    @Override
    public void onClick(View v) {
        messages.dialogShown = false;
        deleteDialog.setVisibility(View.GONE);
    }
}
