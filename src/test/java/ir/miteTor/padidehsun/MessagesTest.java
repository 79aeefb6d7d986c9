/*
 * Checks message handling end to end. setUp adds an account and one personal message to the server
 * store, and poll starts MyService so that its sync writes the server's messages into the local
 * database. Tests then read that database through AppDatabaseHelper, the notifications posted on
 * the NotificationManager shadow, and the list screens of ActivityMessages and
 * ActivitySpecialMessage. The service controller is kept in a field so tearDown can destroy it;
 * tests that never poll leave it null.
 */
package ir.miteTor.padidehsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.AppDatabaseHelper;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivityMessages;
import ir.miteTor.padidehsun.Activities.ActivitySpecialMessage;
import ir.miteTor.padidehsun.Activities.ActivitySplash;
import ir.miteTor.padidehsun.Services.MyService;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.server.Server;
import stubs.server.Store;

/**
 * Messages: MyService's poll of serviceM1.php (stored messages, notifications, badges), the list of
 * ActivityMessages (open, delete) and the special messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private static final String PHONE = "09120000017";
    private Store store;
    /**
     * Id of the personal message; the service posts its notification under this id cast to int and
     * puts it into that notification's open intent as messageID.
     */
    private long privateId;
    private ServiceController<MyService> service;

    @Before
    public void setUp() throws Exception {
        store = TestHost.start();
        TestHost.loggedIn(PHONE, store.addAccount(PHONE, "pass1234", TestHost.IMEI));
        // Added before any poll, so the first sync carries this message along with the rest of the
        // store's message catalogue.
        privateId = store.addMessage(PHONE, "پیام شخصی", "متن پیام شخصی", "1", "new");
    }

    @After
    public void tearDown() {
        // Only set once poll has run, hence the null check.
        if (service != null) {
            service.destroy();
        }
    }

    private static AppDatabaseHelper db() {
        // A new helper on each call reads the current state of the same database, version 1, so
        // assertions see rows the service wrote in the meantime.
        return new AppDatabaseHelper(TestHost.app(), 1);
    }

    /** Starts the service as the splash does (its thread polls at once) and waits until the reply is stored. */
    private void poll() {
        // create and startCommand start the service as the splash does; its sync runs off the main
        // thread, so the reply has to be waited for.
        service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // One stored special message, read with getMessages(true), is taken as the sign that the
        // reply has been saved; the wait gives up after its 10000 limit.
        assertTrue(TestHost.idleUntil(() -> db().getMessages(true).size() == 1, 10000));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static RecyclerView list(android.app.Activity activity, int id) {
        // The wait's result is ignored: after the 2000 limit the view is returned as it is,
        // possibly null or empty, and the caller's asserts report that.
        TestHost.idleUntil(() -> activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getChildCount() > 0, 2000);
        return activity.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void servicePollStoresMessagesNotifiesAndRefreshesBadges() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The badge starts empty because nothing has been polled yet.
        assertEquals("", main.newMessageText.getText().toString());
        poll();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals(3, db().getMessages(false).size());
        assertEquals(2, db().getUnreadMessages(false).size());
        // The stored messageLastUpdate must equal the date of entry 4 of the message catalogue; it
        // is the stamp the next sync compares against.
        assertEquals(Long.parseLong((String) store.catalogue("message").get(4).get("date")), TestHost.prefs().getLong("messageLastUpdate", 0));
        Notification notification = notifications().getNotification((int) privateId);
        assertEquals("یک پیام خصوصی از شرکت نمونه", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("متن پیام شخصی", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivitySplash.class.getName(), open.getComponent().getClassName());
        assertEquals(privateId, open.getIntExtra("messageID", -1));
        // Nothing is posted under id 1 while something is posted under privateId, so not every
        // stored message gets a notification.
        assertNull(notifications().getNotification(1));
        // The badge is refreshed later, so it is waited for; its count matches the two unread
        // messages asserted above.
        assertTrue(TestHost.idleUntil(() -> main.newMessageText.getText().toString().equals("2 پیام جدید"), 5000));
        assertEquals(View.VISIBLE, main.specialMessageToggle.getVisibility());

        // A message that comes back with active 0 is deleted and its notification cancelled.
        Map<String, Object> row = store.catalogue("message").get(1);
        // The row is changed under the lock on Server.store(), so a request being served never
        // sees the change half done.
        synchronized (Server.store()) {
            row.put("active", 0L);
            // The date is set one past the stored stamp, so the next sync treats the row as newer
            // and fetches it again.
            row.put("date", String.valueOf(TestHost.prefs().getLong("messageLastUpdate", 0) + 1));
        }
        // Called directly on the running service to run one more sync without restarting it.
        MyService.syncWithServer(service.get());
        // Three stored messages drop to two once the inactive row has arrived.
        assertTrue(TestHost.idleUntil(() -> db().getMessages(false).size() == 2, 10000));
        assertNull(notifications().getNotification(2));
    }

    @Test
    public void openingAMessageMarksItReadAndDeletingRemovesIt() {
        poll();
        ActivityMessages messages = Robolectric.buildActivity(ActivityMessages.class).setup().get();
        RecyclerView list = list(messages, R.id.FMessages_rv);
        assertEquals(3, list.getChildCount());
        // Row 1 is the second shown message, which starts unread with its new marker visible.
        View row = list.getChildAt(1);
        assertEquals("تخفیف ویژه", text(row, R.id.itemRvMessages_titr));
        assertEquals("2024/01/15  09:00", text(row, R.id.itemRvMessages_date));
        assertEquals(View.VISIBLE, row.findViewById(R.id.itemRvMessages_new).getVisibility());

        row.performClick();
        // The click opens the message page in the same activity; its text view exists only after
        // that, hence the wait.
        TestHost.idleUntil(() -> messages.findViewById(R.id.FShowMessage_text) != null, 2000);
        assertEquals("تا پایان هفته همه محصولات مراقبت پوست ده درصد تخفیف دارند.",
                ((TextView) messages.findViewById(R.id.FShowMessage_text)).getText().toString());
        // Opening the message marks it read, dropping unread from 2 to 1, and cancels the
        // notification with id 2.
        assertEquals(1, db().getUnreadMessages(false).size());
        assertNull(notifications().getNotification(2));

        messages.onBackPressed();
        // Back rebuilds the list, so the RecyclerView and the row are looked up again; the marker
        // is now INVISIBLE, not GONE.
        list = list(messages, R.id.FMessages_rv);
        row = list.getChildAt(1);
        assertEquals("2024/01/15  09:00", text(row, R.id.itemRvMessages_date));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.itemRvMessages_new).getVisibility());

        // A long click opens the selection dialog; yes deletes the row from the database and hides
        // the dialog.
        row.performLongClick();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.AMessages_dialog_select).getVisibility());
        messages.findViewById(R.id.AMessages_dialog_select_yes).performClick();
        assertEquals(View.GONE, messages.findViewById(R.id.AMessages_dialog_select).getVisibility());
        assertEquals(2, db().getMessages(false).size());
        // The lambda needs an effectively final variable, and list was reassigned above, so it is
        // copied into shown.
        RecyclerView shown = list;
        assertTrue(TestHost.idleUntil(() -> shown.getChildCount() == 2, 2000));
        // After the deletion, the row that was third moves up to position 1.
        assertEquals("خوش آمدید", text(list.getChildAt(1), R.id.itemRvMessages_titr));
    }

    @Test
    public void notificationExtraOpensTheMessage() {
        poll();
        // The extra carries the same int id that the notification's intent uses, so the activity
        // opens that message at once, with no list click.
        Intent intent = new Intent(TestHost.app(), ActivityMessages.class).putExtra("messageID", (int) privateId);
        ActivityMessages messages = Robolectric.buildActivity(ActivityMessages.class, intent).setup().get();
        assertEquals("متن پیام شخصی", ((TextView) messages.findViewById(R.id.FShowMessage_text)).getText().toString());
        // Opening through the extra also marks the message read, leaving one unread.
        assertEquals(1, db().getUnreadMessages(false).size());
    }

    @Test
    public void specialMessagesListAndOpen() {
        poll();
        ActivitySpecialMessage special = Robolectric.buildActivity(ActivitySpecialMessage.class).setup().get();
        RecyclerView list = list(special, R.id.FSpecialMessage_rv);
        assertEquals(1, list.getChildCount());
        assertEquals("پیام ویژه اعضا", text(list.getChildAt(0), R.id.itemRvMessages_titr));
        list.getChildAt(0).performClick();
        TestHost.idleUntil(() -> special.findViewById(R.id.FShowMessage_text) != null, 2000);
        assertEquals("جلسه ماهانه اعضا پنجشنبه برگزار می شود.",
                ((TextView) special.findViewById(R.id.FShowMessage_text)).getText().toString());
        // Opening the special message leaves no unread special message but keeps it stored.
        assertEquals(0, db().getUnreadMessages(true).size());
        assertEquals(1, db().getMessages(true).size());
    }
}
