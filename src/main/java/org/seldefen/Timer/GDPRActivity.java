package org.seldefen.Timer;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.timer.support.GdprAcceptClickListener;
import app.timer.support.GdprDeclineClickListener;
import app.timer.support.ThemeActivity;

/**
 * Privacy screen: the user accepts or declines personalised ads; the choice is stored as
 * "gdpr_consent".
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
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("gdpr_consent", agreed).apply();
    }
}
