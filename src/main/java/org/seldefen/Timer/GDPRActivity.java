/*
 * Privacy choice screen: onCreate shows the Accept and Decline buttons and gives each a listener
 * that holds this activity. saveConsent turns the boolean choice into a consent status and stores
 * it through setConsentStatus on the object that h.b returns for the given context.
 */
package org.seldefen.Timer;

import android.content.Context;
import android.os.Bundle;

import c.e.a.a_2;
import c.e.a.h;

import app.timer.support.GdprAcceptClickListener;
import app.timer.support.GdprDeclineClickListener;
import app.timer.support.ThemeActivity;

/**
 * Privacy screen: the user accepts or declines personalised ads; the choice is given to the ad
 * SDK's consent manager, which the launcher and the ads ask.
 */
public class GDPRActivity extends ThemeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr);

        findViewById(R.id.buttonAccept).setOnClickListener(new GdprAcceptClickListener(this));
        findViewById(R.id.buttonDecline).setOnClickListener(new GdprDeclineClickListener(this));
    }

    public static void saveConsent(GDPRActivity activity, Context context, boolean agreed) {
        // agreed true stores PERSONALIZED and false stores NON_PERSONALIZED.
        h.b(context).setConsentStatus(agreed ? a_2.d_2.PERSONALIZED : a_2.d_2.NON_PERSONALIZED);
    }
}
