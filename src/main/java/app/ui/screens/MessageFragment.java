/*
 * Displays the static MessageItem, cancels its notification using message.id as the notification
 * id, and saves it as read through AppDatabaseHelper.updateMessage together with the static isNew
 * flag. Both message and isNew must be set before the view is created.
 */
package app.ui.screens;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.database.AppDatabaseHelper;
import app.models.MessageItem;
import ir.miteTor.padidehsun.R;

public class MessageFragment extends Fragment {
    public static MessageItem message;
    public static boolean isNew;

    public TextView bodyText;
    public TextView dateText;

    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_message, container, false);

        dateText = view.findViewById(R.id.FShowMessage_date);
        bodyText = view.findViewById(R.id.FShowMessage_text);


        NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id with no notification showing has no effect, so opening an already-seen
        // message is harmless.
        notificationManager.cancel(message.id);

        // ScrollingMovementMethod lets the TextView scroll long text within its own bounds.
        bodyText.setMovementMethod(new ScrollingMovementMethod());
        bodyText.setText(message.text);
        // Date and time are shown joined by two spaces.
        dateText.setText(message.date + "  " + message.time);


        // The message is marked with hasRead = 1 before it is saved. updateMessage below writes it
        // together with isNew.
        message.hasRead = 1;
        Log.v("service_unread", "id:" + message.id);

        // Reads the schema version from the dbVersion string resource, as ArticleFragment does.
        new AppDatabaseHelper(getContext(), Integer.valueOf(getString(R.string.dbVersion))).updateMessage(message, isNew);

        return view;
    }
}
