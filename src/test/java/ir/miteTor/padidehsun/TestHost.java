package ir.miteTor.padidehsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;


import com.squareup.picasso.PicassoProvider;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivitySplash;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;
import stubs.server.Store;

/**
 * What the Android host does for the app under Robolectric: starts the server stand-in, creates
 * Picasso's provider, gives the device its id (API 29 on, with no phone permission), runs the main looper while the
 * app's requests are answered, and starts the activity that the app asked for.
 */
public final class TestHost {
    public static final String IMEI = "robolectric-device";

    private TestHost() {
    }

    /** Starts the stand-in (one for the JVM, serving this sandbox's store), emptied, and Picasso's provider. */
    public static Store start() throws IOException {
        Store store = Server.start();
        store.reset();
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.miteTor.padidehsun.com.squareup.picasso");
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, IMEI);
        return store;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's preferences, as ActivitySplash and the login screens read them. */
    public static SharedPreferences prefs() {
        Context context = app();
        return context.getSharedPreferences(context.getString(R.string.sharedPreference), 0);
    }

    /** Stores what a finished login stores: login state -2, phone and session. */
    public static void loggedIn(String phone, String sec) {
        Context context = app();
        prefs().edit().putInt(context.getString(R.string.loginState), -2)
                .putString(context.getString(R.string.phone), phone)
                .putString(context.getString(R.string.sec), sec).commit();
    }

    /** Runs the main looper in 50 ms steps until the condition holds; false after timeoutMillis. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Runs the splash as a start does until it opens the main screen, its sync done. */
    public static void syncToMain() {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = nextStarted()) != null, 10000));
        assertEquals(ActivityMain.class.getName(), next[0].getComponent().getClassName());
    }

    /** Waits until a toast with this text shows. */
    public static boolean toastShows(String text) {
        return idleUntil(() -> ShadowToast.showedToast(text), 10000);
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as the host would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Draws the activity's window and writes it as a PNG. */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
