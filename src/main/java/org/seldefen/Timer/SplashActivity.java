/*
 * Launcher: onCreate asks the object returned by h.b for a consent info update and gives both that
 * object and this activity to ConsentInfoUpdateListener. The two static methods end the start-up:
 * each starts MainActivity and finishes the splash.
 */
package org.seldefen.Timer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import c.e.a.d_2;
import c.e.a.h;

import app.timer.support.ConsentInfoUpdateListener;

/**
 * Launcher screen: asks the consent manager for the user's consent, then opens the timer screen,
 * through the consent form when the manager asks for it.
 */
public class SplashActivity extends AppCompatActivity {

    public d_2 consentLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        h consentManager = h.b(this);
        consentManager.requestConsentInfoUpdate(new ConsentInfoUpdateListener(this, consentManager));
    }

    public static void launchMainActivity(SplashActivity activity) {
        // Starts MainActivity without any consent flag.
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after the start takes the splash off the back stack, so Back from the timer
        // screen does not return here.
        activity.finish();
    }

    public static void launchMainActivityWith(SplashActivity activity, boolean personalized) {
        // The flag goes through MainActivity.createIntent, which the tests read back as the
        // "consent" extra.
        activity.startActivity(MainActivity.createIntent(activity, personalized));
        activity.finish();
    }
}
