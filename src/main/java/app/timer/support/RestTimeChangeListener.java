/*
 * Binds one Label to the rest time preference. Each entry goes, with that label, to
 * LabelSettingsFragment.onRestTimeChanged, which parses it with toInt, keeps the old value for
 * text that is no number, and saves the label.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

/**
 * An implementation of 'Preference.OnPreferenceChangeListener'
 * that forwards changes of a label's setting to the settings screen.
 */
public final class RestTimeChangeListener implements Preference.OnPreferenceChangeListener {

    public final Label label;

    public RestTimeChangeListener(Label label) {
        this.label = label;
    }

    /**
     * Returning true lets the Preference keep newValue. The handler always gets the Label passed
     * to the constructor.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LabelSettingsActivity.LabelSettingsFragment.onRestTimeChanged(label, preference, newValue);
        return true;
    }

}
