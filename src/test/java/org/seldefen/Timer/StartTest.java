/*
 * Robolectric tests of the start-up path: the launcher, the privacy screen and its result screen.
 * Each is checked by the intent it starts and by its finishing. Every test starts with h.instance
 * set to null and sets fields on the object h.b returns to choose the path the launcher takes.
 */
package org.seldefen.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import c.e.a.a_2;
import c.e.a.h;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void forgetTheConsentManager() {
        h.instance = null;
    }

    static Intent opened(Activity from) {
        // Also asserts the activity finished, so every navigation checked here leaves no screen
        // behind.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(from.isFinishing());
        return next;
    }

    @Test
    public void launcherOpensTheTimerScreenWithTheDefaultLabel() {
        // With nothing set on the object h.b returns, the launcher goes straight to MainActivity.
        Intent next = opened(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Screens.timer(next).get();
        assertEquals("Default 45+15", main.labelsSpinner.getSelectedItem());
        // The default label's 45 minutes show as 45:00.
        assertEquals("45:00", main.countTimeView.getText().toString());
    }

    @Test
    public void aKnownConsentOpensTheTimerScreenWithThePersonalizedFlag() {
        for (a_2.d_2 status : new a_2.d_2[]{a_2.d_2.PERSONALIZED, a_2.d_2.NON_PERSONALIZED}) {
            boolean personalized = status == a_2.d_2.PERSONALIZED;
            // Set before the launcher is built, so the request in its onCreate sees this status.
            h.b(Screens.app()).e = new a_2(status);
            Intent next = opened(Robolectric.buildActivity(SplashActivity.class).setup().get());
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // The default passed is the opposite of the expected value, so a missing extra fails
            // the check.
            assertEquals(personalized, next.getBooleanExtra("consent", !personalized));
        }
    }

    @Test
    public void aConsentFormThatCannotLoadShowsItsErrorAndOpensTheTimerScreen() {
        // After c_4 is set to a_2.c_2.TRUE, the launcher must show a toast beginning "Consent form
        // error: Consent Manager " and still open MainActivity.
        h.b(Screens.app()).c_4 = a_2.c_2.TRUE;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The toast appears only after the main looper has run.
        Screens.idle(1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Consent form error: Consent Manager "));
        assertEquals(MainActivity.class.getName(), opened(splash).getComponent().getClassName());
    }

    @Test
    public void privacyChoiceIsStoredAndContinueOpensTheTimerScreen() {
        int[] buttons = {R.id.buttonAccept, R.id.buttonDecline};
        for (int i = 0; i < 2; i++) {
            boolean agreed = i == 0;
            GDPRActivity privacy = Robolectric.buildActivity(GDPRActivity.class).setup().get();
            // The choice is read back by a new launcher, after h.instance is reset, through the
            // consent extra it passes on.
            privacy.findViewById(buttons[i]).performClick();
            h.instance = null; // the choice holds after a restart
            assertEquals(agreed, opened(Robolectric.buildActivity(SplashActivity.class).setup().get()).getBooleanExtra("consent", !agreed));

            // The privacy screen finished and started the result screen; that intent carries the
            // choice.
            GDPRResultActivity result = Robolectric.buildActivity(GDPRResultActivity.class, opened(privacy)).setup().get();
            assertEquals(agreed, result.agreed);
            assertEquals(agreed ? "You agreed to personalised ads." : "You declined personalised ads.",
                    ((TextView) result.findViewById(R.id.gdprResultText)).getText().toString());
            result.findViewById(R.id.buttonContinue).performClick();
            Intent next = opened(result);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Continue passes the same choice on to MainActivity.
            assertEquals(agreed, next.getBooleanExtra("consent", !agreed));
        }
    }
}
