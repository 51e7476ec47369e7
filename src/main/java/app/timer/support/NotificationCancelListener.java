package app.timer.support;

import android.app.NotificationManager;
import android.content.DialogInterface;

import org.seldefen.Timer.MainActivity;

public class NotificationCancelListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public NotificationCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes the notification with id 100, then resumes the countdown only while cycles remain,
     * i.e. cyclesLeft is above zero.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // getSystemService may return null; then only the countdown step runs.
        if (notificationManager != null) {
            notificationManager.cancel(100);
        }

        if (activity.cyclesLeft > 0)
            activity.startCountDown();
    }
}
