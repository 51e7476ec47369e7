/*
 * On click, opens the main activity with the result screen's agreed flag and then finishes the
 * result screen.
 */
package app.timer.support;

import android.content.Intent;
import android.view.View;

import org.seldefen.Timer.GDPRResultActivity;
import org.seldefen.Timer.MainActivity;

public class GdprResultContinueListener implements View.OnClickListener {

    public final GDPRResultActivity activity;

    public GdprResultContinueListener(GDPRResultActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onClick(View v) {
        // The agreed value is read at click time, so it reflects the result screen's current
        // field.
        Intent intent = MainActivity.createIntent(activity, activity.agreed);
        activity.startActivity(intent);
        // Finishing keeps back navigation from returning to the result screen.
        activity.finish();
    }
}
