/*
 * Shows the user's messages in one frame that switches between the full list and a single message,
 * chosen by messageId, where 0 means the list. The starting id can come from the messageID intent
 * extra. Fragments report back through Navigator: navigate opens a message, and onCategorySelected
 * asks to confirm a deletion. Data reaches the fragments through static fields set just before
 * each fragment is built. A back press closes the delete dialog first, then leaves a single
 * message for the list, then returns to the main screen.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ui.listeners.MessagesBackClickListener;
import app.ui.listeners.MessagesHideClickListener;
import app.ui.listeners.MessagesDeleteClickListener;
import app.ui.screens.MessageFragment;
import app.ui.screens.MessagesFragment;
import app.models.MessageItem;
import app.models.ExamInfo;
import app.interfaces.Navigator;

import app.database.AppDatabaseHelper;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ActivityMessages extends AppCompatActivity implements Navigator {

    /**
     * 0 shows the list; any other value is the id of the message row to open.
     */
    public long messageId = 0;
    public ImageView backButton;

    public MessagesFragment messagesFragment;

    /**
     * True while the delete confirmation is visible, so back presses close it first.
     */
    public boolean dialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        backButton = findViewById(R.id.AAgents_back);

        // -1 is the default for a missing extra, in which case messageId stays 0 and the list
        // opens; an extra of 0 also opens the list.
        if (getIntent().getIntExtra("messageID", -1) != -1) {
            messageId = getIntent().getIntExtra("messageID", -1);
        }

        Log.v("messageID", "" + getIntent().getIntExtra("messageID", -1));
        // loadMessages queries the database just for this log line, apart from the load
        // showContent does.
        Log.v("messageNum", "" + loadMessages().size());

        showContent();

        backButton.setOnClickListener(new MessagesBackClickListener(ActivityMessages.this));
    }

    public final void showContent() {
        // fragment transaction and view
        FragmentTransaction transaction;
        Fragment fragment;

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);

        if (messageId == 0) {
            ArrayList<MessageItem> items = loadMessages();

            // An empty list shows the no-message placeholder but still installs a list fragment
            // with no items.
            if (items.size() == 0) {
                findViewById(R.id.AMessages_noMessage).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.AMessages_noMessage).setVisibility(View.GONE);
            }

            // The navigator and items are set before the fragment is created, because they are
            // handed over through static fields rather than fragment arguments.
            MessagesFragment.navigator = ActivityMessages.this;
            MessagesFragment.items = items;
            messagesFragment = new MessagesFragment();
            fragment = messagesFragment;
        } else {
            // find message in db and open it
            AppDatabaseHelper databaseHelper = new AppDatabaseHelper(ActivityMessages.this, Integer.valueOf(getString(R.string.dbVersion)));
            SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();

            // The id is narrowed to int and concatenated; for example, messageId 42 gives a query
            // ending in "=42" on the message id column.
            String search = "SELECT * FROM " + databaseHelper.messageTable + " WHERE " + databaseHelper.messageId + "=" + (int) messageId;
            Cursor cursor = sqLiteDatabase.rawQuery(search, null);
            MessageItem item = new MessageItem();

            // If no row matches, the item keeps its default fields and the fragment still opens
            // with that empty item.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(databaseHelper.messageId));
                String type = cursor.getString(cursor.getColumnIndex(databaseHelper.messageType));
                int isRead = cursor.getInt(cursor.getColumnIndex(databaseHelper.messageIsReaded));
                String date = cursor.getString(cursor.getColumnIndex(databaseHelper.messageDate));
                String body = cursor.getString(cursor.getColumnIndex(databaseHelper.messageText));
                String title = cursor.getString(cursor.getColumnIndex(databaseHelper.messageTitle));

                item.id = id;
                item.hasRead = isRead;
                item.setDate(date);
                item.text = body;
                item.title = title;
                item.type = type;
            }
            // The cursor and database are closed before the fragment is shown, since every value
            // has already been copied into item.
            cursor.close();
            sqLiteDatabase.close();

            MessageFragment.message = item;
            MessageFragment.isNew = false;
            fragment = new MessageFragment();
        }

        transaction.replace(R.id.AMessages_frame, fragment);
        transaction.commit();
    }

    public final ArrayList<MessageItem> loadMessages() {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(ActivityMessages.this, Integer.valueOf(getString(R.string.dbVersion)));
        return databaseHelper.getMessages(false);
    }

    @Override
    public void navigate(long number) {

        // For example, navigate(7) opens message 7, and navigate(0) returns to the list.
        messageId = number;

        showContent();
    }

    @Override
    public void onCategorySelected(long tag, int position, int secondNumber, int thirdNumber, ArrayList<String> texts) {
        // Set before the dialog appears, so the next back press hides the dialog instead of
        // navigating.
        dialogShown = true;

        // delete select
        LinearLayout selectableDialog;
        TextViewGhasem noButton, yesButton;

        selectableDialog = findViewById(R.id.AMessages_dialog_select);
        noButton = findViewById(R.id.AMessages_dialog_select_no);
        yesButton = findViewById(R.id.AMessages_dialog_select_yes);

        selectableDialog.setVisibility(View.VISIBLE);

        noButton.setOnClickListener(new MessagesHideClickListener(ActivityMessages.this, selectableDialog));
        // The listener receives the dialog, tag narrowed to int and the list position, so it can
        // act on the chosen message and hide the dialog.
        yesButton.setOnClickListener(new MessagesDeleteClickListener(ActivityMessages.this, selectableDialog, (int) tag, position));

    }

    @Override
    public void onPageSelected(long pageNumber, int pagePosition, ExamInfo pageInfo) {

    }

    @Override
    public void onBackPressed() {
        if (!dialogShown) {
            if (messageId == 0) {
                // returning to main activity
                Intent mainActivity = new Intent(ActivityMessages.this, ActivityMain.class);
                startActivity(mainActivity);
                overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
                finish();
            } else {
                // Resetting to 0 and redrawing reloads the list from the database, so changes made
                // while a message was open are shown.
                messageId = 0;
                showContent();
            }
        }
        else {
            findViewById(R.id.AMessages_dialog_select).setVisibility(View.GONE);
            dialogShown = false;
        }

    }
}
