/*
 * Robolectric tests that drive MainActivity's countdown through its buttons, spinner and dialogs,
 * and check the header, the time, the cycles, notifications, toasts and stored preferences. Each
 * test shapes a label with Screens.label, whose three numbers act as work minutes, rest minutes
 * and cycles: 1, 1, 2 gives two one-minute work phases with a rest between. The label's flags are
 * set and saved before the screen is built, so the screen starts with them. Seconds pass through
 * Screens.idle and Screens.awayFor, and leaving and returning go through the controller's pause,
 * stop, start and resume.
 */
package org.seldefen.Timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.timer.support.Label;
import app.timer.support.LabelStore;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    @Test
    public void startCountsDownEachSecondAndStopKeepsTheTimeLeft() {
        // With no label made, the default label (45 minutes of work) is used, so one second after
        // Start the view reads 44:59.
        MainActivity main = Screens.timer().get();
        NotificationManager notices = main.getSystemService(NotificationManager.class);

        main.startButton.performClick();
        Screens.idle(1);
        assertEquals("Stop", main.startButton.getText().toString());
        // Notification 133 marks a running timer: it is posted on Start and cancelled on Stop, and
        // later tests check it the same way.
        assertNotNull(shadowOf(notices).getNotification(133));
        assertEquals("44:59", main.countTimeView.getText().toString());

        main.startButton.performClick();
        assertEquals("Start", main.startButton.getText().toString());
        assertNull(shadowOf(notices).getNotification(133));
        // Five more seconds leave the view at 44:59, which proves that Stop ends the ticking.
        Screens.idle(5);
        assertEquals("44:59", main.countTimeView.getText().toString());
        assertEquals(main.remainingMillis, Screens.prefs().getLong("time", 0));
    }

    @Test
    public void sessionRunsWorkRestWorkToDoneAndCountsEachWorkPhaseOnce() {
        Label label = Screens.label("Short", 1, 1, 2);
        MainActivity main = Screens.timer().get();

        main.startButton.performClick();
        // After 61 seconds the 60 s work phase has run out, the rest has begun and the label's
        // after-work toast has shown.
        Screens.idle(61);
        assertEquals("Rest", main.headerView.getText().toString());
        assertEquals(label.afterWorkMessage, ShadowToast.getTextOfLatestToast());
        // The rest's first tick comes one second later and reads 0:59 of its minute.
        Screens.idle(1);
        assertEquals("0:59", main.countTimeView.getText().toString());

        Screens.idle(60);
        assertEquals("Work", main.headerView.getText().toString());
        assertEquals(label.afterPauseMessage, ShadowToast.getTextOfLatestToast());

        // The second work phase ends the last cycle, so it goes to Done with 00:00 instead of
        // another rest.
        Screens.idle(61);
        assertEquals("Done", main.headerView.getText().toString());
        assertEquals("00:00", main.countTimeView.getText().toString());
        Calendar today = Calendar.getInstance(Locale.US);
        Label saved = new LabelStore(Screens.app()).loadLabel("Short");
        // Both work phases add to today's slot in each stats array. The week uses DAY_OF_WEEK - 1,
        // with Sunday as 0. The month uses DAY_OF_YEAR % 30, so day 45 uses slot 15. The year uses
        // MONTH, with January as 0.
        assertEquals(2, saved.weekValues[today.get(Calendar.DAY_OF_WEEK) - 1]);
        assertEquals(2, saved.monthValues[today.get(Calendar.DAY_OF_YEAR) % 30]);
        assertEquals(2, saved.yearValues[today.get(Calendar.MONTH)]);
        assertEquals(label.afterAllCyclesMessage, ShadowToast.getTextOfLatestToast());
        // Three toasts in all: after the first work phase, after the rest, and at the end only the
        // all-cycles message, with no after-work toast as well.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutSoundTheNextCountdownStartsAtThePhaseEnd() {
        Label label = Screens.label("Quiet", 1, 1, 2);
        label.hasSound = false;
        label.save();
        MainActivity main = Screens.timer().get();

        main.startButton.performClick();
        // After 62 seconds the rest, begun when the 60 s work phase ended, has already ticked once
        // to 0:59.
        Screens.idle(62);
        assertEquals("Rest", main.headerView.getText().toString());
        assertEquals("0:59", main.countTimeView.getText().toString());
    }

    @Test
    public void doneStopsTheSessionStartBeginsANewOneAndLeavingAfterDoneShowsAFreshStart() {
        Screens.label("Once", 1, 1, 1);
        ActivityController<MainActivity> screen = Screens.timer();
        MainActivity main = screen.get();
        main.startButton.performClick();
        // With one cycle, the first work phase to end is the last, so after 61 s the session is
        // Done, stopped and its notification cancelled.
        Screens.idle(61);
        assertEquals("Done", main.headerView.getText().toString());
        assertEquals("Start", main.startButton.getText().toString());
        assertNull(shadowOf(main.getSystemService(NotificationManager.class)).getNotification(133));

        // Start after Done begins a new session at full work time, so one second later it reads
        // Work 0:59.
        main.startButton.performClick();
        Screens.idle(1);
        assertEquals("Work 0:59", main.headerView.getText() + " " + main.countTimeView.getText());
        Screens.idle(60);
        assertEquals("Done", main.headerView.getText().toString());

        screen.pause().stop();
        // Nothing runs after Done, so leaving schedules no wake-up alarm.
        assertNull(shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        Screens.awayFor(70);
        screen.start().resume();
        // Back 70 s later, which is longer than the work phase, the screen still shows the start
        // state: the full minute, one cycle left and a Start button.
        assertEquals("Work 1:00 Cycles left: 1 Start", main.headerView.getText() + " " + main.countTimeView.getText()
                + " " + main.cyclesLeftView.getText() + " " + main.startButton.getText());
    }

    @Test
    public void longRestComesWhenTheLabelsIntervalIsReachedAndTheCounterRefills() {
        Label label = Screens.label("Long", 1, 1, 5);
        label.hasLongPause = true;
        label.cyclesBeforeLongRest = 1;
        label.longRestTime = 2;
        label.save();
        MainActivity main = Screens.timer().get();

        String[] headers = new String[5];
        for (int i = 0; i < 5; i++) {
            // advancePhase ends the current phase at once, so the loop walks the phases without
            // waiting out their time.
            main.advancePhase(); // work ends
            headers[i] = main.headerView.getText() + " " + main.countTimeView.getText();
            main.advancePhase(); // rest ends
        }
        // With an interval of 1, every second rest is the 2-minute long rest. The fifth work phase
        // ends the last of five cycles, so it gives Done instead of a rest.
        assertArrayEquals(new String[]{"Rest 1:00", "Long rest 2:00", "Rest 1:00", "Long rest 2:00", "Done 00:00"}, headers);
    }

    @Test
    public void alarmWaitsForTheDialogAndVibrationGoesWithThePhaseEnd() {
        Label label = Screens.label("Alarm", 1, 1, 2);
        label.hasAlarm = true;
        label.hasVibration = true;
        label.save();
        MainActivity main = Screens.timer().get();
        NotificationManager notices = main.getSystemService(NotificationManager.class);

        main.startButton.performClick();
        Screens.idle(61);
        // When the work phase ends, the device vibrates for 500 ms, and the alarm dialog opens
        // with notification 100 posted.
        assertEquals(500, shadowOf(main.getSystemService(Vibrator.class)).getMilliseconds());
        AlertDialog alarm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stop alarm and start next timer", shadowOf(alarm).getMessage().toString());
        assertNotNull(shadowOf(notices).getNotification(100));
        // The rest does not start while the dialog is open: five seconds later it still shows
        // 1:00.
        Screens.idle(5);
        assertEquals("1:00", main.countTimeView.getText().toString());

        // Stopping the alarm cancels notification 100 and starts the rest, which ticks to 0:59 one
        // second later.
        alarm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(1);
        assertNull(shadowOf(notices).getNotification(100));
        assertEquals("0:59", main.countTimeView.getText().toString());
    }

    @Test
    public void refusedVibrationPermissionIsToldInAToast() {
        Label label = Screens.label("Buzz", 1, 1, 2);
        label.hasVibration = true;
        label.save();
        MainActivity main = Screens.timer().get();
        // A label with vibration makes the screen ask for a permission with request code 98 when
        // it opens. Robolectric shows no prompt and gives no answer, so the test hands the refusal
        // back itself.
        assertEquals(98, shadowOf(main).getLastRequestedPermission().requestCode);

        main.onRequestPermissionsResult(98, new String[]{Manifest.permission.VIBRATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cannot use this feature without requested permission.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetReloadsTheLabelStopsAndShowsItsFullWorkTime() {
        MainActivity main = Screens.timer().get();
        main.startButton.performClick();
        Screens.idle(3);
        LabelStore store = new LabelStore(Screens.app());
        // The stored label is changed behind the running screen, and Reset is what makes the
        // screen read it again.
        Label label = store.loadLabel("Default 45+15");
        label.workTime = 30;
        label.save();

        main.findViewById(R.id.buttonReset).performClick();
        Screens.idle(3);
        // Three seconds after Reset the view still reads the full 30:00, so Reset also stopped the
        // countdown.
        assertEquals("30:00", main.countTimeView.getText().toString());
        assertEquals("Start", main.startButton.getText().toString());
        assertNull(shadowOf(main.getSystemService(NotificationManager.class)).getNotification(133));
    }

    @Test
    public void choosingALabelWhileRunningAsksFirstAndCancelPutsTheSpinnerBack() {
        Screens.label("Short", 1, 1, 2);
        MainActivity main = Screens.timer().get();
        main.labelsSpinner.setSelection(0);
        Screens.idle(1);
        assertEquals("Default 45+15", main.timerData.name);
        assertEquals("45:00", main.countTimeView.getText().toString());

        main.startButton.performClick();
        // While the timer runs, a new pick is not taken at once: a dialog asks first.
        main.labelsSpinner.setSelection(1);
        Screens.idle(1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle(1);
        // Cancel puts the spinner back at the running label's position and keeps that label.
        assertEquals(0, main.labelsSpinner.getSelectedItemPosition());
        assertEquals("Default 45+15", main.timerData.name);

        main.labelsSpinner.setSelection(1);
        Screens.idle(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(1);
        assertEquals("Short", main.timerData.name);
        // Confirming loads Short and shows its full one-minute work time.
        assertEquals("1:00", main.countTimeView.getText().toString());
    }

    @Test
    public void leavingSetsAnAlarmAndReturningTakesTheTimeAwayOff() {
        ActivityController<MainActivity> screen = Screens.timer();
        MainActivity main = screen.get();
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        main.startButton.performClick();
        Screens.idle(1);

        screen.pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The wake-up alarm is set for the moment the running phase would end: now plus the time
        // left, within 100 ms. Its PendingIntent targets TimerReceiver.
        assertEquals(System.currentTimeMillis() + main.remainingMillis, alarm.getTriggerAtMs(), 100);
        assertEquals(TimerReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        long left = main.remainingMillis;
        Screens.awayFor(10);

        screen.start().resume();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // After 10 s away, the alarm is cancelled, the 10000 ms away are taken off the time left,
        // and the countdown keeps running.
        assertEquals(left - 10000, main.remainingMillis, 100);
        assertEquals("Stop", main.startButton.getText().toString());
    }

    @Test
    public void alarmWhileAwaySignalsBringsTheTimerBackAndThePhaseIsAdvanced() {
        Label label = Screens.label("Away", 1, 2, 3);
        label.hasVibration = true;
        label.save();
        ActivityController<MainActivity> screen = Screens.timer();
        MainActivity main = screen.get();
        main.startButton.performClick();
        screen.pause().stop();
        // 70 s away is past the 60 s work phase, so the alarm was due while the screen was gone.
        Screens.awayFor(70);

        Intent fired = shadowOf(shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        // Robolectric's AlarmManager only records alarms, so the test delivers the saved intent to
        // a new TimerReceiver itself. The receiver vibrates for 500 ms and starts MainActivity.
        new TimerReceiver().onReceive(Screens.app(), fired);
        assertEquals(500, shadowOf(main.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(MainActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());

        screen.start().resume();
        assertEquals("Rest", main.headerView.getText().toString());
        assertNotNull(shadowOf(main.getSystemService(NotificationManager.class)).getNotification(133));
        Screens.idle(1);
        // The 2-minute rest starts on return, not when the alarm was due: the screen was away 70
        // s, yet one second after resume it reads 1:59.
        assertEquals("1:59", main.countTimeView.getText().toString());
    }

    @Test
    public void aNewScreenAfterThePhaseEndedWhileAwayShowsTheNextPhaseOnceAndRunning() {
        Screens.label("Closed", 2, 1, 3);
        ActivityController<MainActivity> screen = Screens.timer();
        screen.get().startButton.performClick();
        // The screen is destroyed and no receiver is called, so the new screen must find the ended
        // phase by itself.
        screen.pause().stop().destroy();
        Screens.awayFor(130);

        MainActivity main = Screens.timer().get();
        assertEquals("Rest", main.headerView.getText().toString());
        // 130 s is past the 2-minute work phase, so the new screen opens in the rest and is still
        // running. One of the three cycles has been counted, which leaves 2.
        assertEquals("Cycles left: 2", main.cyclesLeftView.getText().toString());
        assertEquals("Stop", main.startButton.getText().toString());
        assertNotNull(shadowOf(main.getSystemService(NotificationManager.class)).getNotification(133));
    }

    @Test
    public void firstStartOfADayClearsTheSlotsOfTheSkippedDaysAcrossTheNewYear() {
        Label label = Screens.label("Stats", 1, 1, 2);
        // Every slot starts at 5, so a cleared slot shows as 0.
        java.util.Arrays.fill(label.weekValues, 5);
        java.util.Arrays.fill(label.monthValues, 5);
        java.util.Arrays.fill(label.yearValues, 5);
        label.cyclesDone = 1;
        label.save();
        Calendar today = Calendar.getInstance(Locale.US);
        int week = today.get(Calendar.DAY_OF_WEEK) - 1, day = today.get(Calendar.DAY_OF_YEAR), month = today.get(Calendar.MONTH);
        // three days ago, counted in last year's numbering, and last month
        Screens.prefs().edit().putInt("savedStartDay", day - 3 + 365).putInt("savedStartMonth", (month + 11) % 12).apply();

        Screens.timer();
        Label rolled = new LabelStore(Screens.app()).loadLabel("Stats");
        for (int i = 0; i < 7; i++) {
            // back is how many days slot i lies before today's slot, wrapping round the 7-day
            // array. If today is index 2, slots 2, 1 and 0 get back values 0, 1 and 2.
            int back = (week - i + 7) % 7;
            // Today and the two skipped days are cleared. The slot of the last start, three days
            // back, keeps its 5.
            assertEquals("week slot " + i, back < 3 ? 0 : 5, rolled.weekValues[i]);
        }
        for (int i = 0; i < 30; i++) {
            // The 30-slot month array works the same way, with today at DAY_OF_YEAR % 30: day 45
            // clears slots 15, 14 and 13.
            int back = (day % 30 - i + 30) % 30;
            assertEquals("month slot " + i, back < 3 ? 0 : 5, rolled.monthValues[i]);
        }
        for (int i = 0; i < 12; i++) {
            // Only this month's slot is cleared. Last month, when the last start fell, keeps its
            // 5.
            assertEquals("year slot " + i, i == month ? 0 : 5, rolled.yearValues[i]);
        }
        // The new day also resets cyclesDone and stores today as the last start day.
        assertEquals(0, rolled.cyclesDone);
        assertEquals(day, Screens.prefs().getInt("savedStartDay", 0));
    }
}
