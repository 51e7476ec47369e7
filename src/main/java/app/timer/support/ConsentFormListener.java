/*
 * Handles a consent form error by showing a short toast with the error details, then opens the
 * main activity anyway so startup goes on.
 */
package app.timer.support;

import android.widget.Toast;

import c.e.a.e;
import c.e.a.n.a_2;

import java.util.Locale;

import org.seldefen.Timer.SplashActivity;

public class ConsentFormListener implements e {

    public final SplashActivity activity;

    public ConsentFormListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void a(a_2 error) {
        Exception cause = error.b;
        // The cause is appended only when error.b is set, so a null cause never prints as "null".
        String details = cause == null
                ? String.format("%s %s", "Consent Manager", error.a)
                : String.format(Locale.ENGLISH, "%s %s - %s", "Consent Manager", error.a, cause);
        Toast.makeText(activity, "Consent form error: " + details, Toast.LENGTH_SHORT).show();
        // The main activity is launched after the toast, so a failed form never blocks the splash
        // screen.
        SplashActivity.launchMainActivity(activity);
    }
}
