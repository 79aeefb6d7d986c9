/*
 * Shows special messages from the local database in one frame, with the int step picking the
 * fragment: 1 message list, 2 chart error screen, 3 a single message. reloadMessages fills items
 * from the database and shows the list. onCategorySelected finds a message by id and opens it, and
 * navigate jumps to any step. Back from a message returns to the list at the remembered position,
 * and back from the list or error screen goes to the main screen.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.database.AppDatabaseHelper;

import app.ui.listeners.SpecialMessageBackListener;

import app.ui.screens.ChartErrorFragment;
import app.ui.screens.MessageFragment;
import app.ui.screens.SpecialMessageFragment;

import app.interfaces.Navigator;
import app.models.ExamInfo;
import app.models.MessageItem;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ActivitySpecialMessage extends AppCompatActivity implements Navigator {
    public ImageView backButton;

    /**
     * 0 means the messages must be reloaded; showStep handles this case by calling reloadMessages.
     */
    public int step = 0;
    /**
     * Passed to the list as its scroll position, so returning from a message shows the list where
     * the user left it.
     */
    public int selectedPosition = 0;
    public MessageItem selectedItem;
    /**
     * Filled by reloadMessages in onCreate, so it is set before any fragment can call back.
     */
    public ArrayList<MessageItem> items;

    @Override
    public void onPageSelected(long step, int id, ExamInfo examInfo) {

    }

    @Override
    public void onCategorySelected(long id, int itemPosition, int secondNumber, int thirdNumber, ArrayList<String> option) {
        Log.v("asdfasdfasdfasdf", "id: " + id + " position: " + itemPosition);
        this.step = 3;
        this.selectedPosition = itemPosition;

        int  index = 0;
        while (index < items.size()) {
            if (items.get(index).id == id) {
                selectedItem = items.get(index);
                showStep();
                // Stops at the first match, so among duplicate ids the earliest item is opened.
                break;
            }
            index++;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_message);

        backButton = findViewById(R.id.ASMessage_back);
        backButton.setOnClickListener(new SpecialMessageBackListener(this));

        reloadMessages();
    }

    /**
     * Step 0 calls reloadMessages, which sets step to 1 before calling back here, so it does not loop.
     */
    public final void showStep() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment = null;

        switch (this.step) {
            case 0:
                reloadMessages();
                return;
            case 1:
                SpecialMessageFragment.navigator = this;
                SpecialMessageFragment.messages = items;
                SpecialMessageFragment.scrollPosition = selectedPosition;
                fragment = new SpecialMessageFragment();
                break;
            case 2:
                ChartErrorFragment.navigator = this;
                fragment = new ChartErrorFragment();
                break;
            case 3:
                // The message screen always receives isNew true from this activity.
                MessageFragment.message = selectedItem;
                MessageFragment.isNew = true;
                fragment = new MessageFragment();
                break;
            default:
                return;
        }

        transaction.replace(R.id.ASMessage_frame, fragment);
        transaction.commit();
    }

    @Override
    public void navigate(long value) {
        // The long value is narrowed to int: 0 reloads, 1 to 3 show their screens, and anything
        // else is stored but shows nothing.
        this.step = (int) value;
        showStep();
    }

    @Override
    public void onBackPressed() {
        // Steps other than 1, 2 and 3 ignore back.
        if(step == 1 || step == 2) {
            startActivity(new Intent(ActivitySpecialMessage.this, ActivityMain.class));
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            finish();

        } else if (step == 3){
            step = 1;
            showStep();
        }
    }

    public final void reloadMessages() {
        AppDatabaseHelper db = new AppDatabaseHelper(this, Integer.valueOf(this.getString(R.string.dbVersion)));
        items = db.getMessages(true);
        // Because step is reset here, navigate(0) both refreshes the data and returns to the list.
        step = 1;
        showStep();
    }

}
