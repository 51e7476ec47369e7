/*
 * Stores a picked color on the label as a hex string and saves the label to its JSON file.
 */
package app.timer.support;

import org.seldefen.Timer.LabelSettingsActivity;

public class ColorPickCallback implements c.h.a.b_2 {

    public final Label label;

    public ColorPickCallback(LabelSettingsActivity.LabelSettingsFragment fragment, Label label) {
        this.label = label;
    }

    @Override
    public void a(int color) {
        // The mask drops the alpha byte and keeps six hex digits, so 0xFF336699 becomes "#336699".
        label.color = String.format("#%06X", (0xFFFFFF & color));
        label.save();
    }
}
