/*
 * Checks the main screen of a logged-in account with paid time under Robolectric. setUp registers
 * the account on the server store, logs it in and runs the splash sync, so each test starts with
 * synced local data and stored session prefs. Each test builds its own ActivityMain, drives its
 * views directly and reads what it started through TestHost.nextStarted, which hands back started
 * intents in order. Drawer moves are waited on by drawing the window, because the slide only
 * advances as frames are drawn.
 */
package ir.miteTor.padidehsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.database.AppDatabaseHelper;
import ir.miteTor.padidehsun.Activities.*;
import ir.miteTor.padidehsun.Services.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

/**
 * The main screen, started as the splash starts it after a paid account's sync: account rows, the
 * right-side drawer, the exit question, the tiles and drawer entries, the personal card, the
 * links and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static final String PHONE = "09120000027";
    private Store store;

    @Before
    public void setUp() throws Exception {
        // The store must hold the account, its name, plan flags and paid time before syncToMain,
        // because the splash sync copies them into the app; changing the store afterwards would
        // not reach ActivityMain.
        store = TestHost.start();
        TestHost.loggedIn(PHONE, store.addAccount(PHONE, "pass1234", TestHost.IMEI));
        store.account(PHONE).name = "مریم رضایی";
        store.setPlanFlags(PHONE, "010");
        store.givePaidTime(PHONE, 30);
        TestHost.syncToMain();
    }

    private static ActivityMain main() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // receivers exist when the test touches them.
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Runs the drawer's slide (which moves as the window is drawn) until it is open or shut. */
    private static boolean drawerEnds(ActivityMain main, boolean open) {
        Bitmap bitmap = Bitmap.createBitmap(main.drawerLayout.getWidth(), main.drawerLayout.getHeight(), Bitmap.Config.ARGB_8888);
        return TestHost.idleUntil(() -> {
            // Drawing the decor view on each round is what pushes the slide forward; without it
            // the drawer could stay part-way until the limit runs out.
            main.getWindow().getDecorView().draw(new Canvas(bitmap));
            // Both checks must match: for open, the drawer is open and visible; for shut, it is
            // neither, which rules out a drawer that is still sliding.
            return main.drawerLayout.isDrawerOpen(Gravity.RIGHT) == open && main.drawerLayout.isDrawerVisible(Gravity.RIGHT) == open;
        }, 3000);
    }

    @Test
    public void showsAccountDrawerAndExitQuestion() {
        ActivityMain main = main();
        String stamp = Store.stamp(store.account(PHONE).paidUntil);
        assertEquals("مریم رضایی", text(main.nameText));
        // The expected text splits the first twelve characters of the stamp into groups of 4, 2,
        // 2, 2 and 2, joined by "/", "/", a space and ":", so a stamp "abcdefghijkl" must show as
        // "abcd/ef/gh ij:kl".
        assertEquals(stamp.substring(0, 4) + "/" + stamp.substring(4, 6) + "/" + stamp.substring(6, 8) + " "
                + stamp.substring(8, 10) + ":" + stamp.substring(10, 12), text(main.expireText));
        assertEquals("عضویت در نمونه‌سرا", text(main.registerText));

        main.toggleButton.performClick();
        assertTrue(drawerEnds(main, true));
        main.toggleButton.performClick();
        assertTrue(drawerEnds(main, false));
        main.toggleButton.performClick();
        assertTrue(drawerEnds(main, true));
        // Back while the drawer is open only closes it; the exit dialog stays GONE, as the next
        // assert checks.
        main.onBackPressed();
        assertTrue(drawerEnds(main, false));
        assertEquals(View.GONE, main.exitDialog.getVisibility());

        main.onBackPressed();
        assertEquals(View.VISIBLE, main.exitDialog.getVisibility());
        main.noButton.performClick();
        assertEquals(View.GONE, main.exitDialog.getVisibility());
        // Back shows the question again so that yes can be pressed; yes is what finishes the
        // activity.
        main.onBackPressed();
        main.yesButton.performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tilesAndDrawerEntriesOpenTheirScreens() {
        Object[][] entries = {
                {R.id.AMain_layout_products, ActivityProducts.class},
                {R.id.FProductCategory_services, ActivityServices.class},
                {R.id.AMain_layout_exam, ActivityExams.class},
                {R.id.AMain_layout_summary, ActivityLearnCategory.class},
                {R.id.AMain_layout_yaddasht, ActivityYaddasht.class},
                {R.id.AMain_layout_agahi, ActivityAgahi.class},
                {R.id.navigation_messages, ActivityMessages.class},
                {R.id.navigation_specialMessage, ActivitySpecialMessage.class},
                {R.id.navigation_feddback, ActivityFeedBack.class},
                {R.id.navigation_changeDetails, ActivityChangeDetail.class},
                {R.id.navigation_register, ActivityRequest.class},
        };
        for (Object[] entry : entries) {
            // A fresh ActivityMain for each entry, since every click finishes the screen it was
            // made on.
            ActivityMain main = main();
            main.findViewById((Integer) entry[0]).performClick();
            // nextStarted takes the next intent started on the app, so each click is matched
            // against its own start.
            assertEquals(((Class<?>) entry[1]).getName(), TestHost.nextStarted().getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void personalCardAndLinks() {
        ActivityMain main = main();
        main.layoutPersonalCard.performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("مریم رضایی", text(card.findViewById(R.id.dialogPersonlly_name)));
        assertEquals("تلفن: " + PHONE, text(card.findViewById(R.id.dialogPersonlly_phone)));
        assertEquals("سرپرست تیم ستاره", text(card.findViewById(R.id.dialogPersonlly_post)));

        main.telegramIcon.performClick();
        Intent telegram = TestHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals(main.getString(R.string.telegram), telegram.getDataString());
        main.instagramIcon.performClick();
        assertEquals(main.getString(R.string.instagram), TestHost.nextStarted().getDataString());
    }

    @Test
    public void aDestroyedMainScreenTakesNoMoreBroadcasts() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        controller.pause().stop().destroy();
        // A known text is set first, so any handler still reacting to the broadcast would replace
        // it and fail the assert.
        main.newMessageText.setText("بدون تغییر");
        // sendBroadcastSync delivers on the calling thread before returning, so no idling is
        // needed before the check.
        LocalBroadcastManager.getInstance(TestHost.app()).sendBroadcastSync(new Intent("receiveNewMessage"));
        assertEquals("بدون تغییر", text(main.newMessageText));
    }

    @Test
    public void logoutClearsSessionAndTables() {
        ActivityMain main = main();
        // The splash sync stored product 1, so its lookup returns id 1; after logout the same
        // lookup returns id 0, which is how this test detects the emptied table.
        assertEquals(1, new AppDatabaseHelper(main, 1).getProduct(1).id);
        main.exitLayout.performClick();
        assertEquals(MyService.class.getName(), shadowOf(TestHost.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, new AppDatabaseHelper(main, 1).getProduct(1).id);
        // Every stored preference, the session included, must be gone, and the next start is the
        // splash.
        assertTrue(TestHost.prefs().getAll().isEmpty());
        assertEquals(ActivitySplash.class.getName(), TestHost.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
