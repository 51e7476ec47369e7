/*
 * Result screen of the privacy choice. createIntent puts the choice in the "agreed" extra, and
 * onCreate reads it back into the agreed field. onCreate then shows the agreed or declined text
 * and gives this activity to the Continue button's listener.
 */
package org.seldefen.Timer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.timer.support.GdprResultContinueListener;
import app.timer.support.ThemeActivity;

/**
 * Shows which privacy choice was stored; Continue opens the timer screen.
 */
public class GDPRResultActivity extends ThemeActivity {

    /**
     * Set in onCreate from the intent. It is false when the extra is missing, so an intent not
     * made by createIntent shows the declined text.
     */
    public boolean agreed;

    public static Intent createIntent(Context context, boolean agreed) {
        Intent intent = new Intent(context, GDPRResultActivity.class);
        // The key must match the getBooleanExtra call in onCreate.
        intent.putExtra("agreed", agreed);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr_result);

        agreed = getIntent().getBooleanExtra("agreed", false);
        TextView result = findViewById(R.id.gdprResultText);
        result.setText(agreed ? R.string.gdpr_agreed : R.string.gdpr_declined);
        findViewById(R.id.buttonContinue).setOnClickListener(new GdprResultContinueListener(this));
    }
}
