/*
 * Dialog button handler that stops the ringtone it was given and resumes the main activity's
 * countdown while cycles remain.
 */
package app.timer.support;

import android.content.DialogInterface;
import android.media.Ringtone;

import org.seldefen.Timer.MainActivity;

public class RingtoneStopListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final Ringtone ringtone;

    public RingtoneStopListener(MainActivity activity, Ringtone ringtone) {
        this.activity = activity;
        this.ringtone = ringtone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The sound stops on every click, whether or not the countdown restarts.
        ringtone.stop();

        // When cyclesLeft is zero or below, only the sound stops and no countdown starts.
        if (activity.cyclesLeft > 0)
            activity.startCountDown();
    }
}
