/*
 * Installs a process-wide handler for uncaught exceptions. It opens ActivityError with the
 * exception text and the device brand, model and SDK, then ends the process.
 */
package ir.miteTor.padidehsun;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

public class MyApp extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread thread, Throwable ex)
            {
                Intent intent = new Intent(getApplicationContext(), ActivityError.class);
                // NEW_TASK is needed because the activity is started from an application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("error", ex.toString());
                intent.putExtra("Brand", Build.BRAND);
                intent.putExtra("Model", Build.MODEL);
                intent.putExtra("SDK", Build.VERSION.SDK);
                startActivity(intent);

                // Exit status 1 stops the crashed process instead of returning to the thread that
                // threw.
                Runtime.getRuntime().exit(1);
            }
        });
    }
}
