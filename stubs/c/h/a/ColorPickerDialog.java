/*
 * Stand-in for the colour picker library's dialog (not served here): a plain dialog where the user
 * gives a colour as #RRGGBB; OK hands it to the callback, and a text that is no colour is ignored.
 */
package c.h.a;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

public class ColorPickerDialog {

    public static AlertDialog show(Context context, int color, b_2 callback) {
        EditText input = new EditText(context);
        input.setText(String.format("#%06X", 0xFFFFFF & color));
        return new AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        callback.a(Color.parseColor(input.getText().toString().trim()));
                    } catch (IllegalArgumentException e) {
                        // not a colour: nothing is picked
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
