/*
 * On click, records a declined consent, opens GDPRResultActivity with false and finishes the GDPR
 * screen.
 */
package app.timer.support;

import android.content.Intent;
import android.view.View;

import org.seldefen.Timer.GDPRActivity;
import org.seldefen.Timer.GDPRResultActivity;

public class GdprDeclineClickListener implements View.OnClickListener {

    public final GDPRActivity activity;

    public GdprDeclineClickListener(GDPRActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onClick(View v) {
        // Consent is stored before the result screen starts, so that screen follows the saved
        // choice.
        GDPRActivity.saveConsent(activity, activity, false);
        Intent intent = GDPRResultActivity.createIntent(activity, false);
        activity.startActivity(intent);
        // Finishing removes the GDPR screen from the back stack.
        activity.finish();
    }
}
