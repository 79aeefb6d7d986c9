/*
 * Exercises ActivityLogin's login, phone-input, SMS-code, profile and forgotten-password fragments
 * by filling fields and clicking, then checks the fragment in ALogin_frame, toasts, saved
 * preferences and the Store's accounts. A successful login or registration saves phone and sec,
 * sets loginState to -2 and starts ActivitySplash; refusals keep the user on the same fragment
 * with an error or toast. setUp builds the activity after TestHost.start, so each test begins on
 * LoginFragment.
 */
package ir.miteTor.padidehsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.screens.ForgetFragment;
import app.ui.screens.InputPhoneFragment;
import app.ui.screens.LoginChangeFragment;
import app.ui.screens.LoginFragment;
import app.ui.screens.SubmitCodeFragment;

import ir.miteTor.padidehsun.Activities.ActivityLogin;
import ir.miteTor.padidehsun.Activities.ActivitySplash;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Server;
import stubs.server.Store;

/**
 * Issue 6: log in, register with an SMS code and the forgotten password, each from ActivityLogin
 * as ActivitySplash starts it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "09120000001";
    private static final String ERROR = "خطایی پیش آمده لطفا مجددا تلاش نمایید";

    private Store store;
    private ActivityLogin activity;

    @Before
    public void setUp() throws Exception {
        store = TestHost.start();
        // The explicit intent targets ActivityLogin, matching the way ActivitySplash launches it.
        activity = Robolectric.buildActivity(ActivityLogin.class, new Intent(TestHost.app(), ActivityLogin.class)).setup().get();
    }

    /**
     * Waits up to ten seconds for the frame to hold the given type; the cast is done only after
     * that isInstance check has passed.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(Class<T> type) {
        assertTrue(type.getSimpleName() + " shown", TestHost.idleUntil(() -> type.isInstance(current()), 10000));
        return (T) current();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ALogin_frame);
    }

    /**
     * The one-slot array keeps the intent from the poll that succeeded, since a lambda cannot
     * assign a local variable.
     */
    private Intent started() {
        Intent[] next = new Intent[1];
        assertTrue("an activity started", TestHost.idleUntil(() -> (next[0] = TestHost.nextStarted()) != null, 10000));
        return next[0];
    }

    /**
     * Preference keys are string resources; gives null when the key was never written.
     */
    private String pref(int key) {
        return TestHost.prefs().getString(TestHost.app().getString(key), null);
    }

    /**
     * Defaults to 0 when unset; the tests expect -2 after success and 2 while waiting on the code
     * step.
     */
    private int state() {
        return TestHost.prefs().getInt(TestHost.app().getString(R.string.loginState), 0);
    }

    @Test
    public void logInStoresTheSessionAndRestartsAtTheSplash() {
        store.addAccount(PHONE, "secret", TestHost.IMEI);
        LoginFragment login = shown(LoginFragment.class);
        login.usernameInput.setText(PHONE);
        login.passwordInput.setText("secret");
        login.loginButton.performClick();

        assertEquals(ActivitySplash.class.getName(), started().getComponent().getClassName());
        assertEquals(-2, state());
        assertEquals(PHONE, pref(R.string.phone));
        assertEquals(store.account(PHONE).sec, pref(R.string.sec));
        assertTrue(TestHost.idleUntil(activity::isFinishing, 10000));
    }

    /**
     * The cases run in order: an empty password sets an input error and sends nothing; a wrong
     * password and a deactivated account each get their own toast.
     */
    @Test
    public void logInRefusesAnEmptyPasswordAWrongOneADeactivatedAccountAndAFailedReply() throws Exception {
        store.addAccount(PHONE, "secret", TestHost.IMEI);
        LoginFragment login = shown(LoginFragment.class);
        login.usernameInput.setText(PHONE);
        login.loginButton.performClick();
        assertNotNull(login.passwordInput.getError());
        assertEquals(View.VISIBLE, login.loginButton.getVisibility());

        login.passwordInput.setText("nope");
        login.loginButton.performClick();
        assertTrue(TestHost.toastShows("نام کاربری یا رمز عبور اشتباه است"));

        store.setActive(PHONE, false);
        login.passwordInput.setText("secret");
        login.loginButton.performClick();
        assertTrue(TestHost.toastShows("حساب کاربری شما غیرفعال شده است"));

        // With the server stopped the request fails, giving the generic error toast and restoring
        // the button and progress bar. Server.start sits in finally so the server runs again even
        // if an assertion fails.
        Server.stop();
        try {
            login.loginButton.performClick();
            assertTrue(TestHost.toastShows("خطایی پیش آمده لطفا مجددا تلاش نمایید"));
            assertEquals(View.VISIBLE, login.loginButton.getVisibility());
            assertEquals(View.INVISIBLE, login.progressBar.getVisibility());
        } finally {
            Server.start();
        }
        // After every refusal loginState is still 0 and no activity has been started.
        assertEquals(0, state());
        assertNull(TestHost.nextStarted());
    }

    @Test
    public void registerWithTheSmsCodeThenTheProfileLogsIn() {
        // A login whose reply comes after the user has gone on to register is dropped.
        LoginFragment login = shown(LoginFragment.class);
        login.usernameInput.setText(PHONE);
        login.passwordInput.setText("secret");
        // Holding the store's lock keeps the login reply from completing while the user moves on
        // to register and LoginFragment detaches.
        synchronized (Server.store()) {
            login.loginButton.performClick();
            login.registerLink.performClick();
            assertTrue(TestHost.idleUntil(() -> login.getActivity() == null, 10000));
        }
        InputPhoneFragment input = shown(InputPhoneFragment.class);
        input.phoneInput.setText(PHONE);
        input.nextButton.performClick();

        SubmitCodeFragment submit = shown(SubmitCodeFragment.class);
        assertEquals(PHONE, pref(R.string.phone));
        submit.codeInput.setText(store.smsCode(PHONE));
        submit.nextButton.performClick();

        LoginChangeFragment profile = shown(LoginChangeFragment.class);
        assertTrue(TestHost.idleUntil(() -> profile.sendButton.getVisibility() == View.VISIBLE, 10000));
        // Five entries: a prompt followed by the four active jobs.
        assertEquals("the prompt and the data file's 4 active jobs", 5, profile.jobSpinner.getCount());
        profile.nameInput.setText("علی");
        profile.addressInput.setText("تهران");
        profile.newPassInput.setText("pass1");
        profile.confirmPassInput.setText("pass1");
        profile.jobSpinner.setSelection(1);
        profile.sendButton.performClick();

        assertEquals(ActivitySplash.class.getName(), started().getComponent().getClassName());
        assertEquals(-2, state());
        assertEquals("علی", pref(R.string.name));
        // Spinner position 1 maps to items.get(0), since position 0 is the prompt.
        assertEquals(String.valueOf(profile.items.get(0).id), pref(R.string.job));
        Store.Account account = store.account(PHONE);
        assertTrue(account.complete);
        assertEquals("pass1", account.password);
        assertEquals(account.sec, pref(R.string.sec));
    }

    @Test
    public void registerRefusesAKnownPhoneAWrongCodeAndAMismatchedPassword() {
        store.addAccount("09120000002", "x", TestHost.IMEI);
        shown(LoginFragment.class).registerLink.performClick();
        InputPhoneFragment input = shown(InputPhoneFragment.class);
        input.phoneInput.setText("09120000002");
        input.nextButton.performClick();
        assertTrue(TestHost.toastShows("با این شماره قبلا ثبت نام شده است"));

        input.phoneInput.setText(PHONE);
        input.nextButton.performClick();
        SubmitCodeFragment submit = shown(SubmitCodeFragment.class);
        String code = store.smsCode(PHONE);
        // Picks a code that surely differs from the real one: "22222" if the real code is "11111",
        // otherwise "11111".
        submit.codeInput.setText(code.equals("11111") ? "22222" : "11111");
        submit.nextButton.performClick();
        assertTrue(TestHost.toastShows("کد وارد شده اشتباه است"));
        // A wrong code leaves loginState at 2, the code step.
        assertEquals(2, state());

        submit.codeInput.setText(code);
        submit.nextButton.performClick();
        LoginChangeFragment profile = shown(LoginChangeFragment.class);
        assertTrue(TestHost.idleUntil(() -> profile.sendButton.getVisibility() == View.VISIBLE, 10000));
        profile.nameInput.setText("علی");
        profile.newPassInput.setText("pass1");
        // Mismatched passwords set an error on the confirm field, and the send button stays
        // visible because nothing was sent.
        profile.confirmPassInput.setText("pass2");
        profile.jobSpinner.setSelection(1);
        profile.sendButton.performClick();
        assertNotNull(profile.confirmPassInput.getError());
        assertEquals("nothing sent", View.VISIBLE, profile.sendButton.getVisibility());
    }

    @Test
    public void resendAfterTheCountdownSendsANewCodeAndCountsAgain() {
        shown(LoginFragment.class).registerLink.performClick();
        InputPhoneFragment input = shown(InputPhoneFragment.class);
        input.phoneInput.setText(PHONE);
        input.nextButton.performClick();
        SubmitCodeFragment submit = shown(SubmitCodeFragment.class);
        String first = store.smsCode(PHONE);
        // Resending while the countdown runs sends nothing: the stored code stays the same.
        submit.resendText.performClick();
        TestHost.idleUntil(() -> false, 300);
        assertEquals(first, store.smsCode(PHONE));
        assertTrue(submit.remainingSeconds > 0);

        // Advancing the main looper by 121 seconds runs the countdown out, so the resend text
        // appears and remainingSeconds reaches 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("ارسال مجدد کد", submit.resendText.getText().toString());
        assertEquals(0, submit.remainingSeconds);
        submit.resendText.performClick();
        // A real resend restarts the countdown above 100 seconds, shown as a minute-and-seconds
        // value beginning "01:".
        assertTrue(TestHost.idleUntil(() -> submit.remainingSeconds > 100, 10000));
        assertTrue(submit.resendText.getText().toString().startsWith("01:"));
        // The code request records the device IMEI on the new account.
        assertEquals(TestHost.IMEI, store.account(PHONE).imei);
    }

    @Test
    public void forgottenPasswordIsSentAndReturnsToLogin() {
        store.addAccount(PHONE, "secret", TestHost.IMEI);
        shown(LoginFragment.class).forgotLink.performClick();
        ForgetFragment forget = shown(ForgetFragment.class);
        forget.phoneField.setText(PHONE);
        forget.submitButton.performClick();
        assertTrue(TestHost.toastShows("نام کاربری و رمز عبور برای شما پیامک می شود"));
        shown(LoginFragment.class);
    }

    @Test
    public void forgottenPasswordRefusesAnUnknownPhoneAndBackReturnsToLogin() {
        shown(LoginFragment.class).forgotLink.performClick();
        ForgetFragment forget = shown(ForgetFragment.class);
        // A number this short fails the field check before anything is sent.
        forget.phoneField.setText("0912");
        forget.submitButton.performClick();
        assertNotNull(forget.phoneField.getError());

        // An unknown number gets a toast and the submit button stays visible; back then returns to
        // LoginFragment.
        forget.phoneField.setText("09129999999");
        forget.submitButton.performClick();
        assertTrue(TestHost.toastShows("این شماره در سیستم ثبت نشده است"));
        assertEquals(View.VISIBLE, forget.submitButton.getVisibility());
        forget.backButton.performClick();
        shown(LoginFragment.class);
    }
}
