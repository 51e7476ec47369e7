/*
 * Binds one Label to the long rest time preference. Each entry goes, with that label, to
 * LabelSettingsFragment.onLongRestTimeChanged, which parses it with toInt, keeps the old minutes
 * when parsing fails, and saves the label.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

/**
 * An implementation of 'Preference.OnPreferenceChangeListener'
 * that forwards changes of a label's setting to the settings screen.
 */
public final class LongRestTimeChangeListener implements Preference.OnPreferenceChangeListener {

    public final Label label;

    public LongRestTimeChangeListener(Label label) {
        this.label = label;
    }

    /**
     * Returning true lets the Preference keep newValue. The handler always gets the Label passed
     * to the constructor.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LabelSettingsActivity.LabelSettingsFragment.onLongRestTimeChanged(label, preference, newValue);
        return true;
    }

}
