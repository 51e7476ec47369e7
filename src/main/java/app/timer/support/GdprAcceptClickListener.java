/*
 * On click, records an accepted consent, opens GDPRResultActivity with true and finishes the GDPR
 * screen.
 */
package app.timer.support;

import android.content.Intent;
import android.view.View;

import org.seldefen.Timer.GDPRActivity;
import org.seldefen.Timer.GDPRResultActivity;

public class GdprAcceptClickListener implements View.OnClickListener {

    public final GDPRActivity activity;

    public GdprAcceptClickListener(GDPRActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onClick(View v) {
        // Consent is stored before the result screen starts, so that screen follows the saved
        // choice.
        GDPRActivity.saveConsent(activity, activity, true);
        Intent intent = GDPRResultActivity.createIntent(activity, true);
        activity.startActivity(intent);
        // Finishing removes the GDPR screen from the back stack.
        activity.finish();
    }
}
