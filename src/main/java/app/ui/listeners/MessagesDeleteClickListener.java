/*
 * Confirms deletion of one message in ActivityMessages. A click clears the activity's dialogShown
 * flag and hides the inline delete panel. It then deletes the message from the local database and
 * cancels any system notification posted under the same id. Last, it removes the row at the stored
 * position from the messages fragment's adapter and refreshes the list.
 */
package app.ui.listeners;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.adapters.MessagesAdapter;
import app.database.AppDatabaseHelper;
import ir.miteTor.padidehsun.Activities.ActivityMessages;
import ir.miteTor.padidehsun.R;

public class MessagesDeleteClickListener implements View.OnClickListener {
    public final ActivityMessages activity;
    public final LinearLayout deleteDialog;
    /**
     * The one id is used both as the database message id and as the notification id, so the two
     * must match.
     */
    public final int notificationId;
    public final int position;

    public MessagesDeleteClickListener(ActivityMessages activity, LinearLayout deleteDialog, int notificationId, int position) {
        this.activity = activity;
        this.deleteDialog = deleteDialog;
        this.notificationId = notificationId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.dialogShown = false;
        deleteDialog.setVisibility(View.GONE);
        AppDatabaseHelper database = new AppDatabaseHelper(activity,
                Integer.valueOf(activity.getString(R.string.dbVersion)));
        database.deleteMessage(notificationId, true);
        NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        MessagesAdapter adapter = activity.messagesFragment.adapter;
        // remove(int) shifts every later row down by one, so the stored position must still point
        // at this message.
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
