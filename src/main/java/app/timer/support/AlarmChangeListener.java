/*
 * Forwards each change of the alarm preference to LabelSettingsFragment.onHasAlarmChanged, along
 * with the label bound at construction.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

public final class AlarmChangeListener implements Preference.OnPreferenceChangeListener {

    public final Label label;

    public AlarmChangeListener(final Label label) {
        this.label = label;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        LabelSettingsActivity.LabelSettingsFragment.onHasAlarmChanged(this.label, preference, obj);
        // Returning true lets the preference framework keep the new value.
        return true;
    }
}
