/*
 * Robolectric tests that drive the member screens against a local server: weekly notes, feedback,
 * registering another person, the membership request, the plan grid, profile details, password,
 * avatar and the crash report. setUp starts a fresh host and signs in PHONE. Each test then opens
 * its activity through TestHost.launch, types into its fields, and clicks. It checks the outcome
 * in the Store the server writes to, in shared preferences, or in the app database read through a
 * fresh AppDatabaseHelper. Asynchronous work is awaited by idling the main looper until a
 * condition holds, with a limit of 10000 per wait.
 */
package ir.miteTor.padidehsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppDatabaseHelper;
import app.ui.screens.NoteFragment;
import app.ui.screens.ProfileEditFragment;
import ir.miteTor.padidehsun.Activities.ActivityChangeDetail;
import ir.miteTor.padidehsun.Activities.ActivityFeedBack;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivityPay;
import ir.miteTor.padidehsun.Activities.ActivityRegister;
import ir.miteTor.padidehsun.Activities.ActivityRequest;
import ir.miteTor.padidehsun.Activities.ActivityYaddasht;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;
import stubs.server.Store;

/**
 * Issue 11: weekly notes, feedback, member registration, membership request, plans, profile
 * (details, password, avatar) and the crash report, each from its screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * Number of the account made in setUp; tests expect the server to record it as the sender, the
     * referrer ("moaref") or the owner of the data.
     */
    private static final String PHONE = "09120000011";
    /**
     * Store handed back by TestHost.start(); tests read what the server received from it and
     * change it (decideRequest, givePaidTime, account fields) to steer what the screens load next.
     */
    private Store store;

    /**
     * Runs before each test, so every test begins with a newly started host and an account whose
     * value from addAccount is passed to TestHost.loggedIn, which means the screens open already
     * signed in as PHONE.
     */
    @Before
    public void setUp() throws Exception {
        store = TestHost.start();
        TestHost.loggedIn(PHONE, store.addAccount(PHONE, "pass1234", TestHost.IMEI));
    }

    /**
     * Builds an explicit intent on the application context, so the activity starts without extras.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(TestHost.app(), type));
    }

    /**
     * The cast is unchecked: the caller's target type decides it, so a wrong type shows up as a
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            return (T) TestHost.launch(intent);
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so the test fails without each test having to declare
            // the checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Fails the test when idleUntil returns false, which happens when the condition is still false
     * after the 10000 limit.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        assertTrue(TestHost.idleUntil(condition, 10000));
    }

    /**
     * A new helper on each call, with version 1, reading the same app database that the screens
     * write to.
     */
    private static AppDatabaseHelper db() {
        return new AppDatabaseHelper(TestHost.app(), 1);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The screen went back to the main screen, as every screen here does. */
    private static void assertBackToMain(Activity activity) {
        // Both checks must hold: the next started intent must target ActivityMain, and the screen
        // must be finishing itself rather than staying under it.
        Intent next = TestHost.nextStarted();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // ------------------------------------------------------------------ weekly notes

    private static NoteFragment openDay(ActivityYaddasht notes, int dayView) {
        // Clicking a day cell swaps the day list for a NoteFragment. The wait ends only when that
        // fragment is resumed and the FYaddashtHa_jome cell has left the view tree, so the list is
        // truly gone.
        notes.findViewById(dayView).performClick();
        waitFor(() -> notes.noteFragment != null && notes.noteFragment.isResumed()
                && notes.findViewById(R.id.FYaddashtHa_jome) == null);
        return notes.noteFragment;
    }

    private static void assertDayList(ActivityYaddasht notes) {
        // The day list counts as back when the note's FYaddasht_text view is gone and the day
        // cells are present again; pageNum 0 marks that list, and 1 marks the note page (see the
        // unsaved-note test).
        waitFor(() -> notes.findViewById(R.id.FYaddasht_text) == null && notes.findViewById(R.id.FYaddashtHa_jome) != null);
        assertEquals(0, notes.pageNum);
    }

    /**
     * Saving from the FYaddashtHa_seShanbe cell writes note row 3. The FYaddashtHa_shanbe cell
     * then shows an empty input, so notes are kept per day. Reopening row 3 loads the text, and a
     * second save overwrites that row instead of adding a new one.
     */
    @Test
    public void noteIsSavedForItsDayAndLoadedAgain() {
        ActivityYaddasht notes = open(ActivityYaddasht.class);
        NoteFragment tuesday = openDay(notes, R.id.FYaddashtHa_seShanbe);
        assertEquals("یادداشت سه‌شنبه", text(tuesday.dayText));
        assertEquals("", text(tuesday.noteInput));
        tuesday.noteInput.setText("خرید کرم گل سرخ");
        tuesday.saveButton.performClick();
        // ShadowToast.showedToast is checked at once, with no wait, so the save and its toast
        // happen during the click itself.
        assertTrue(ShadowToast.showedToast("با موفقیت ذخیره شد"));
        assertEquals("خرید کرم گل سرخ", db().getNoteText(3));

        notes.onBackPressed();
        assertDayList(notes);
        assertEquals("", text(openDay(notes, R.id.FYaddashtHa_shanbe).noteInput));
        notes.onBackPressed();
        assertDayList(notes);
        NoteFragment again = openDay(notes, R.id.FYaddashtHa_seShanbe);
        assertEquals("خرید کرم گل سرخ", text(again.noteInput));
        again.noteInput.setText("خرید شامپو");
        again.saveButton.performClick();
        assertEquals("خرید شامپو", db().getNoteText(3));
        notes.onBackPressed();
        assertDayList(notes);
        // The list's own back view, not onBackPressed, is what leaves the notes screen for main.
        notes.findViewById(R.id.FYaddashtHa_back).performClick();
        assertBackToMain(notes);
    }

    /**
     * The first version is saved and a second is typed but not saved. Both onBackPressed and the
     * FYaddasht_back view then raise the confirm dialog. Cancel hides it and stays on page 1,
     * while exit leaves with the unsaved text dropped, so row 6 and the reopened note still hold
     * the first version.
     */
    @Test
    public void unsavedNoteAsksBeforeItIsDropped() {
        ActivityYaddasht notes = open(ActivityYaddasht.class);
        NoteFragment friday = openDay(notes, R.id.FYaddashtHa_jome);
        friday.noteInput.setText("نسخه اول");
        friday.saveButton.performClick();
        friday.noteInput.setText("نسخه دوم");

        notes.onBackPressed();
        assertEquals(View.VISIBLE, friday.dialogLayout.getVisibility());
        friday.cancelButton.performClick();
        assertEquals(View.GONE, friday.dialogLayout.getVisibility());
        assertEquals(1, notes.pageNum);

        notes.findViewById(R.id.FYaddasht_back).performClick();
        assertEquals(View.VISIBLE, friday.dialogLayout.getVisibility());
        friday.exitButton.performClick();
        assertDayList(notes);
        assertEquals("نسخه اول", db().getNoteText(6));
        assertEquals("نسخه اول", text(openDay(notes, R.id.FYaddashtHa_jome).noteInput));
    }

    // ------------------------------------------------------------------ feedback

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        // A sent message shows the success toast and is stored as a feedback with the account
        // phone and the text, after which the screen returns to main.
        ActivityFeedBack feedback = open(ActivityFeedBack.class);
        feedback.messageText.setText("ارسال سفارش سریع بود");
        feedback.sendButton.performClick();
        assertTrue(TestHost.toastShows("نظر شما با موفقیت ثبت شد"));
        Map<String, String> sent = store.feedbacks().get(0);
        assertEquals(PHONE, sent.get("phone"));
        assertEquals("ارسال سفارش سریع بود", sent.get("text"));
        assertBackToMain(feedback);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // An empty message puts an error on the field and keeps the send button visible.
        ActivityFeedBack feedback = open(ActivityFeedBack.class);
        feedback.sendButton.performClick();
        assertEquals("این فیلد نباید خالی باشد", String.valueOf(feedback.messageText.getError()));
        assertEquals(View.VISIBLE, feedback.sendButton.getVisibility());
        // A condition that is never true turns idleUntil into a fixed 500 wait, long enough for
        // any request that had been started to reach the server before the store is checked.
        TestHost.idleUntil(() -> false, 500);
        assertTrue(store.feedbacks().isEmpty());
        assertFalse(feedback.isFinishing());
    }

    // ------------------------------------------------------------------ member registration

    private static ActivityRegister register(String name, String phone, String code, String address) {
        // Fills the four fields and clicks register without waiting; callers wait for the outcome
        // through the toast or the field errors.
        ActivityRegister register = open(ActivityRegister.class);
        register.nameField.setText(name);
        register.phoneField.setText(phone);
        register.codeField.setText(code);
        register.addressField.setText(address);
        register.registerButton.performClick();
        return register;
    }

    /**
     * The server records the person's data with the signed-in PHONE as "moaref" and the code as
     * "codemarket". A second attempt with the same phone and a different code is refused by the
     * server with a toast, the screen stays open, and the stored count stays 1.
     */
    @Test
    public void memberRegistersSomeoneOnceOnly() {
        ActivityRegister first = register("رضا احمدی", "09351234567", "1234567890", "تهران، خیابان آزادی");
        assertTrue(TestHost.toastShows("با موفقیت ثبت شد و اطلاعات کاربری به شماره ثبت نام شده ارسال میگردد"));
        Map<String, String> sent = store.registrations().get(0);
        assertEquals("09351234567", sent.get("phone"));
        assertEquals("رضا احمدی", sent.get("name"));
        assertEquals(PHONE, sent.get("moaref"));
        assertEquals("1234567890", sent.get("codemarket"));
        assertEquals("تهران، خیابان آزادی", sent.get("address"));
        assertBackToMain(first);

        ActivityRegister again = register("رضا احمدی", "09351234567", "1234567899", "");
        assertTrue(TestHost.toastShows("این شماره یا کد بازاریابی قبلا ثبت شده است"));
        assertFalse(again.isFinishing());
        assertEquals(1, store.registrations().size());
    }

    @Test
    public void shortMarketingCodeAndWrongPhoneAreRefused() {
        // "0935123456" has 10 digits and "123456789" has 9, so both fields get an error at once.
        ActivityRegister register = register("رضا", "0935123456", "123456789", "");
        assertEquals("شماره همراه وارد شده اشتباه است", String.valueOf(register.phoneField.getError()));
        assertEquals("کد بازاریابی حداقل 10 رقمی است", String.valueOf(register.codeField.getError()));
        // "08351234567" has 11 digits but still gets the phone error, while the 10-digit code
        // clears its own error. The phone check therefore looks at more than the length, and
        // nothing is sent while either field is wrong.
        register.phoneField.setText("08351234567");
        register.codeField.setText("1234567890");
        register.registerButton.performClick();
        assertEquals("شماره همراه وارد شده اشتباه است", String.valueOf(register.phoneField.getError()));
        TestHost.idleUntil(() -> false, 500);
        assertTrue(store.registrations().isEmpty());
        assertEquals(View.VISIBLE, register.registerButton.getVisibility());
    }

    // ------------------------------------------------------------------ membership request

    private static ActivityRequest requestScreen(String buttonText) {
        ActivityRequest request = open(ActivityRequest.class);
        // The request screen loads its state from the server first; the label of the send button,
        // checked once the progress bar is gone, tells which state was shown.
        waitFor(() -> request.progressBar.getVisibility() == View.GONE);
        assertEquals(buttonText, text(request.sendButton));
        return request;
    }

    private static void send(ActivityRequest request, String info) {
        request.infoField.setText(info);
        request.sendButton.performClick();
        // A send counts as done when the button label changes to the confirmation text.
        waitFor(() -> text(request.sendButton).equals("درخواست شما ثبت شد"));
    }

    /**
     * After a send, reopening the screen shows the pending label, the sent info in a disabled
     * field, and requestDate formatted from fixed positions. For example, its first 4 characters,
     * then characters 4–6 and 6–8 joined by "/", then 8–10 and 10–12 joined by ":". Approval on
     * the server makes the next opening show a toast, set the isBadran preference to true and go
     * back to main.
     */
    @Test
    public void requestIsSentShownPendingAndApprovalMakesAMember() {
        ActivityRequest request = requestScreen("ثبت درخواست");
        assertEquals("شما تا کنون درخواستی ثبت نکرده اید", text(request.stateText));
        send(request, "نماینده فروش در شیراز هستم");
        assertEquals("نماینده فروش در شیراز هستم", store.memberRequests().get(0).get("info"));

        String date = store.account(PHONE).requestDate;
        ActivityRequest pending = requestScreen("در حال انتظار");
        assertEquals("شما در تاریخ " + date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8)
                + " " + date.substring(8, 10) + ":" + date.substring(10, 12) + " در خواست داده اید و در حال بررسی می باشد",
                text(pending.stateText));
        assertEquals("نماینده فروش در شیراز هستم", text(pending.infoField));
        assertFalse(pending.infoField.isEnabled());

        store.decideRequest(PHONE, true);
        ActivityRequest approved = open(ActivityRequest.class);
        assertTrue(TestHost.toastShows("در خواست شما تایید شده است"));
        assertTrue(TestHost.prefs().getBoolean(approved.getString(R.string.isBadran), false));
        assertBackToMain(approved);
    }

    @Test
    public void rejectedRequestIsShownAndCanBeSentAgain() {
        // After a rejection the label asks for a new request. Sending again adds a second stored
        // request and leaves the account's requestState and badran both at 0.
        send(requestScreen("ثبت درخواست"), "درخواست اول");
        store.decideRequest(PHONE, false);
        ActivityRequest rejected = requestScreen("درخواست مجدد");
        assertEquals("در خواست قبلی شما رد شده است", text(rejected.stateText));
        send(rejected, "درخواست دوم");
        assertEquals(2, store.memberRequests().size());
        assertEquals(0, store.account(PHONE).requestState);
        assertEquals(0, store.account(PHONE).badran);
    }

    // ------------------------------------------------------------------ plans

    @Test
    public void plansGridOffersThePlansAndOneIsChosen() {
        // The "expire" extra is passed in by the caller. The grid shows 6 plan cells in 2 columns,
        // with the price and length read from each cell's item views.
        ActivityPay pay = open(new Intent(TestHost.app(), ActivityPay.class).putExtra("expire", "202701010000"));
        RecyclerView grid = pay.planList;
        waitFor(() -> grid.getChildCount() == 6);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("15 روزه", text(grid.getChildAt(0).findViewById(R.id.itemRvPay_time)));
        assertEquals("20000 تومان", text(grid.getChildAt(0).findViewById(R.id.itemRvPay_cost)));
        assertEquals("1 ساله", text(grid.getChildAt(4).findViewById(R.id.itemRvPay_time)));

        // Cell 1 and then cell 3 are clicked, with a 300 wait after each, so each click's
        // rebinding runs. Only cell 3 ends up selected, so a new pick clears the old one and
        // selectedPosition holds a single index.
        grid.getChildAt(1).performClick();
        TestHost.idleUntil(() -> false, 300);
        grid.getChildAt(3).performClick();
        TestHost.idleUntil(() -> false, 300);
        assertEquals(3, pay.adapter.selectedPosition);
        for (int i = 0; i < 6; i++) {
            assertEquals("plan " + i, i == 3, grid.getChildAt(i).isSelected());
        }
    }

    // ------------------------------------------------------------------ profile

    private static ProfileEditFragment profile(ActivityChangeDetail screen) {
        // The edit fragment is ready once it is resumed and its send button is visible again,
        // which also happens after returning from the password page.
        waitFor(() -> screen.editFragment != null && screen.editFragment.isResumed()
                && screen.editFragment.sendButton.getVisibility() == View.VISIBLE);
        return screen.editFragment;
    }

    @Test
    public void profileDetailsAreChangedAfterTheSync() {
        // Account fields are set straight on the Store and paid time is added before syncToMain,
        // so the profile screen reads these values from the app's synced data.
        Store.Account account = store.account(PHONE);
        account.name = "مریم رضایی";
        account.address = "اصفهان";
        account.job = "2";
        store.givePaidTime(PHONE, 30);
        TestHost.syncToMain();

        ActivityChangeDetail screen = open(ActivityChangeDetail.class);
        ProfileEditFragment edit = profile(screen);
        assertEquals("مریم رضایی", text(edit.nameInput));
        assertEquals(PHONE, text(edit.phoneView));
        assertEquals("اصفهان", text(edit.addressInput));
        // A stored job of "2" selects a spinner item and a selection of 3 is saved as "3", so the
        // job is held as the spinner position in text form.
        assertEquals(5, edit.jobSpinner.getCount());
        assertEquals("فروشنده", edit.jobSpinner.getSelectedItem());
        // With nothing changed, the refusal toast appears during the click (checked without a
        // wait) and nothing is sent.
        edit.sendButton.performClick();
        assertTrue(ShadowToast.showedToast("اطلاعات تغییر داده نشده"));

        edit.nameInput.setText("مریم احمدی");
        edit.addressInput.setText("اصفهان، خیابان چهارباغ");
        edit.jobSpinner.setSelection(3);
        edit.sendButton.performClick();
        // A change updates the server account and the name and job preferences, then goes back to
        // main.
        assertTrue(TestHost.toastShows("اطلاعات با موفقیت ثبت شد."));
        assertEquals("مریم احمدی", account.name);
        assertEquals("اصفهان، خیابان چهارباغ", account.address);
        assertEquals("3", account.job);
        assertEquals("مریم احمدی", TestHost.prefs().getString(screen.getString(R.string.name), null));
        assertEquals("3", TestHost.prefs().getString(screen.getString(R.string.job), null));
        assertBackToMain(screen);
    }

    /**
     * Goes from the profile edit page to the password page, fills the old password and the same
     * new value into both new and confirm, and sends without waiting for the result.
     */
    private static ActivityChangeDetail changePassword(String oldPassword, String newPassword) {
        ActivityChangeDetail screen = open(ActivityChangeDetail.class);
        profile(screen).changePassView.performClick();
        waitFor(() -> screen.findViewById(R.id.FChangePass_oldPass) != null);
        ((EditText) screen.findViewById(R.id.FChangePass_oldPass)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.FChangePass_newPass)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.FChangePass_confirmPass)).setText(newPassword);
        screen.findViewById(R.id.FChangePass_send).performClick();
        return screen;
    }

    @Test
    public void passwordIsChanged() {
        // On success the server's password is changed, the screen comes back to the edit fragment,
        // and state is 0.
        ActivityChangeDetail screen = changePassword("pass1234", "newpass99");
        assertTrue(TestHost.toastShows("رمز عبور با موفقیت تغییر داده شد."));
        assertEquals("newpass99", store.account(PHONE).password);
        profile(screen);
        assertEquals(0, screen.state);
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        // A wrong old password is rejected by the server, which shows as an error on that field,
        // and the stored password and the visible send button stay as they were.
        ActivityChangeDetail screen = changePassword("wrong", "newpass99");
        EditText oldPassword = screen.findViewById(R.id.FChangePass_oldPass);
        waitFor(() -> oldPassword.getError() != null);
        assertEquals("پسورد وارد شده اشتباه است", String.valueOf(oldPassword.getError()));
        assertEquals("pass1234", store.account(PHONE).password);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.FChangePass_send).getVisibility());

        // With the server down, a resend shows the generic error toast and brings the send button
        // back. The finally block starts the server again so later tests can still reach it.
        Server.stop();
        try {
            screen.findViewById(R.id.FChangePass_send).performClick();
            assertTrue(TestHost.toastShows("خطایی پیش آمده لطفا مجددا تلاش نمایید"));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.FChangePass_send).getVisibility());
        } finally {
            Server.start();
        }
    }

    @Test
    public void avatarIsPickedUploadedAndDeleted() {
        // The gallery pick needs the read permission and an activity that resolves ACTION_PICK on
        // the images URI; the fake ResolveInfo gives that intent a target.
        shadowOf(TestHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.name = "Gallery";
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.applicationInfo = new ApplicationInfo();
        gallery.activityInfo.applicationInfo.packageName = "com.example.gallery";
        shadowOf(TestHost.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 400×300 bitmap is encoded as PNG and served for the photo URI, while the second URI
        // serves plain text bytes that cannot decode as an image.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(TestHost.app().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        Uri notPicture = Uri.parse("content://media/external/images/media/8");
        shadowOf(TestHost.app().getContentResolver()).registerInputStream(notPicture, new ByteArrayInputStream("text".getBytes()));

        ActivityChangeDetail screen = open(ActivityChangeDetail.class);
        ProfileEditFragment edit = profile(screen);
        edit.avatarImage.performClick();
        // With no picture yet, the avatar dialog opens with its delete button hidden.
        assertEquals(View.VISIBLE, edit.dialogLayout.getVisibility());
        assertEquals(View.GONE, edit.deleteButton.getVisibility());
        edit.selectButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A result that is not a picture uploads nothing, so the account picture stays null.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(notPicture));
        assertNull(store.account(PHONE).picture);
        edit.selectButton.performClick();
        pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(TestHost.toastShows("عکس با موفقیت ثبت شد."));
        // The 400×300 source arrives on the server as 256×256, and the picUrl preference becomes
        // serverAddress + "pics/" + PHONE + ".png".
        Bitmap sent = BitmapFactory.decodeByteArray(store.account(PHONE).picture, 0, store.account(PHONE).picture.length);
        assertEquals(256, sent.getWidth());
        assertEquals(256, sent.getHeight());
        assertEquals(screen.getString(R.string.serverAddress) + "pics/" + PHONE + ".png",
                TestHost.prefs().getString(screen.getString(R.string.picUrl), null));
        assertEquals(View.GONE, edit.dialogLayout.getVisibility());

        // Once a picture exists the delete button shows. Deleting clears the server picture and
        // the picUrl preference, closes the dialog and resets imageLoaded to false.
        edit.avatarImage.performClick();
        assertEquals(View.VISIBLE, edit.deleteButton.getVisibility());
        edit.deleteButton.performClick();
        assertTrue(TestHost.toastShows("عکس با موفقیت حذف شد."));
        assertNull(store.account(PHONE).picture);
        assertNull(TestHost.prefs().getString(screen.getString(R.string.picUrl), null));
        assertEquals(View.GONE, edit.dialogLayout.getVisibility());
        assertFalse(edit.imageLoaded);
    }

    // ------------------------------------------------------------------ crash report

    /** Posts to errors.example (stubs/hosts), that is the stand-in on port 80. */
    @Test
    public void crashReportIsSent() {
        // The error text and the device's Brand, Model and SDK go in as extras, and the server
        // report is expected to carry them under lower-case keys together with the user's info and
        // "app-version".
        ActivityError error = open(new Intent(TestHost.app(), ActivityError.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("error", "java.lang.IllegalStateException: boom").putExtra("Brand", Build.BRAND)
                .putExtra("Model", Build.MODEL).putExtra("SDK", Build.VERSION.SDK));
        error.infoInput.setText("صفحه محصولات را باز کردم");
        error.sendButton.performClick();
        assertTrue(TestHost.toastShows("گزارش خطا با موفقیت ارسال شد. با تشکر"));
        assertTrue(error.isFinishing());
        Map<String, String> report = store.crashReports().get(0);
        assertEquals("java.lang.IllegalStateException: boom", report.get("error"));
        assertEquals("صفحه محصولات را باز کردم", report.get("info"));
        assertEquals(Build.BRAND, report.get("brand"));
        assertEquals(Build.MODEL, report.get("model"));
        assertEquals(Build.VERSION.SDK, report.get("sdk"));
        assertEquals("24", report.get("app-version"));
    }
}
