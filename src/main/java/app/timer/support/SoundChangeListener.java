/*
 * Forwards each change of the sound preference to LabelSettingsFragment.onHasSoundChanged, along
 * with the label bound at construction.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

public final class SoundChangeListener implements Preference.OnPreferenceChangeListener {

    public final Label label;

    public SoundChangeListener(final Label label) {
        this.label = label;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        LabelSettingsActivity.LabelSettingsFragment.onHasSoundChanged(this.label, preference, obj);
        // Returning true lets the preference framework keep the new value.
        return true;
    }
}
