package ir.miteTor.padidehsun;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -q test -Dtest=StartApp): starts the server stand-in, then the launcher
 * activity from the manifest with its intent, follows the screens the app opens for a few seconds,
 * and writes a PNG of the screen it reaches. Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        TestHost.start();
        Intent launch = TestHost.app().getPackageManager().getLaunchIntentForPackage(TestHost.app().getPackageName());
        Activity shown = TestHost.launch(launch);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            TestHost.idleUntil(() -> false, 200);
            Intent next = TestHost.nextStarted();
            if (next != null) {
                shown = TestHost.launch(next);
            }
        }
        File png = new File("target/start.png").getAbsoluteFile();
        TestHost.screenshot(shown, png.getPath());
        System.out.println("start: " + shown.getClass().getName() + " shown, picture at " + png);
    }
}
