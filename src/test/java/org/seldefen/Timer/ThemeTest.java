/*
 * Robolectric tests of MainActivity's colour-theme button. With no ad loaded, a click opens a
 * chooser of seven themes. The pick is stored by its upper-case name under "theme_preference", and
 * the screen is built again in that theme, which the tests read back through the colorChartText
 * attribute. A screen that was paused during a change takes the new theme when it resumes. With an
 * ad loaded in the Appodeal stub, on Wi-Fi and under the daily cap kept in preferences, the click
 * plays and counts the ad before the chooser opens.
 */
package org.seldefen.Timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.appodeal.ads.Appodeal;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /**
     * Resolves colorChartText in the activity's current theme, following references, and returns
     * the raw data, which for a colour is the same ARGB int that Color.parseColor gives.
     */
    static int chartText(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorChartText, value, true);
        return value.data;
    }

    /**
     * Clears the recorded dialogs first, so the dialog returned is one opened by this click, or
     * null if the click opened none.
     */
    static AlertDialog chooserAfterClick(MainActivity main) {
        ShadowAlertDialog.reset();
        main.colorThemeButton.performClick();
        Screens.idle(1);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void withNoAdTheButtonOpensTheChooserAndThePickIsStoredAndApplied() {
        ActivityController<MainActivity> screen = Screens.timer();
        MainActivity main = screen.get();
        AlertDialog chooser = chooserAfterClick(main);
        assertEquals("Colour theme", main.colorThemeButton.getText().toString());
        assertArrayEquals(new String[]{"Default", "Blue", "Grey", "Amber", "Green", "Dark lime", "Dark blue"},
                shadowOf(chooser).getItems());

        // Item 1 is Blue, which is stored as BLUE.
        shadowOf(chooser).clickOnItem(1);
        Screens.idle(1);
        assertEquals("BLUE", Screens.prefs().getString("theme_preference", ""));
        // The controller now holds another MainActivity, so the pick rebuilt the screen.
        assertNotSame(main, screen.get());
        assertEquals(Color.parseColor("#0D47A1"), chartText(screen.get()));

        // a screen that was paused while the theme changed takes it on return
        ActivityController<StatsActivity> stats = Robolectric.buildActivity(StatsActivity.class).setup().pause();
        // The theme is written straight to preferences, so only the resume path can apply it.
        Screens.prefs().edit().putString("theme_preference", "DARKBLUE").apply();
        stats.resume();
        Screens.idle(1);
        assertEquals(Color.parseColor("#E3F2FD"), chartText(stats.get()));
    }

    @Test
    public void aLoadedAdPlaysUnderTheDailyCapOnAWifiOnlyDeviceAndOpensTheChooser() {
        // a Wi-Fi-only device has no mobile network info
        ShadowConnectivityManager network = shadowOf(Screens.app().getSystemService(ConnectivityManager.class));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Today's day, a count of 0 and a cap of 1 leave room for exactly one ad.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Screens.prefs().edit().putInt("thisDay", today).putInt("counter", 0).putInt("MAX_ADS_PER_DAY", 1).apply();
        // Marks this ad type as loaded in the stub. The stub's show clears the bits of the type it
        // plays, so 0 afterwards proves this type was shown.
        Appodeal.loadedAdTypes = 128;
        MainActivity main = Screens.timer().get();
        assertEquals("Colour theme (ad)", main.colorThemeButton.getText().toString());

        AlertDialog chooser = chooserAfterClick(main);
        assertEquals(7, shadowOf(chooser).getItems().length);
        assertEquals(0, Appodeal.loadedAdTypes);
        // The ad was counted, reaching the cap of 1, so the button drops its "(ad)" mark.
        assertEquals(1, Screens.prefs().getInt("counter", 0));
        assertEquals("Colour theme", main.colorThemeButton.getText().toString());

        // the cap is reached: a loaded ad stays, the chooser opens at once
        Appodeal.loadedAdTypes = 128;
        chooserAfterClick(main);
        assertEquals(128, Appodeal.loadedAdTypes);
        assertEquals(1, Screens.prefs().getInt("counter", 0));
        // loadedAdTypes is static, so it is cleared to keep the loaded ad out of later tests.
        Appodeal.loadedAdTypes = 0;
    }
}
