package org.seldefen.Timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheTimerScreenWithTheDefaultLabel() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // wakeScreen asks to dismiss a locked screen; Robolectric's keyguard takes that only when locked
        shadowOf(splash.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Default 45+15", ((Spinner) main.findViewById(R.id.labelsListSpinner)).getSelectedItem());
        assertEquals("45:00", main.countTimeView.getText().toString());
    }
}
