/*
 * Forwards each change of the work time preference to LabelSettingsFragment.onWorkTimeChanged,
 * along with the label bound at construction.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

public final class WorkTimeChangeListener implements Preference.OnPreferenceChangeListener {

    public final Label label;

    public WorkTimeChangeListener(final Label label) {
        this.label = label;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        LabelSettingsActivity.LabelSettingsFragment.onWorkTimeChanged(this.label, preference, obj);
        // Returning true lets the preference framework keep the new value.
        return true;
    }
}
