/*
 * Tests of where ActivitySplash leads at start. Depending on the account state, paid time,
 * network, server and version settings, it opens login, pay, main or the messages screen, or shows
 * an error or update dialog. Each test first prepares the Store and preferences, then builds the
 * splash activity. It then waits either for the next started activity's intent or for the dialog
 * to show a given text. A paid start also syncs the catalogue into the app database and stores the
 * "lastUpdate" it reached, so a later start applies only rows changed after that point.
 */
package ir.miteTor.padidehsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.database.AppDatabaseHelper;
import ir.miteTor.padidehsun.Activities.ActivityLogin;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivityMessages;
import ir.miteTor.padidehsun.Activities.ActivityPay;
import ir.miteTor.padidehsun.Activities.ActivitySplash;
import ir.miteTor.padidehsun.Services.MyService;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import stubs.server.Server;
import stubs.server.Store;

/** The start: ActivitySplash's check with splash2.php, its catalogue sync and its error dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Account number used by tests that sign in; tests that do not call loggedIn start signed out.
     */
    private static final String PHONE = "09120000007";
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Each test begins with a fresh host and no account signed in.
        store = TestHost.start();
    }

    private ActivitySplash splash(Intent intent) {
        // setup() carries the activity through create, start and resume, so the start check begins
        // right away; a null intent is the plain launcher start.
        return Robolectric.buildActivity(ActivitySplash.class, intent).setup().get();
    }

    /** Waits for the activity the app starts next and returns its intent. */
    private static Intent started() {
        // The one-element array lets the lambda keep the first non-null intent it polled, so the
        // caller gets the same intent that ended the wait.
        Intent[] next = new Intent[1];
        assertTrue(TestHost.idleUntil(() -> (next[0] = TestHost.nextStarted()) != null, 10000));
        return next[0];
    }

    private static void assertOpens(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static boolean dialogShows(ActivitySplash splash, String text) {
        // Polls for the dialog to be visible with exactly this text, up to the 10000 limit, and
        // returns the result for the caller to assert.
        return TestHost.idleUntil(() -> splash.dialogLayout.getVisibility() == View.VISIBLE
                && splash.dialogText.getText().toString().equals(text), 10000);
    }

    private static AppDatabaseHelper db() {
        return new AppDatabaseHelper(TestHost.app(), 1);
    }

    private void loggedIn(boolean paid) {
        // Without paid time the start goes to pay; with givePaidTime(PHONE, 30) it goes on to the
        // sync and main.
        TestHost.loggedIn(PHONE, store.addAccount(PHONE, "pass1234", TestHost.IMEI));
        if (paid) {
            store.givePaidTime(PHONE, 30);
        }
    }

    private static void change(Map<String, Object> row, String key, Object value, long lastUpdate) {
        // Both keys are written while holding the monitor of Server.store(), so code that locks on
        // it sees the new value and its lastUpdate together.
        synchronized (Server.store()) {
            row.put(key, value);
            row.put("lastUpdate", lastUpdate);
        }
    }

    @Test
    public void loggedOutStartOpensLogin() {
        splash(null);
        assertOpens(ActivityLogin.class, started());
    }

    @Test
    public void accountWithoutPaidTimeOpensPay() {
        loggedIn(false);
        splash(null);
        Intent pay = started();
        assertOpens(ActivityPay.class, pay);
        assertEquals(Store.stamp(store.account(PHONE).paidUntil), pay.getStringExtra("expire"));
    }

    @Test
    public void paidStartSyncsCatalogueAndOpensMain() {
        loggedIn(true);
        splash(null);
        assertOpens(ActivityMain.class, started());
        assertEquals(MyService.class.getName(), shadowOf(TestHost.app()).getNextStartedService().getComponent().getClassName());
        assertEquals(Store.stamp(store.account(PHONE).paidUntil), TestHost.prefs().getString("expire", null));
        assertEquals(1700000380L, TestHost.prefs().getLong("lastUpdate", 0));
        assertEquals("کرم آبرسان گل سرخ", db().getProduct(1).name);
        assertTrue(db().getProduct(1).isExist);
        assertFalse(db().getProduct(2).isExist);
        assertEquals(0, db().getProduct(6).id);
        assertEquals(3, db().getProductCategories().size());
        assertEquals("رژیم بر پایه مزاج", db().getService(3).name);

        // Changed rows come again (newer than the lastupdate sent): update, and delete by active 0.
        change(store.catalogue("kala").get(0), "name", "کرم تازه", 1700000400L);
        change(store.catalogue("kala").get(2), "active", 0L, 1700000410L);
        change(store.catalogue("service").get(1), "active", 0L, 1700000420L);
        change(store.catalogue("kala-cate").get(0), "active", 0L, 1700000430L);
        // This row's lastUpdate of 1700000100 is older than the stored 1700000380, so the rename
        // is never sent again and product 2 keeps its name.
        change(store.catalogue("kala").get(1), "name", "بی تغییر", 1700000100L);
        // A "messageID" extra of 2 sends the start to ActivityMessages with the same id.
        splash(new Intent().putExtra("messageID", 2));
        Intent messages = started();
        assertOpens(ActivityMessages.class, messages);
        assertEquals(2, messages.getIntExtra("messageID", -1));
        // Rows with active 0 are removed: product 3 and service 2 read back with id 0, and the
        // categories drop from 3 to 2. The new lastUpdate, 1700000430, is the largest of the
        // changed rows (400, 410, 420, 430).
        assertEquals("کرم تازه", db().getProduct(1).name);
        assertEquals("ژل شست و شوی چای سبز", db().getProduct(2).name);
        assertEquals(0, db().getProduct(3).id);
        assertEquals(0, db().getService(2).id);
        assertEquals(2, db().getProductCategories().size());
        assertEquals(1700000430L, TestHost.prefs().getLong("lastUpdate", 0));
    }

    @Test
    public void deactiveAndErrorsClearTheSession() {
        loggedIn(true);
        splash(null);
        assertOpens(ActivityMain.class, started());
        store.setActive(PHONE, false);
        ActivitySplash splash = splash(null);
        assertTrue(dialogShows(splash, "اکانت شما غیر فعال شده است"));
        assertOpens(ActivityLogin.class, started());
        assertNull(TestHost.prefs().getString("sec", null));
        assertEquals(0, db().getProduct(1).id);

        TestHost.loggedIn(PHONE, "another-session");
        splash = splash(null);
        assertTrue(dialogShows(splash, "این اکانت در گوشی دیگری ثبت شده است لطفا مجددا وارد شوید"));
        assertNull(TestHost.prefs().getString("sec", null));
        splash.tryButton.performClick();
        assertOpens(ActivityLogin.class, started());
    }

    @Test
    public void noNetworkOrNoServerShowsRetryDialog() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        NetworkInfo network = manager.getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        ActivitySplash splash = splash(null);
        assertTrue(dialogShows(splash, "لطفا اتصال به اینترنت خود را بررسی نمایید"));
        connectivity.setActiveNetworkInfo(network);
        splash.tryButton.performClick();
        assertOpens(ActivityLogin.class, started());

        Server.stop();
        try {
            splash = splash(null);
            assertTrue(dialogShows(splash, "خطایی پیش آمده است لطفا مجددا تلاش نمایید"));
        } finally {
            Server.start();
        }
        splash.tryButton.performClick();
        assertOpens(ActivityLogin.class, started());
        splash.exitButton.performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDialogForcesOrOffersTheUpdate() {
        store.settings.put("minVersion", "30");
        ActivitySplash splash = splash(null);
        assertTrue(dialogShows(splash, "اپلیکیشن نمونه آپدیت شده است لطفا آن را آپدیت نمایید"));
        assertEquals("خروج", splash.exitButton.getText().toString());
        splash.tryButton.performClick();
        Intent site = TestHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://shop.example/", site.getDataString());
        splash.exitButton.performClick();
        assertTrue(splash.isFinishing());

        store.settings.put("minVersion", "20");
        store.settings.put("appVersion", "30");
        splash = splash(null);
        assertTrue(dialogShows(splash, "اپلیکیشن نمونه آپدیت شده است لطفا آن را آپدیت نمایید"));
        assertEquals("بیخیال", splash.exitButton.getText().toString());
        splash.exitButton.performClick();
        assertOpens(ActivityLogin.class, started());
    }
}
