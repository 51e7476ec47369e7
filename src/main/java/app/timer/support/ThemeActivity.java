/*
 * Base activity that applies the color theme stored under "theme_preference" when it is created,
 * and recreates itself on resume when that stored value has changed. ThemeChooserDialog writes the
 * same key, so a choice made elsewhere takes effect when the user returns to this activity.
 */
package app.timer.support;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import org.seldefen.Timer.R;

public class ThemeActivity extends AppCompatActivity {

    public String selectedTheme;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences are kept for onResume, which compares the stored value with the one
        // applied here.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        selectedTheme = prefs.getString("theme_preference", "");

        // A value that matches no case, including the empty default, applies no theme here.
        switch(selectedTheme) {
            case "DEFAULT" : setTheme(R.style.APTDefaultTheme);
                break;
            case "BLUE" : setTheme(R.style.APTBlueTheme);
                break;
            case "GREY" : setTheme(R.style.APTGreyTheme);
                break;
            case "AMBER" : setTheme(R.style.APTAmberTheme);
                break;
            case "GREEN" : setTheme(R.style.APTGreenTheme);
                break;
            case "DARKLIME" : setTheme(R.style.APTDarkLimeTheme);
                break;
            case "DARKBLUE" : setTheme(R.style.APTDarkBlueTheme);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty default matches the empty value read in onCreate, so no recreation happens when
        // the key was never set.
        String currentTheme = prefs.getString("theme_preference", "");

        if (!selectedTheme.equals(currentTheme)) {
            // Recreating runs onCreate again, which applies the new theme.
            recreate();
        }
    }
}
