/*
 * Forwards each change of the cycles-before-long-rest preference to
 * LabelSettingsFragment.onCyclesBeforeLongRestChanged, along with the label bound at construction.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

public final class CyclesBeforeLongRestChangeListener implements Preference.OnPreferenceChangeListener {

    public final Label label;

    public CyclesBeforeLongRestChangeListener(final Label label) {
        this.label = label;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        LabelSettingsActivity.LabelSettingsFragment.onCyclesBeforeLongRestChanged(this.label, preference, obj);
        // Returning true lets the preference framework keep the new value.
        return true;
    }
}
