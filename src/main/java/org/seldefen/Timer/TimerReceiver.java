/*
 * Signals the end of a phase from the boolean array extra "PREFS". It plays a ringtone when index
 * 0 is set and vibrates for 500 ms when index 2 is set, then brings MainActivity to the front.
 */
package org.seldefen.Timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Fires when a phase ends while the timer screen is away. "PREFS" holds the label's flags {sound,
 * alarm, vibration}; the phase end is signalled by them and the timer screen is brought back, where
 * restoreState advances the phase.
 */
public class TimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean[] prefs = intent.getBooleanArrayExtra("PREFS");

        // A missing extra skips both signals but still opens the timer screen. With sound on,
        // index 1 true picks the system alarm tone, and false picks the bundled notification_sound
        // raw resource.
        if (prefs != null && prefs[0]) {
            Uri sound = prefs[1] ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                    : Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound);
            Ringtone ringtone = RingtoneManager.getRingtone(context, sound);
            // getRingtone can return null for a sound it cannot play, so play is guarded.
            if (ringtone != null) {
                ringtone.play();
            }
        }

        if (prefs != null && prefs[2]) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists from API 26 on; older versions take the duration directly in
            // vibrate(long).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (vibrator != null)
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                if (vibrator != null)
                    vibrator.vibrate(500);
            }
        }

        Intent main = new Intent(context, MainActivity.class);
        // A receiver has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity. SINGLE_TOP reuses MainActivity when it is already on top instead of stacking
        // another.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(main);
    }
}
