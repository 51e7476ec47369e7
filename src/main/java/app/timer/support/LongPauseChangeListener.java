/*
 * Forwards each change of the long pause preference to
 * LabelSettingsFragment.onHasLongPauseChanged, along with the label bound at construction.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

public final class LongPauseChangeListener implements Preference.OnPreferenceChangeListener {

    public final Label label;

    public LongPauseChangeListener(final Label label) {
        this.label = label;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        LabelSettingsActivity.LabelSettingsFragment.onHasLongPauseChanged(this.label, preference, obj);
        // Returning true lets the preference framework keep the new value.
        return true;
    }
}
