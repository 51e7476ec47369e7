/*
 * Holds one timer label: its durations, cycle counts, sound, alarm and vibration flags, messages
 * and per-week, per-month and per-year statistics. A label is either built with defaults plus
 * localized messages, or rebuilt from the strings LabelStore reads out of JSON. save writes every
 * field to "<name>.json" in the app files directory, using the same keys LabelStore.loadLabel
 * reads back. The context is needed both for the resource strings and for the files directory.
 */
package app.timer.support;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

import org.seldefen.Timer.R;
import org.json.JSONException;
import org.json.JSONObject;

public class Label implements Serializable {

    /**
     * Used for resource strings and for the files directory in save, so it must be set before
     * either is used.
     */
    public Context context;

    public String name = "New Label";
    public String color = "#888888";

    public int workTime = 45;
    public int restTime = 15;
    public int cycles = 10;
    public int cyclesDone = 0;

    public boolean hasLongPause = false;
    public int longRestTime = 15;
    public int cyclesBeforeLongRest = 1;

    public boolean hasSound = true;
    public boolean hasAlarm = false;
    public boolean hasVibration = false;

    /**
     * Fixed lengths of 7, 30 and 12 set how many entries the parsing constructor reads and save
     * writes.
     */
    public int[] weekValues = new int[7];
    public int[] monthValues = new int[30];
    public int[] yearValues = new int[12];

    // messages shown after a work period, a pause and all cycles
    public String afterWorkMessage;
    public String afterPauseMessage;
    public String afterAllCyclesMessage;

    /**
     * Leaves every other field at its declared default and fills the three messages from string
     * resources.
     */
    public Label(Context context) {
        this.context = context;
        afterWorkMessage = context.getResources().getString(R.string.after_work);
        afterPauseMessage = this.context.getResources().getString(R.string.after_pause);
        afterAllCyclesMessage = this.context.getResources().getString(R.string.after_finish_all_cycles);
    }

    /**
     * Numeric arguments go through Integer.parseInt, which throws NumberFormatException on text
     * such as "" or "4.5". Boolean arguments become true only for "true" in any letter case, and
     * anything else becomes false.
     */
    public Label(Context context,
                    String name,
                    String color,
                    String workTime,
                    String restTime,
                    String cycles,
                    String cyclesDone,
                    String hasLongPause,
                    String cyclesBeforeLongRest,
                    String longRestTime,
                    String hasSound,
                    String hasAlarm,
                    String hasVibration,
                    String afterWorkMessage,
                    String afterPauseMessage,
                    String afterAllCyclesMessage,
                    String week,
                    String month,
                    String year) {
        this.context = context;

        this.name = name;

        this.color = color;

        this.workTime = Integer.parseInt(workTime);
        this.restTime = Integer.parseInt(restTime);
        this.cycles = Integer.parseInt(cycles);
        this.cyclesDone = Integer.parseInt(cyclesDone);

        this.hasLongPause = Boolean.parseBoolean(hasLongPause);
        this.cyclesBeforeLongRest = Integer.parseInt(cyclesBeforeLongRest);
        this.longRestTime = Integer.parseInt(longRestTime);

        this.hasSound = Boolean.parseBoolean(hasSound);
        this.hasAlarm = Boolean.parseBoolean(hasAlarm);
        this.hasVibration = Boolean.parseBoolean(hasVibration);

        this.afterWorkMessage = afterWorkMessage;
        this.afterPauseMessage = afterPauseMessage;
        this.afterAllCyclesMessage = afterAllCyclesMessage;

        // statistics are stored as "[1, 2, 3]" strings; missing or bad entries become 0
        String[] weekArray = week
                .replaceAll("\\[", "").replaceAll("]","")
                .replaceAll("\\s", "")
                .split(",");

        for (int i = 0; i < weekValues.length; i++) {
            try {
                weekValues[i] = Integer.parseInt(weekArray[i]);
            } catch (Exception e) {
                weekValues[i] = 0;
            }
        }

        // With 30 slots, an input longer than 30 entries is cut off and a shorter one is padded
        // with zeros.
        String[] monthArray = month
                .replaceAll("\\[", "").replaceAll("]","")
                .replaceAll("\\s", "")
                .split(",");

        for (int i = 0; i < monthValues.length; i++) {
            try {
                monthValues[i] = Integer.parseInt(monthArray[i]);
            } catch (Exception e) {
                monthValues[i] = 0;
            }
        }

        // An empty string splits to one empty element, and parsing it throws, so every slot
        // becomes 0.
        String[] yearArray = year
                .replaceAll("\\[", "").replaceAll("]","")
                .replaceAll("\\s", "").
                split(",");

        for (int i = 0; i < yearValues.length; i++) {
            try {
                yearValues[i] = Integer.parseInt(yearArray[i]);
            } catch (Exception e) {
                yearValues[i] = 0;
            }
        }
    }

    /**
     * Writes the label as JSON to "<name>.json". A label whose name has changed is written to a
     * new file, and the file under the old name stays.
     */
    public void save() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("color", color);
            json.put("workTime", workTime);
            json.put("restTime", restTime);
            json.put("cycles", cycles);
            json.put("cyclesDone", cyclesDone);
            json.put("hasLongPause", hasLongPause);
            json.put("cyclesBeforeLongRest", cyclesBeforeLongRest);
            json.put("longRestTime", longRestTime);
            json.put("hasSound", hasSound);
            json.put("hasAlarm", hasAlarm);
            json.put("hasVibration", hasVibration);
            // The message keys differ from the field names, and loadLabel reads these exact keys,
            // so a change here must be matched there.
            json.put("messageAfterWork", afterWorkMessage);
            json.put("messageAfterPause", afterPauseMessage);
            json.put("messageAfterAllCycles", afterAllCyclesMessage);
            // Arrays.toString writes "[a, b, c]", which is the form the parsing constructor strips
            // and splits.
            json.put("week", Arrays.toString(weekValues));
            json.put("month", Arrays.toString(monthValues));
            json.put("year", Arrays.toString(yearValues));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = json.toString();

        // The name is used directly as the file name, so two labels with the same name share one
        // file.
        File jsonFile = new File(context.getFilesDir(), this.name + ".json");
        FileWriter file;

        try {
            file = new FileWriter(jsonFile);
            BufferedWriter bufferedWriter = new BufferedWriter(file);

            bufferedWriter.write(data);
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
