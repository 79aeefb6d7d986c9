/*
 * Acts as the app's home screen: a right-side drawer and home tiles, each wired to a listener
 * built with this activity, plus an exit confirmation overlay. The user's name, expiry and
 * membership flag are read from shared preferences once, at creation. Unread-message badges are
 * counted from the local database at creation and again whenever a local broadcast announces a new
 * message or special message. The receiver is registered in onCreate and removed in onDestroy. A
 * back press closes the drawer first, then toggles the exit overlay.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.MainToExamsClickListener;
import app.ui.listeners.MainToMessagesClickListener;
import app.ui.listeners.MainToProductsClickListener;
import app.ui.listeners.MainToServicesListener;
import app.ui.listeners.MainToAgahiListener;
import app.ui.listeners.MainHideOverlayListener;
import app.ui.listeners.MainFinishListener;
import app.ui.listeners.MainNoOpListener;
import app.ui.listeners.MainPersonalCardClickListener;
import app.ui.listeners.InstagramClickListener;
import app.core.base.listeners.TelegramClickListener;
import app.ui.listeners.MainToFeedBackClickListener;
import app.ui.listeners.MainToChangeDetailClickListener;
import app.ui.listeners.MainLogoutClickListener;
import app.ui.listeners.MainToRegisterOrRequestClickListener;
import app.ui.listeners.MainToSpecialMessageClickListener;
import app.ui.listeners.MainToNoteClickListener;
import app.ui.listeners.MainDrawerClickListener;
import app.ui.listeners.MainToLearnClickListener;

import app.database.AppDatabaseHelper;
import app.models.MessageItem;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ActivityMain extends AppCompatActivity {

    public DrawerLayout drawerLayout;
    public LinearLayout layoutProducts, layoutAds, layoutServices, layoutSummary, layoutYaddasht, registerLayout;
    public LinearLayout examLayout, layoutPersonalCard, exitLayout, feedbackLayout, messagesLayout;
    public LinearLayout specialMessageLayout;
    /**
     * toggleNewMessage is the badge on the drawer toggle; it is shown and pulsed while general
     * messages are unread.
     */
    public ImageView toggleButton, toggleNewMessage;

    public TextView nameText, expireText, registerText;
    public TextViewGhasem newMessageText;
    public LinearLayout expireLayout;

    /**
     * Overlay asking to confirm leaving; back presses and the no and yes buttons control it.
     */
    public LinearLayout exitDialog;
    public TextViewGhasem yesButton, noButton;
    public ImageView specialMessageToggle;
    public ImageView telegramIcon, instagramIcon;

    public LinearLayout changeDetailsLayout;

    @Override
    public void onBackPressed() {
        // The drawer opens from the right edge, and closing it takes priority over the exit
        // overlay.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else {
            // Repeated back presses alternate between showing and hiding the overlay; the screen
            // closes only through the yes button's listener.
            if (exitDialog.getVisibility() == View.VISIBLE) {
                exitDialog.setVisibility(View.GONE);
            }
            else {
                exitDialog.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * One receiver serves both actions; badges are updated only once newMessageText has been bound
     * in onCreate.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A new-message broadcast refreshes the general badge and returns; if newMessageText
            // is still null, it falls through to the special check, which does not match.
            if (action.equals("receiveNewMessage")) {
                if (newMessageText != null) {
                    updateMessageBadge();
                    return;
                }
            }
            if (action.equals("receiveNewSpecialMessage")) {
                if (newMessageText != null) {
                    updateSpecialMessageBadge();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        specialMessageToggle = findViewById(R.id.navigation_specialMessage_toggle);
        telegramIcon = findViewById(R.id.navigation_telegram);
        instagramIcon = findViewById(R.id.navigation_instagram);

        changeDetailsLayout = findViewById(R.id.navigation_changeDetails);

        nameText = findViewById(R.id.navigation_name);

        feedbackLayout = findViewById(R.id.navigation_feddback);
        newMessageText = findViewById(R.id.navigation_newMessage);
        expireLayout = findViewById(R.id.navigation_expire_layout);
        expireText = findViewById(R.id.navigation_expire);
        registerLayout = findViewById(R.id.navigation_register);
        registerText = findViewById(R.id.navigation_register_tv);
        exitLayout = findViewById(R.id.navigation_exit);

        toggleButton = findViewById(R.id.AMain_navigation_toggle);
        toggleNewMessage = findViewById(R.id.AMain_navigation_toggle_newMessage);
        drawerLayout = findViewById(R.id.AMain_navigation);
        layoutProducts = findViewById(R.id.AMain_layout_products);

        messagesLayout = findViewById(R.id.navigation_messages);

        layoutAds = findViewById(R.id.AMain_layout_agahi);
        layoutServices = findViewById(R.id.FProductCategory_services);
        layoutSummary = findViewById(R.id.AMain_layout_summary);
        layoutYaddasht = findViewById(R.id.AMain_layout_yaddasht);
        examLayout = findViewById(R.id.AMain_layout_exam);
        layoutPersonalCard = findViewById(R.id.navigation_personalyCard);

        specialMessageLayout = findViewById(R.id.navigation_specialMessage);
        TextView specialMessageText = findViewById(R.id.navigation_specialMessageText);

        exitDialog = findViewById(R.id.AMain_dialog_select);
        noButton = findViewById(R.id.AMain_dialog_select_no);
        yesButton = findViewById(R.id.AMain_dialog_select_yes);

        // The same receiver is registered under two filters; the single unregister call in
        // onDestroy removes both registrations.
        LocalBroadcastManager.getInstance(ActivityMain.this).registerReceiver(receiver,
                new IntentFilter("receiveNewMessage"));

        LocalBroadcastManager.getInstance(ActivityMain.this).registerReceiver(receiver,
                new IntentFilter("receiveNewSpecialMessage"));

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
        // "-1" is the default for a missing expiry and hides the expiry row.
        String expire = sharedPreferences.getString(getString(R.string.expire), "-1");

        if (expire.equals("-1")) {
            expireLayout.setVisibility(View.GONE);
        } else {
            // Needs at least 12 characters and regroups them by position; for example
            // "123456789012" becomes "1234/56/78 90:12", and a shorter string throws
            // StringIndexOutOfBoundsException.
            expireText.setText(expire.substring(0, 4) + "/" + expire.substring(4, 6) + "/" + expire.substring(6, 8) + " " + expire.substring(8, 10) + ":" + expire.substring(10, 12));
        }

        // A fixed placeholder name is shown when no name is saved.
        nameText.setText(sharedPreferences.getString(getString(R.string.name), "بدون نام"));

        // When the membership flag is false or missing, the register label is replaced with a
        // membership prompt; otherwise the layout's own text stays.
        if (!sharedPreferences.getBoolean(getString(R.string.isBadran), false)) {
            registerText.setText("عضویت در نمونه‌سرا");
        }

        // Sets the initial badge state before any broadcast arrives.
        updateMessageBadge();
        updateSpecialMessageBadge();

        feedbackLayout.setOnClickListener(new MainToFeedBackClickListener(ActivityMain.this));

        changeDetailsLayout.setOnClickListener(new MainToChangeDetailClickListener(ActivityMain.this));

        exitLayout.setOnClickListener(new MainLogoutClickListener(ActivityMain.this));

        registerLayout.setOnClickListener(new MainToRegisterOrRequestClickListener(ActivityMain.this));

        specialMessageLayout.setOnClickListener(new MainToSpecialMessageClickListener(ActivityMain.this));

        layoutYaddasht.setOnClickListener(new MainToNoteClickListener(ActivityMain.this));

        toggleButton.setOnClickListener(new MainDrawerClickListener(ActivityMain.this));

        layoutSummary.setOnClickListener(new MainToLearnClickListener(ActivityMain.this));

        examLayout.setOnClickListener(new MainToExamsClickListener(ActivityMain.this));

        messagesLayout.setOnClickListener(new MainToMessagesClickListener(ActivityMain.this));

        layoutProducts.setOnClickListener(new MainToProductsClickListener(ActivityMain.this));

        layoutServices.setOnClickListener(new MainToServicesListener(ActivityMain.this));

        layoutAds.setOnClickListener(new MainToAgahiListener(ActivityMain.this));

        noButton.setOnClickListener(new MainHideOverlayListener(ActivityMain.this));

        yesButton.setOnClickListener(new MainFinishListener(ActivityMain.this));

        // Giving the overlay a click listener makes it clickable, so taps on it are handled by the
        // overlay rather than reaching the tiles beneath.
        exitDialog.setOnClickListener(new MainNoOpListener(ActivityMain.this));

        layoutPersonalCard.setOnClickListener(new MainPersonalCardClickListener(ActivityMain.this));

        telegramIcon.setOnClickListener(new TelegramClickListener(ActivityMain.this));

        instagramIcon.setOnClickListener(new InstagramClickListener(ActivityMain.this));
    }

    public final void updateMessageBadge() {
        // A new helper is built on each call; the dbVersion string resource must parse as an
        // integer, or Integer.valueOf throws NumberFormatException.
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(ActivityMain.this, Integer.valueOf(getString(R.string.dbVersion)));
        // false is passed here and true in updateSpecialMessageBadge, which splits general from
        // special unread messages.
        ArrayList<MessageItem> unreads = databaseHelper.getUnreadMessages(false);

        if (unreads.size() > 0) {
            toggleNewMessage.setVisibility(View.VISIBLE);
            // For example, 3 unread messages give the text "3" followed by the new-message label.
            newMessageText.setText(unreads.size() + " پیام جدید");

            // Scales from 0 to 1.2 around the view's centre over 1000 ms, then reverses, repeating
            // without end, so the badge pulses until the else branch cancels it.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.2f, 0, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
            scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);

            toggleNewMessage.setAnimation(scaleAnimation);
        } else {
            // getAnimation is null if no pulse was ever set, so the cancel is guarded.
            if (toggleNewMessage.getAnimation() != null) {
                toggleNewMessage.getAnimation().cancel();
            }
            toggleNewMessage.setVisibility(View.GONE);
            newMessageText.setText("");
        }
    }

    public final void updateSpecialMessageBadge() {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(ActivityMain.this, Integer.valueOf(getString(R.string.dbVersion)));
        // Only the count matters here; special messages get an icon but no count text.
        ArrayList<MessageItem> unreads = databaseHelper.getUnreadMessages(true);

        if (unreads.size() > 0) {
            specialMessageToggle.setVisibility(View.VISIBLE);

            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.2f, 0, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
            scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);

            specialMessageToggle.setAnimation(scaleAnimation);
            // The same animation object is also assigned to the drawer toggle badge.
            toggleNewMessage.setAnimation(scaleAnimation);
        } else {
            if (specialMessageToggle.getAnimation() != null) {
                specialMessageToggle.getAnimation().cancel();
            }
            // The special icon is hidden, but the animation assigned to the toggle badge above is
            // not cancelled here.
            specialMessageToggle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Registered in onCreate; a destroyed screen takes no more broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
