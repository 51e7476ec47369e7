/*
 * Keeps the ordered list of label names in "labels_list.txt", one name per line, and loads, adds
 * and deletes the matching "<name>.json" files written by Label.save. The constructor loads the
 * list and guarantees at least one label, and every change to the list is written back through
 * saveLabelList. Label content and the list are stored separately, so a name in the list can point
 * to a missing file; in that case loadLabel returns a fresh default label.
 */
package app.timer.support;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelStore {

    public List<String> labels;
    public Context context;

    /**
     * A missing or unreadable list file leaves the list empty, which leads to the default label
     * below.
     */
    public LabelStore(Context context) {
        this.context = context;

        List<String> list = new ArrayList<>();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(this.context.getFilesDir().getPath() + "/labels_list.txt"));
            String line = reader.readLine();

            while(line != null) {
                list.add(line);
                line = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When the list is empty, a "Default 45+15" label is created and its JSON file written
        // before its name is listed.
        if (list.size() <= 0) {
            Label defaultLabel = new Label(this.context);
            defaultLabel.name = "Default 45+15";
            defaultLabel.save();

            list.add(defaultLabel.name);
        }

        this.labels = list;
        // The list file is rewritten on every construction, which also creates it on first run.
        saveLabelList();
    }

    /**
     * Adds the name only if it is not already listed, but always saves the label, so adding an
     * existing name overwrites its file.
     */
    public void addLabel(Label label) {
        if (!labels.contains(label.name)){
            labels.add(label.name);
            saveLabelList();
        }

        label.save();
    }

    /**
     * Rebuilds a label from "<labelName>.json" through Label's string constructor. A missing file,
     * unreadable text or absent key gives a new default label named "New Label".
     */
    public Label loadLabel(String labelName) {
        Label label;

        try {
            File jsonFile = new File(this.context.getFilesDir(), labelName + ".json");
            FileReader file = new FileReader(jsonFile);
            BufferedReader bufferedReader = new BufferedReader(file);
            StringBuilder data = new StringBuilder();

            String line = bufferedReader.readLine();
            while(line != null) {
                // Lines are joined with newlines, which the JSON parser treats as whitespace.
                data.append(line).append("\n");
                line = bufferedReader.readLine();
            }

            bufferedReader.close();

            String jsonData = data.toString();
            JSONObject json = new JSONObject(jsonData);

            label = new Label(
                    this.context,
                    json.get("name").toString(),
                    json.get("color").toString(),
                    json.get("workTime").toString(),
                    json.get("restTime").toString(),
                    json.get("cycles").toString(),
                    json.get("cyclesDone").toString(),
                    json.get("hasLongPause").toString(),
                    json.get("cyclesBeforeLongRest").toString(),
                    json.get("longRestTime").toString(),
                    json.get("hasSound").toString(),
                    json.get("hasAlarm").toString(),
                    json.get("hasVibration").toString(),
                    json.get("messageAfterWork").toString(),
                    json.get("messageAfterPause").toString(),
                    json.get("messageAfterAllCycles").toString(),
                    json.get("week").toString(),
                    json.get("month").toString(),
                    json.get("year").toString()
            );

        } catch (IOException | JSONException e) {
            // Only IOException and JSONException fall back to a default label; other exceptions,
            // including a bad number from Label's constructor, reach the caller.
            e.printStackTrace();
            label = new Label(this.context);
        }

        return label;
    }

    public void deleteLabel(String labelName) {
        // The JSON file is removed even when the name was not in the list. It goes first, so a
        // default label saved below under the same name keeps its file.
        File jsonFile = new File(this.context.getFilesDir(), labelName + ".json");
        if (jsonFile.exists()) {
            jsonFile.delete();
        }

        if (labels.contains(labelName)) {
            labels.remove(labelName);
            // Removing the last name adds a default label, whose addLabel call saves the list once
            // before the save below.
            if (labels.size() <= 0) {
                Label def = new Label(this.context);
                def.name = "Default 45+15";
                addLabel(def);
            }

            saveLabelList();
        }
    }

    /**
     * Overwrites the list file with the current names in order. If it cannot be opened, the error
     * is printed and the file is left unchanged.
     */
    public void saveLabelList() {
        PrintWriter out = null;
        try {
            out = new PrintWriter(new FileOutputStream(this.context.getFilesDir().getPath() + "/labels_list.txt"));

            for (String line : labels) {
                out.println(line);
            }

            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
