/*
 * Test helpers shared by the Robolectric tests. They reach the application and its default shared
 * preferences, write labels through LabelStore, and start MainActivity fully set up. They also
 * move time, either the looper clock with idle or the stored moment of pausing with awayFor.
 */
package org.seldefen.Timer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.timer.support.Label;
import app.timer.support.LabelStore;

/** Shared steps of the tests: labels on disk, the timer screen as the app starts it, the clock. */
final class Screens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The framework's and the androidx PreferenceManager both open the same default file, so
        // the app's "CurrentLabel" is seen here.
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Saves a label of the given minutes and cycles, listed after the default one, as the current label. */
    static Label label(String name, int work, int rest, int cycles) {
        Label label = new Label(app());
        label.name = name;
        label.workTime = work;
        label.restTime = rest;
        label.cycles = cycles;
        new LabelStore(app()).addLabel(label);
        // Making it current means a following timer() opens this label.
        prefs().edit().putString("CurrentLabel", name).apply();
        return label;
    }

    /** The timer screen, created, started and resumed; the screen counts as locked for wakeScreen. */
    static ActivityController<MainActivity> timer() {
        return timer(new Intent(app(), MainActivity.class));
    }

    static ActivityController<MainActivity> timer(Intent intent) {
        // Set before setup, so the keyguard already reports locked during create.
        shadowOf(app().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static void idle(long seconds) {
        // Runs the tasks and delayed messages that fall due within the given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The app reads the wall clock, which Robolectric's looper clock does not move: time away is
     * given by moving the stored moment of pausing back.
     */
    static void awayFor(long seconds) {
        // For example, pausedTime 100000 and awayFor(30) store 70000; a missing pausedTime counts
        // from 0.
        prefs().edit().putLong("pausedTime", prefs().getLong("pausedTime", 0) - seconds * 1000).apply();
    }
}
