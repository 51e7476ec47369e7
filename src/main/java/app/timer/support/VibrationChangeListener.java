/*
 * Forwards each change of the vibration preference to LabelSettingsFragment.onHasVibrationChanged,
 * along with the label bound at construction.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

public final class VibrationChangeListener implements Preference.OnPreferenceChangeListener {

    public final Label label;

    public VibrationChangeListener(final Label label) {
        this.label = label;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        LabelSettingsActivity.LabelSettingsFragment.onHasVibrationChanged(this.label, preference, obj);
        // Returning true lets the preference framework keep the new value.
        return true;
    }
}
