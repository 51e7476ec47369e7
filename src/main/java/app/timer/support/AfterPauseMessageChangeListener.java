/*
 * Forwards each change of the after-pause message preference to
 * LabelSettingsFragment.onAfterPauseMessageChanged, along with the label bound at construction.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

public final class AfterPauseMessageChangeListener implements Preference.OnPreferenceChangeListener {

    public final Label label;

    public AfterPauseMessageChangeListener(final Label label) {
        this.label = label;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        LabelSettingsActivity.LabelSettingsFragment.onAfterPauseMessageChanged(this.label, preference, obj);
        // Returning true lets the preference framework keep the new value.
        return true;
    }
}
