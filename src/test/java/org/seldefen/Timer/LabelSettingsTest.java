/*
 * Robolectric tests of the label settings screen and the timer screen's drawer. settingsOf opens
 * LabelSettingsActivity for a named label and returns its fragment, and edit sends text through a
 * preference's change listener as a user entry would. saved reloads the label from disk, so each
 * assertion checks what was written, not the object in memory. Screens puts labels on disk and
 * starts the timer screen.
 */
package org.seldefen.Timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.timer.support.Label;
import app.timer.support.LabelStore;

@RunWith(RobolectricTestRunner.class)
public class LabelSettingsTest {

    /**
     * setup runs create, start and resume, so the fragment transaction has committed and the
     * fragment sits in android.R.id.content.
     */
    static LabelSettingsActivity.LabelSettingsFragment settingsOf(String name) {
        LabelSettingsActivity screen = Robolectric.buildActivity(LabelSettingsActivity.class,
                LabelSettingsActivity.createIntent(Screens.app(), name)).setup().get();
        return (LabelSettingsActivity.LabelSettingsFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static void edit(LabelSettingsActivity.LabelSettingsFragment settings, String key, String text) {
        EditTextPreference preference = settings.findPreference(key);
        // The label's listener runs first, and the text is only set when it returns true, which is
        // what EditTextPreference does for a typed entry.
        if (preference.callChangeListener(text)) {
            preference.setText(text);
        }
    }

    static Label saved(String name) {
        // A fresh LabelStore reads the file, so values held only in memory would not show up.
        return new LabelStore(Screens.app()).loadLabel(name);
    }

    @Test
    public void eachSettingIsShownAndSavedToItsLabelAtOnce() {
        // A second label with workTime 20 shows that edits to the default one do not reach it.
        Screens.label("Other", 20, 5, 3);
        LabelSettingsActivity.LabelSettingsFragment settings = settingsOf("Default 45+15");
        assertEquals("45", ((EditTextPreference) settings.findPreference("workTime")).getText());

        String[][] edits = {{"workTime", "30"}, {"restTime", "7"}, {"cycles", "4"}, {"cyclesBeforeLongRest", "2"},
                {"longRestTime", "21"}, {"messageAfterWork", "rest now"}, {"messageAfterPause", "work now"},
                {"messageAfterAllCycles", "all done"}};
        for (String[] edit : edits) {
            edit(settings, edit[0], edit[1]);
        }
        // Each click toggles its switch, so the expected {true, false, true, true} means the
        // default label starts with only sound on.
        for (String key : new String[]{"hasLongPause", "hasSound", "hasAlarm", "hasVibration"}) {
            settings.findPreference(key).performClick();
        }

        Label label = saved("Default 45+15");
        assertArrayEquals(new int[]{30, 7, 4, 2, 21},
                new int[]{label.workTime, label.restTime, label.cycles, label.cyclesBeforeLongRest, label.longRestTime});
        assertArrayEquals(new String[]{"rest now", "work now", "all done"},
                new String[]{label.afterWorkMessage, label.afterPauseMessage, label.afterAllCyclesMessage});
        assertArrayEquals(new boolean[]{true, false, true, true},
                new boolean[]{label.hasLongPause, label.hasSound, label.hasAlarm, label.hasVibration});
        // The other label still shows and stores 20, so no value leaked through the shared
        // preferences.
        assertEquals("20", ((EditTextPreference) settingsOf("Other").findPreference("workTime")).getText());
        assertEquals(20, saved("Other").workTime);
    }

    @Test
    public void anEntryThatIsNoNumberIsIgnored() {
        LabelSettingsActivity.LabelSettingsFragment settings = settingsOf("Default 45+15");
        // "soon" and "" both fail to parse, so workTime stays 45 and cycles stays at the default's
        // 10.
        edit(settings, "workTime", "soon");
        edit(settings, "cycles", "");
        assertEquals(45, saved("Default 45+15").workTime);
        assertEquals(10, saved("Default 45+15").cycles);
    }

    @Test
    public void colourIsPickedInThePickerAndSaved() {
        LabelSettingsActivity.LabelSettingsFragment settings = settingsOf("Default 45+15");
        Preference colour = settings.findPreference("color");
        colour.performClick();
        // The colour is typed as text into the latest dialog's view and confirmed with the
        // positive button.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(picker).getView()).setText("#112233");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The summary is set in the dismiss listener, which runs from the main looper, hence the
        // idle.
        Screens.idle(1);

        assertEquals("#112233", saved("Default 45+15").color);
        assertEquals("#112233", colour.getSummary().toString());
    }

    @Test
    public void renameKeepsTheSettingsAndStatisticsInTheListPlaceAndTheTimerShowsIt() {
        Label label = Screens.label("Short", 1, 1, 2);
        // A statistic that must come through the rename.
        label.weekValues[2] = 9;
        label.save();
        Screens.label("Other", 20, 5, 3);
        // Short is the current label, so the rename must also move CurrentLabel, which the timer's
        // spinner then shows.
        Screens.prefs().edit().putString("CurrentLabel", "Short").apply();

        edit(settingsOf("Short"), "name", "Brief");

        // Brief takes Short's place between the default and Other.
        assertEquals(java.util.Arrays.asList("Default 45+15", "Brief", "Other"), new LabelStore(Screens.app()).labels);
        assertFalse(new File(Screens.app().getFilesDir(), "Short.json").exists());
        assertEquals(9, saved("Brief").weekValues[2]);
        assertEquals("Brief", Screens.timer().get().labelsSpinner.getSelectedItem());
    }

    @Test
    public void deleteFallsBackToTheFirstLabelAndTheLastOneLeavesTheDefault() {
        // Short is current after Screens.label, so deleting it moves CurrentLabel to the first
        // label left, the default.
        Screens.label("Short", 1, 1, 2);
        settingsOf("Short").findPreference("delete").performClick();
        assertEquals(java.util.Arrays.asList("Default 45+15"), new LabelStore(Screens.app()).labels);
        assertEquals("Default 45+15", Screens.prefs().getString("CurrentLabel", null));

        Label label = saved("Default 45+15");
        // The default is saved with 30 first. After the only label is deleted, the store holds a
        // default with workTime 45 again, so the saved 30 did not survive.
        label.workTime = 30;
        label.save();
        LabelSettingsActivity.LabelSettingsFragment settings = settingsOf("Default 45+15");
        settings.findPreference("delete").performClick();
        // The screen finishes even when the last label is deleted.
        assertTrue(settings.requireActivity().isFinishing());
        assertEquals(java.util.Arrays.asList("Default 45+15"), new LabelStore(Screens.app()).labels);
        assertEquals(45, saved("Default 45+15").workTime);
        assertEquals("Default 45+15", saved("Default 45+15").name);
    }

    /** Robolectric draws no frames: the drawer's slide is stepped as each frame would. */
    static void slide(DrawerLayout drawer) {
        // 50 frames of 20 ms, one second in all, each advancing the main looper and then the
        // drawer's scroll.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensFromTheToolbarBackClosesItFirstAndItsItemsOpenTheirScreens() {
        MainActivity main = Screens.timer().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ArrayList<View> toggle = new ArrayList<>();
        // The navigation toggle is found by the toolbar's navigation content description.
        toolbar.findViewsWithText(toggle, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back with the drawer open only closes it; the activity must not finish.
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.nav_stats, R.id.nav_label_settings, R.id.nav_new_label, R.id.nav_privacy};
        Class<?>[] screens = {StatsActivity.class, LabelSettingsActivity.class, LabelSettingsActivity.class, GDPRActivity.class};
        // The new-label item opens the settings for "New Label", which must then be in the list;
        // the stats and privacy items pass no label.
        String[] labels = {null, "Default 45+15", "New Label", null};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            // Each started intent is taken from the shadow in the order the items fired.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(labels[i], next.getStringExtra("label"));
        }
        assertEquals(java.util.Arrays.asList("Default 45+15", "New Label"), new LabelStore(Screens.app()).labels);
    }
}
