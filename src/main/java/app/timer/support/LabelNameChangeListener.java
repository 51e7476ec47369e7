/*
 * Forwards each change of the label name preference to LabelSettingsFragment.onLabelNameChanged,
 * passing the name captured at construction, the label and the label store.
 */
package app.timer.support;

import androidx.preference.Preference;

import org.seldefen.Timer.LabelSettingsActivity;

public final class LabelNameChangeListener implements Preference.OnPreferenceChangeListener {

    public final String name;
    public final Label label;
    public final LabelStore store;

    public LabelNameChangeListener(final String name, final Label label, final LabelStore store) {
        this.name = name;
        this.label = label;
        this.store = store;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        LabelSettingsActivity.LabelSettingsFragment.onLabelNameChanged(this.name, this.label, this.store, preference, obj);
        // Returning true lets the preference framework keep the new value.
        return true;
    }
}
