/*
 * Forwards each change of the after-all-cycles message preference to
 * LabelSettingsFragment.onAfterAllCyclesMessageChanged, along with the label bound at
 * construction.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

public final class AfterAllCyclesMessageChangeListener implements Preference.OnPreferenceChangeListener {

    public final Label label;

    public AfterAllCyclesMessageChangeListener(final Label label) {
        this.label = label;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        LabelSettingsActivity.LabelSettingsFragment.onAfterAllCyclesMessageChanged(this.label, preference, obj);
        // Returning true lets the preference framework keep the new value.
        return true;
    }
}
