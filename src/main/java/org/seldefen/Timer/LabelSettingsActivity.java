/*
 * Edits the stored settings of one label. The activity hosts LabelSettingsFragment, which loads
 * the label named by the "label" extra, or else the current label from shared preferences, through
 * LabelStore. Each preference is filled from that Label and gets a listener holding the same
 * object; the static on...Changed handlers here parse the value, set the field and call
 * label.save(). Renames and deletions also update the label list and "CurrentLabel", so the
 * current label always names one that is still listed.
 */
package org.seldefen.Timer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import c.h.a.ColorPickerDialog;

import java.io.File;

import app.timer.support.AfterAllCyclesMessageChangeListener;
import app.timer.support.AfterPauseMessageChangeListener;
import app.timer.support.AfterWorkMessageChangeListener;
import app.timer.support.AlarmChangeListener;
import app.timer.support.ColorPickCallback;
import app.timer.support.CyclesBeforeLongRestChangeListener;
import app.timer.support.CyclesChangeListener;
import app.timer.support.Label;
import app.timer.support.LabelNameChangeListener;
import app.timer.support.LabelStore;
import app.timer.support.LongPauseChangeListener;
import app.timer.support.LongRestTimeChangeListener;
import app.timer.support.RestTimeChangeListener;
import app.timer.support.SoundChangeListener;
import app.timer.support.ThemeActivity;
import app.timer.support.VibrationChangeListener;
import app.timer.support.WorkTimeChangeListener;

/**
 * Settings of one label, by default the current one. Every change is saved to the label's file at
 * once; the preferences themselves are not persisted, so no value leaks to another label.
 */
public class LabelSettingsActivity extends ThemeActivity {

    /**
     * The name travels as the "label" extra; a null name makes the fragment open the current label
     * instead.
     */
    public static Intent createIntent(Context context, String labelName) {
        Intent intent = new Intent(context, LabelSettingsActivity.class);
        intent.putExtra("label", labelName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only done on first creation. After a configuration change the fragment manager restores
        // the existing fragment, and replacing it would rebuild the screen from scratch.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LabelSettingsFragment())
                    .commit();
        }
    }

    public static class LabelSettingsFragment extends PreferenceFragmentCompat {

        /**
         * Kept for the rename and delete handlers, which change the label list through it.
         */
        public LabelStore store;
        /**
         * The one Label object that every listener holds. Successive edits therefore build up on
         * it, and each save writes all the fields changed so far.
         */
        public Label label;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Must come first: findPreference in bindText and bindSwitch finds nothing until this
            // XML hierarchy is inflated.
            setPreferencesFromResource(R.xml.label_preferences, rootKey);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
            String name = requireActivity().getIntent().getStringExtra("label");
            store = new LabelStore(requireContext().getApplicationContext());
            // The extra wins over the saved current label; with neither, "Default 45+15" is
            // loaded.
            label = store.loadLabel(name != null ? name : prefs.getString("CurrentLabel", "Default 45+15"));

            bindText("name", label.name, new LabelNameChangeListener(label.name, label, store));
            // Numbers are shown as text, for example workTime 45 as "45", and are turned back into
            // numbers by toInt when edited.
            bindText("workTime", String.valueOf(label.workTime), new WorkTimeChangeListener(label));
            bindText("restTime", String.valueOf(label.restTime), new RestTimeChangeListener(label));
            bindText("cycles", String.valueOf(label.cycles), new CyclesChangeListener(label));
            bindSwitch("hasLongPause", label.hasLongPause, new LongPauseChangeListener(label));
            bindText("cyclesBeforeLongRest", String.valueOf(label.cyclesBeforeLongRest), new CyclesBeforeLongRestChangeListener(label));
            bindText("longRestTime", String.valueOf(label.longRestTime), new LongRestTimeChangeListener(label));
            bindSwitch("hasSound", label.hasSound, new SoundChangeListener(label));
            bindSwitch("hasAlarm", label.hasAlarm, new AlarmChangeListener(label));
            bindSwitch("hasVibration", label.hasVibration, new VibrationChangeListener(label));
            bindText("messageAfterWork", label.afterWorkMessage, new AfterWorkMessageChangeListener(label));
            bindText("messageAfterPause", label.afterPauseMessage, new AfterPauseMessageChangeListener(label));
            bindText("messageAfterAllCycles", label.afterAllCyclesMessage, new AfterAllCyclesMessageChangeListener(label));

            Preference color = findPreference("color");
            // The summary shows the colour string as stored, for example "#112233".
            // Color.parseColor below needs it in a form Android accepts, or it throws.
            color.setSummary(label.color);
            color.setOnPreferenceClickListener(preference -> {
                // The summary is refreshed on dismiss rather than on each pick, reading
                // label.color after the callback may have changed it.
                ColorPickerDialog.show(requireContext(), Color.parseColor(label.color), new ColorPickCallback(this, label))
                        .setOnDismissListener(dialog -> preference.setSummary(label.color));
                return true;
            });

            // The timer screen falls back to the first label left when its label is deleted.
            findPreference("delete").setOnPreferenceClickListener(preference -> {
                // The label is removed first, so labels.get(0) below reads the list without it.
                store.deleteLabel(label.name);
                // The current label is only moved when the deleted one was current: it moves to
                // the first label left, and savedDataExists is set to false.
                if (label.name.equals(prefs.getString("CurrentLabel", "Default 45+15"))) {
                    prefs.edit().putString("CurrentLabel", store.labels.get(0))
                            .putBoolean("savedDataExists", false).apply();
                }
                // Closes the screen, since the Label it edits no longer has a place in the list.
                requireActivity().finish();
                return true;
            });
        }

        /**
         * The key must name an EditTextPreference in label_preferences, or the cast or setText
         * fails.
         */
        public void bindText(String key, String value, Preference.OnPreferenceChangeListener listener) {
            EditTextPreference preference = findPreference(key);
            // setText does not go through the change listener, so filling in the stored values
            // triggers no save.
            preference.setText(value);
            preference.setOnPreferenceChangeListener(listener);
        }

        public void bindSwitch(String key, boolean value, Preference.OnPreferenceChangeListener listener) {
            SwitchPreferenceCompat preference = findPreference(key);
            preference.setChecked(value);
            preference.setOnPreferenceChangeListener(listener);
        }

        /** A number entry; one that is no number keeps the current value. */
        public static int toInt(Object newValue, int current) {
            try {
                return Integer.parseInt(newValue.toString().trim());
            } catch (NumberFormatException e) {
                return current;
            }
        }

        /**
         * The label keeps its settings and statistics under the new name, in its place in the list;
         * an empty name or one that is taken is ignored.
         */
        public static void onLabelNameChanged(String name, Label label, LabelStore store, Preference preference, Object newValue) {
            // Trimmed, so " Brief " becomes "Brief".
            String newName = newValue.toString().trim();
            // An empty or already listed name returns before anything changes, so the list, the
            // file and the label stay as they were.
            if (newName.isEmpty() || store.labels.contains(newName)) {
                return;
            }
            String oldName = label.name;
            // Replacing in place keeps the position: for example [Default 45+15, Short, Other]
            // becomes [Default 45+15, Brief, Other].
            store.labels.set(store.labels.indexOf(oldName), newName);
            store.saveLabelList();
            // Removes the file under the old name. Setting the name before save is what lets the
            // in-memory settings and statistics be written under the new one.
            new File(store.context.getFilesDir(), oldName + ".json").delete();
            label.name = newName;
            label.save();

            // The handler is static and has no fragment, so it uses the preference's context.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
            // Only renaming the current label moves "CurrentLabel"; otherwise it would name a
            // label no longer in the list.
            if (oldName.equals(prefs.getString("CurrentLabel", "Default 45+15"))) {
                prefs.edit().putString("CurrentLabel", newName).apply();
            }
        }

        /**
         * Every numeric handler follows the same steps: parse with toInt, falling back to the
         * field's own value, then save the whole label.
         */
        public static void onWorkTimeChanged(Label label, Preference preference, Object newValue) {
            label.workTime = toInt(newValue, label.workTime);
            label.save();
        }

        public static void onRestTimeChanged(Label label, Preference preference, Object newValue) {
            label.restTime = toInt(newValue, label.restTime);
            label.save();
        }

        public static void onCyclesChanged(Label label, Preference preference, Object newValue) {
            label.cycles = toInt(newValue, label.cycles);
            label.save();
        }

        public static void onHasLongPauseChanged(Label label, Preference preference, Object newValue) {
            // The switch delivers its new state as a Boolean, which the cast unboxes.
            label.hasLongPause = (Boolean) newValue;
            label.save();
        }

        public static void onCyclesBeforeLongRestChanged(Label label, Preference preference, Object newValue) {
            label.cyclesBeforeLongRest = toInt(newValue, label.cyclesBeforeLongRest);
            label.save();
        }

        public static void onLongRestTimeChanged(Label label, Preference preference, Object newValue) {
            label.longRestTime = toInt(newValue, label.longRestTime);
            label.save();
        }

        public static void onHasSoundChanged(Label label, Preference preference, Object newValue) {
            label.hasSound = (Boolean) newValue;
            label.save();
        }

        public static void onHasAlarmChanged(Label label, Preference preference, Object newValue) {
            label.hasAlarm = (Boolean) newValue;
            label.save();
        }

        public static void onHasVibrationChanged(Label label, Preference preference, Object newValue) {
            label.hasVibration = (Boolean) newValue;
            label.save();
        }

        public static void onAfterWorkMessageChanged(Label label, Preference preference, Object newValue) {
            // The message is kept exactly as typed, untrimmed; an empty entry stores an empty
            // message.
            label.afterWorkMessage = newValue.toString();
            label.save();
        }

        public static void onAfterPauseMessageChanged(Label label, Preference preference, Object newValue) {
            label.afterPauseMessage = newValue.toString();
            label.save();
        }

        public static void onAfterAllCyclesMessageChanged(Label label, Preference preference, Object newValue) {
            label.afterAllCyclesMessage = newValue.toString();
            label.save();
        }
    }
}
