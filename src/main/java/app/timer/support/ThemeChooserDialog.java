/*
 * Dialog that lists the color themes as single-choice items, checks the one stored under
 * "theme_preference", and on selection stores the new value and recreates the host activity. The
 * titles and values string arrays are used in parallel by index, so both must have the same length
 * and order.
 */
package app.timer.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import org.seldefen.Timer.R;

public class ThemeChooserDialog extends DialogFragment {

    /**
     * Holds the stored theme value first, then the last one chosen in this dialog.
     */
    public String selectedValue;
    public SharedPreferences prefs;

    public CharSequence[] titles;
    public CharSequence[] values;

    /**
     * Index of the checked item, or -1 when no value matched; it is compared with each new
     * selection.
     */
    public int selectedIndex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences, titles and values are loaded here because onCreateDialog and the listener
        // need them.
        prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        titles = getResources().getStringArray(R.array.settings_list_preference_titles);
        values = getResources().getStringArray(R.array.settings_list_preference_values);

        // If the key is unset, the value becomes "en". When it matches no entry in values, no item
        // is checked.
        selectedValue = prefs.getString("theme_preference", "en");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.color_theme));
        builder.setPositiveButton(null, null);

        int selectedItem = -1;

        // The search runs from the end, so if a value appears twice the later index wins.
        if (selectedValue != null && values != null) {
            for (int i = values.length - 1; i >= 0; i--) {
                if (values[i].equals(selectedValue)) {
                    selectedItem = i;
                    break;
                }
            }
        }

        selectedIndex = selectedItem;

        // set single choice items (theme options)
        builder.setSingleChoiceItems(
                titles, selectedItem, selectionListener);
        return builder.create();
    }


    /** Listen for selections, and store the selected theme */
    public DialogInterface.OnClickListener selectionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only a different item is written, so tapping the checked theme stores nothing.
            if (selectedIndex != which) {
                selectedIndex = which;
                selectedValue = values[which].toString();

                // commit writes synchronously, so the value is already stored when the recreated
                // activity reads it in onCreate.
                prefs.edit().putString("theme_preference", selectedValue).commit();
            }

            dialog.dismiss();

            // The activity is recreated even when the choice did not change.
            requireActivity().recreate();
        }
    };

}
