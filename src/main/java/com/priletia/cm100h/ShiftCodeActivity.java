/*
 * Lets the user edit one of three stored shift-code sets, each with five rows holding a code of at
 * most two characters plus an hour and a minute. On create it loads the stored sets through
 * Global.LoadShiftCodeFromAppConfig and fills the fifteen fields from slot 0 of
 * Global.shift_code_array_global, and each radio button refills them from its own slot. Stored
 * slots are ':'-separated entries of "code-hour-minute", where an empty or "NULL" entry clears its
 * row. The set button validates every row that has a code, stores the fields through
 * global.SetShiftCode_Global, then asks MessageSettingVjet1020Activity.insertShiftCodeString to
 * place a "[S.CodeN]" token. On success it reloads the fields and closes; otherwise it shows a
 * dialog.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ShiftCodeActivity extends Activity {

    public static String PREFS_NAME = "SaveShiftCode";

    /**
     * One EditText per row for the shift code text. onCreate caps each at two characters, and on
     * save a row counts as in use only when its code field is non-empty.
     */
    EditText code_1, code_2, code_3, code_4, code_5;
    /**
     * Hour and minute fields for row 1, and rows 2 to 5 follow the same pattern. On save, a used
     * row needs both fields filled, with the hour parsing to at most 23 and the minute to at most
     * 59.
     */
    EditText time_code_1_hour, time_code_1_min;
    EditText time_code_2_hour, time_code_2_min;
    EditText time_code_3_hour, time_code_3_min;
    EditText time_code_4_hour, time_code_4_min;
    EditText time_code_5_hour, time_code_5_min;

    /**
     * These four flag arrays and codeArray are sized for five rows; they and dataNoError are never
     * read or written in this class.
     */
    public boolean[] hourFailArrayEmpty = new boolean[5];
    public boolean[] hourFailArrayGreater23 = new boolean[5];
    public boolean[] minuteFailArrayEmpty = new boolean[5];
    public boolean[] minuteFailArrayGreater59 = new boolean[5];
    String[] codeArray = new String[5];
    public boolean dataNoError = true;
    /**
     * Index of the slot in Global.shift_code_array_global that the form shows or will save: 0, 1
     * or 2. Each radio listener sets it, the save handler derives it again from the checked
     * button, and ReloadAllOfEditTextCodeHourMinute only logs it.
     */
    int shift_code_number_selected = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_code_layout);
        // Keeps the soft keyboard hidden when the window gains focus, so it appears only once the
        // user taps a field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        code_1 = (EditText) findViewById(R.id.code_1);
        code_2 = (EditText) findViewById(R.id.code_2);
        code_3 = (EditText) findViewById(R.id.code_3);
        code_4 = (EditText) findViewById(R.id.code_4);
        code_5 = (EditText) findViewById(R.id.code_5);

        time_code_1_hour = (EditText) findViewById(R.id.time_code_1_hour);
        time_code_2_hour = (EditText) findViewById(R.id.time_code_2_hour);
        time_code_3_hour = (EditText) findViewById(R.id.time_code_3_hour);
        time_code_4_hour = (EditText) findViewById(R.id.time_code_4_hour);
        time_code_5_hour = (EditText) findViewById(R.id.time_code_5_hour);

        time_code_1_min = (EditText) findViewById(R.id.time_code_1_min);
        time_code_2_min = (EditText) findViewById(R.id.time_code_2_min);
        time_code_3_min = (EditText) findViewById(R.id.time_code_3_min);
        time_code_4_min = (EditText) findViewById(R.id.time_code_4_min);
        time_code_5_min = (EditText) findViewById(R.id.time_code_5_min);

        Button set_shift_code = (Button) findViewById(R.id.set_shift_code);
        // Final so the anonymous listeners below can reach it. The same instance loads the stored
        // sets and later saves the edited one.
        final Global global = new Global(getApplicationContext());

        final RadioButton scode0_radiobtn = (RadioButton) findViewById(R.id.shiftcode0_radiobtn);
        final RadioButton scode1_radiobtn = (RadioButton) findViewById(R.id.shiftcode1_radiobtn);
        final RadioButton scode2_radiobtn = (RadioButton) findViewById(R.id.shiftcode2_radiobtn);

        // LengthFilter(2) trims typed or pasted input to two characters. It also applies to the
        // setText calls that refill these fields from stored data, so a longer stored code shows
        // only its first two characters.
        code_1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        code_2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        code_3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        code_4.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        code_5.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });

        scode0_radiobtn.setEnabled(true);
        scode1_radiobtn.setEnabled(true);
        scode2_radiobtn.setEnabled(true);

        // The static array is read right after this call, so the form starts from the stored data.
        // The selected index is set to 0 so that it matches the slot shown.
        global.LoadShiftCodeFromAppConfig();
        shift_code_number_selected = 0;
        String shift_code_selected = Global.shift_code_array_global[shift_code_number_selected];
        ReloadAllOfEditTextCodeHourMinute(shift_code_selected);

        // Runs whenever this button's checked state changes, including when it is unchecked. The
        // isChecked() guard makes only the newly checked button refill the form, so only one of
        // the callbacks a switch produces does any work.
        scode0_radiobtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (scode0_radiobtn.isChecked()) {
                    shift_code_number_selected = 0;
                    String shift_code_selected = Global.shift_code_array_global[shift_code_number_selected];

                    // Same test as ReloadAllOfEditTextCodeHourMinute: an empty slot or the
                    // "NotConfigShiftCode" marker means nothing is stored, and the else branch
                    // clears all fifteen fields.
                    if ((shift_code_selected.length() > 0)
                            && (!shift_code_selected.equals("NotConfigShiftCode"))) {
                        Log.d(Global.LOG, "Shift code selected "
                                + String.valueOf(shift_code_number_selected)
                                + ": " + shift_code_selected);
                        // Indexes 0 to 4 are read below, so the slot must split into at least five
                        // entries. String.split drops trailing empty strings, so an unused
                        // trailing row only survives as an entry if it is written as text such as
                        // "NULL".
                        String[] array_of_code = shift_code_selected
                                .split(":");

                        // A row is filled only from a non-empty entry other than "NULL", and its
                        // three '-'-separated parts go to code, hour and minute in that order. For
                        // "A-06-00:B-14-00:NULL:NULL:NULL", row 1 becomes A, 06, 00, row 2 becomes
                        // B, 14, 00, and rows 3 to 5 are cleared.
                        if ((array_of_code[0].length() > 0)
                                && (!array_of_code[0].equals("NULL"))) {
                            String[] codedata = array_of_code[0].split("-");
                            code_1.setText(codedata[0]);
                            time_code_1_hour.setText(codedata[1]);
                            time_code_1_min.setText(codedata[2]);
                        } else {
                            // Without this clearing, the row would keep the text from the slot
                            // shown before.
                            code_1.setText("");
                            time_code_1_hour.setText("");
                            time_code_1_min.setText("");
                        }

                        if ((array_of_code[1].length() > 0)
                                && (!array_of_code[1].equals("NULL"))) {
                            String[] codedata = array_of_code[1].split("-");
                            code_2.setText(codedata[0]);
                            time_code_2_hour.setText(codedata[1]);
                            time_code_2_min.setText(codedata[2]);
                        } else {
                            code_2.setText("");
                            time_code_2_hour.setText("");
                            time_code_2_min.setText("");
                        }

                        if ((array_of_code[2].length() > 0)
                                && (!array_of_code[2].equals("NULL"))) {
                            String[] codedata = array_of_code[2].split("-");
                            code_3.setText(codedata[0]);
                            time_code_3_hour.setText(codedata[1]);
                            time_code_3_min.setText(codedata[2]);
                        } else {
                            code_3.setText("");
                            time_code_3_hour.setText("");
                            time_code_3_min.setText("");
                        }

                        if ((array_of_code[3].length() > 0)
                                && (!array_of_code[3].equals("NULL"))) {
                            String[] codedata = array_of_code[3].split("-");
                            code_4.setText(codedata[0]);
                            time_code_4_hour.setText(codedata[1]);
                            time_code_4_min.setText(codedata[2]);
                        } else {
                            code_4.setText("");
                            time_code_4_hour.setText("");
                            time_code_4_min.setText("");
                        }

                        if ((array_of_code[4].length() > 0)
                                && (!array_of_code[4].equals("NULL"))) {
                            String[] codedata = array_of_code[4].split("-");
                            code_5.setText(codedata[0]);
                            time_code_5_hour.setText(codedata[1]);
                            time_code_5_min.setText(codedata[2]);
                        } else {
                            code_5.setText("");
                            time_code_5_hour.setText("");
                            time_code_5_min.setText("");
                        }
                    } else {
                        // Nothing is stored for this slot, so every row is emptied rather than
                        // left showing the previous slot.
                        code_1.setText("");
                        time_code_1_hour.setText("");
                        time_code_1_min.setText("");

                        code_2.setText("");
                        time_code_2_hour.setText("");
                        time_code_2_min.setText("");

                        code_3.setText("");
                        time_code_3_hour.setText("");
                        time_code_3_min.setText("");

                        code_4.setText("");
                        time_code_4_hour.setText("");
                        time_code_4_min.setText("");

                        code_5.setText("");
                        time_code_5_hour.setText("");
                        time_code_5_min.setText("");
                    }
                }
            }
        });

        // Same parsing as the slot 0 listener, applied to slot 1 of the static array as it stands,
        // without reloading the config first.
        scode1_radiobtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (scode1_radiobtn.isChecked()) {
                    shift_code_number_selected = 1;
                    String shift_code_selected = Global.shift_code_array_global[shift_code_number_selected];

                    if ((shift_code_selected.length() > 0)
                            && (!shift_code_selected.equals("NotConfigShiftCode"))) {
                        Log.d(Global.LOG, "Shift code selected "
                                + String.valueOf(shift_code_number_selected)
                                + ": " + shift_code_selected);
                        String[] array_of_code = shift_code_selected
                                .split(":");

                        if ((array_of_code[0].length() > 0)
                                && (!array_of_code[0].equals("NULL"))) {
                            String[] codedata = array_of_code[0].split("-");
                            code_1.setText(codedata[0]);
                            time_code_1_hour.setText(codedata[1]);
                            time_code_1_min.setText(codedata[2]);
                        } else {
                            code_1.setText("");
                            time_code_1_hour.setText("");
                            time_code_1_min.setText("");
                        }

                        if ((array_of_code[1].length() > 0)
                                && (!array_of_code[1].equals("NULL"))) {
                            String[] codedata = array_of_code[1].split("-");
                            code_2.setText(codedata[0]);
                            time_code_2_hour.setText(codedata[1]);
                            time_code_2_min.setText(codedata[2]);
                        } else {
                            code_2.setText("");
                            time_code_2_hour.setText("");
                            time_code_2_min.setText("");
                        }

                        if ((array_of_code[2].length() > 0)
                                && (!array_of_code[2].equals("NULL"))) {
                            String[] codedata = array_of_code[2].split("-");
                            code_3.setText(codedata[0]);
                            time_code_3_hour.setText(codedata[1]);
                            time_code_3_min.setText(codedata[2]);
                        } else {
                            code_3.setText("");
                            time_code_3_hour.setText("");
                            time_code_3_min.setText("");
                        }

                        if ((array_of_code[3].length() > 0)
                                && (!array_of_code[3].equals("NULL"))) {
                            String[] codedata = array_of_code[3].split("-");
                            code_4.setText(codedata[0]);
                            time_code_4_hour.setText(codedata[1]);
                            time_code_4_min.setText(codedata[2]);
                        } else {
                            code_4.setText("");
                            time_code_4_hour.setText("");
                            time_code_4_min.setText("");
                        }

                        if ((array_of_code[4].length() > 0)
                                && (!array_of_code[4].equals("NULL"))) {
                            String[] codedata = array_of_code[4].split("-");
                            code_5.setText(codedata[0]);
                            time_code_5_hour.setText(codedata[1]);
                            time_code_5_min.setText(codedata[2]);
                        } else {
                            code_5.setText("");
                            time_code_5_hour.setText("");
                            time_code_5_min.setText("");
                        }
                    } else {
                        code_1.setText("");
                        time_code_1_hour.setText("");
                        time_code_1_min.setText("");

                        code_2.setText("");
                        time_code_2_hour.setText("");
                        time_code_2_min.setText("");

                        code_3.setText("");
                        time_code_3_hour.setText("");
                        time_code_3_min.setText("");

                        code_4.setText("");
                        time_code_4_hour.setText("");
                        time_code_4_min.setText("");

                        code_5.setText("");
                        time_code_5_hour.setText("");
                        time_code_5_min.setText("");
                    }
                }
            }
        });

        scode2_radiobtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (scode2_radiobtn.isChecked()) {
                    // Only this listener reloads the config before reading its slot. Slot 2
                    // therefore reflects the stored data at the moment it is chosen, while slots 0
                    // and 1 use whatever the array already holds.
                    global.LoadShiftCodeFromAppConfig();
                    shift_code_number_selected = 2;
                    String shift_code_selected = Global.shift_code_array_global[shift_code_number_selected];

                    // Same row-by-row parsing and clearing as in the slot 0 listener.
                    if ((shift_code_selected.length() > 0)
                            && (!shift_code_selected.equals("NotConfigShiftCode"))) {
                        Log.d(Global.LOG, "Shift code selected "
                                + String.valueOf(shift_code_number_selected)
                                + ": " + shift_code_selected);
                        String[] array_of_code = shift_code_selected
                                .split(":");

                        if ((array_of_code[0].length() > 0)
                                && (!array_of_code[0].equals("NULL"))) {
                            String[] codedata = array_of_code[0].split("-");
                            code_1.setText(codedata[0]);
                            time_code_1_hour.setText(codedata[1]);
                            time_code_1_min.setText(codedata[2]);
                        } else {
                            code_1.setText("");
                            time_code_1_hour.setText("");
                            time_code_1_min.setText("");
                        }

                        if ((array_of_code[1].length() > 0)
                                && (!array_of_code[1].equals("NULL"))) {
                            String[] codedata = array_of_code[1].split("-");
                            code_2.setText(codedata[0]);
                            time_code_2_hour.setText(codedata[1]);
                            time_code_2_min.setText(codedata[2]);
                        } else {
                            code_2.setText("");
                            time_code_2_hour.setText("");
                            time_code_2_min.setText("");
                        }

                        if ((array_of_code[2].length() > 0)
                                && (!array_of_code[2].equals("NULL"))) {
                            String[] codedata = array_of_code[2].split("-");
                            code_3.setText(codedata[0]);
                            time_code_3_hour.setText(codedata[1]);
                            time_code_3_min.setText(codedata[2]);
                        } else {
                            code_3.setText("");
                            time_code_3_hour.setText("");
                            time_code_3_min.setText("");
                        }

                        if ((array_of_code[3].length() > 0)
                                && (!array_of_code[3].equals("NULL"))) {
                            String[] codedata = array_of_code[3].split("-");
                            code_4.setText(codedata[0]);
                            time_code_4_hour.setText(codedata[1]);
                            time_code_4_min.setText(codedata[2]);
                        } else {
                            code_4.setText("");
                            time_code_4_hour.setText("");
                            time_code_4_min.setText("");
                        }

                        if ((array_of_code[4].length() > 0)
                                && (!array_of_code[4].equals("NULL"))) {
                            String[] codedata = array_of_code[4].split("-");
                            code_5.setText(codedata[0]);
                            time_code_5_hour.setText(codedata[1]);
                            time_code_5_min.setText(codedata[2]);
                        } else {
                            code_5.setText("");
                            time_code_5_hour.setText("");
                            time_code_5_min.setText("");
                        }
                    } else {
                        code_1.setText("");
                        time_code_1_hour.setText("");
                        time_code_1_min.setText("");

                        code_2.setText("");
                        time_code_2_hour.setText("");
                        time_code_2_min.setText("");

                        code_3.setText("");
                        time_code_3_hour.setText("");
                        time_code_3_min.setText("");

                        code_4.setText("");
                        time_code_4_hour.setText("");
                        time_code_4_min.setText("");

                        code_5.setText("");
                        time_code_5_hour.setText("");
                        time_code_5_min.setText("");
                    }
                }
            }
        });

        // Validates the rows, saves the checked slot, then inserts its token. The first problem
        // found shows a dialog and returns before anything is stored.
        set_shift_code.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(Global.LOG, "Processing Vjet1020 shiftcode ...");

                // These local copies serve only the validation below. The save call reads the
                // fields again, which yields the same text because nothing changes them in
                // between.
                String code1str = code_1.getText().toString();
                String code2str = code_2.getText().toString();
                String code3str = code_3.getText().toString();
                String code4str = code_4.getText().toString();
                String code5str = code_5.getText().toString();
                String hour1 = time_code_1_hour.getText().toString();
                String minute1 = time_code_1_min.getText().toString();
                String hour2 = time_code_2_hour.getText().toString();
                String minute2 = time_code_2_min.getText().toString();
                String hour3 = time_code_3_hour.getText().toString();
                String minute3 = time_code_3_min.getText().toString();
                String hour4 = time_code_4_hour.getText().toString();
                String minute4 = time_code_4_min.getText().toString();
                String hour5 = time_code_5_hour.getText().toString();
                String minute5 = time_code_5_min.getText().toString();

                // A row with an empty code is skipped entirely, so its hour and minute can hold
                // anything. Rows are checked in order 1 to 5, and the first bad one ends the
                // click.
                if (code1str.length() > 0) {
                    if(hour1.equals("") || minute1.equals("")){
                        ShiftCodeWarningDialog();
                        return;
                    }

                    // Both texts must parse as decimal integers for this check. For example, hour
                    // "24" or minute "60" shows the warning, "23" and "59" pass, and "07" parses
                    // as 7.
                    if(Integer.valueOf(hour1)>23 || Integer.valueOf(minute1)>59){
                        ShiftCodeWarningDialog();
                        return;
                    }
                }

                // Rows 2 to 5 repeat the row 1 checks on their own fields, each returning at its
                // first failure.
                if (code2str.length() > 0) {
                    if(hour2.equals("") || minute2.equals("")){
                        ShiftCodeWarningDialog();
                        return;
                    }

                    if(Integer.valueOf(hour2)>23 || Integer.valueOf(minute2)>59){
                        ShiftCodeWarningDialog();
                        return;
                    }
                }

                if (code3str.length() > 0) {
                    if(hour3.equals("") || minute3.equals("")){
                        ShiftCodeWarningDialog();
                        return;
                    }

                    if(Integer.valueOf(hour3)>23 || Integer.valueOf(minute3)>59){
                        ShiftCodeWarningDialog();
                        return;
                    }
                }

                if (code4str.length() > 0) {
                    if(hour4.equals("") || minute4.equals("")){
                        ShiftCodeWarningDialog();
                        return;
                    }

                    if(Integer.valueOf(hour4)>23 || Integer.valueOf(minute4)>59){
                        ShiftCodeWarningDialog();
                        return;
                    }
                }

                if (code5str.length() > 0) {
                    if(hour5.equals("") || minute5.equals("")){
                        ShiftCodeWarningDialog();
                        return;
                    }

                    if(Integer.valueOf(hour5)>23 || Integer.valueOf(minute5)>59){
                        ShiftCodeWarningDialog();
                        return;
                    }
                }

                // The slot is taken from the checked button. If none is checked, the value last
                // set by a listener or by onCreate is kept.
                if (scode0_radiobtn.isChecked()) {
                    shift_code_number_selected = 0;
                } else if (scode1_radiobtn.isChecked()) {
                    shift_code_number_selected = 1;
                } else if (scode2_radiobtn.isChecked()) {
                    shift_code_number_selected = 2;
                }

                // Stores all five rows for the chosen slot, passing empty rows as empty strings.
                // The two trailing flags are fixed at true and false for this screen.
                global.SetShiftCode_Global(shift_code_number_selected,
                        code_1.getText().toString(),
                        time_code_1_hour.getText().toString(),
                        time_code_1_min.getText().toString(),
                        code_2.getText().toString(),
                        time_code_2_hour.getText().toString(),
                        time_code_2_min.getText().toString(),
                        code_3.getText().toString(),
                        time_code_3_hour.getText().toString(),
                        time_code_3_min.getText().toString(),
                        code_4.getText().toString(),
                        time_code_4_hour.getText().toString(),
                        time_code_4_min.getText().toString(),
                        code_5.getText().toString(),
                        time_code_5_hour.getText().toString(),
                        time_code_5_min.getText().toString(), true, false);

                // Token naming the saved slot, for example "[S.Code2]" when slot 2 is selected.
                String shiftcode = "[S.Code"
                        + String.valueOf(shift_code_number_selected) + "]";
                // The save above has already run, so a false result leaves the set stored but the
                // token not inserted. In that case the form stays open and the dialog shows the
                // we_support_3_shift_codes message.
                if (MessageSettingVjet1020Activity
                        .insertShiftCodeString(shiftcode)) {
                    // Read after SetShiftCode_Global, and the fields are refilled from it before
                    // the screen closes.
                    String shift_code_selected = Global.shift_code_array_global[shift_code_number_selected];
                    ReloadAllOfEditTextCodeHourMinute(shift_code_selected);
                    finish();
                } else {
                    new AlertDialog.Builder(ShiftCodeActivity.this)
                            .setTitle(getString(R.string.shift_code))
                            .setMessage(
                                    getString(R.string.we_support_3_shift_codes))
                            .setNegativeButton(getString(R.string.ok), null)
                            .create().show();
                }
            }
        });

    }

    /**
     * Overwrites shiftCode.txt in the application folder on external storage with the given
     * string. Failures are written to MainActivity's log rather than thrown, so callers get no
     * signal of success.
     */
    void saveShiftCodeToFile(String shiftCodeString) {
        File file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/" + Global.FOLDER_APPLICATION_NAME + "/", "shiftCode.txt");

        // createNewFile makes only the file, not the folder. If the folder is missing it throws,
        // the error is logged, and the write below then fails and is logged too.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                MainActivity.write_log("[Error]: Shift code, cannot create recent messages file!"
                        + e);
            }
        }

        try {
            // FileWriter with append false truncates the file, so each call replaces its whole
            // content.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
            bw.write(shiftCodeString);
            bw.close();
        } catch (IOException e) {
            MainActivity.write_log("[Error]: Shift code, cannot write to recent messages file!"
                    + e);
        }
    }

    /**
     * Fills the fifteen fields from one stored slot string, the same way the radio listeners do.
     * onCreate uses it for slot 0 and the save handler uses it after storing, and every row ends
     * up either set from its entry or cleared.
     */
    public void ReloadAllOfEditTextCodeHourMinute(String shift_code_selected) {
        Log.d(Global.LOG, "Shift code selected "
                + String.valueOf(shift_code_number_selected)
                + ": " + shift_code_selected);
        // Entries are separated by ':' and each holds "code-hour-minute"
        String[] array_of_code = shift_code_selected
                .split(":");

        // An empty slot or the "NotConfigShiftCode" marker clears every row. An empty string
        // splits to one empty entry, and since no index is read in that branch, the split above
        // does not fail for it.
        if ((shift_code_selected.length() > 0)
                && (!shift_code_selected.equals("NotConfigShiftCode"))) {
            // Example: entry "C-22-30" sets code C, hour 22 and minute 30, while an empty or
            // "NULL" entry clears row 1. Each used entry must have at least three '-'-separated
            // parts.
            if ((array_of_code[0].length() > 0)
                    && (!array_of_code[0].equals("NULL"))) {
                String[] codedata = array_of_code[0].split("-");
                code_1.setText(codedata[0]);
                time_code_1_hour.setText(codedata[1]);
                time_code_1_min.setText(codedata[2]);
            } else {
                code_1.setText("");
                time_code_1_hour.setText("");
                time_code_1_min.setText("");
            }

            // Rows 2 to 5 read entries 1 to 4, so a configured slot must split into at least five
            // entries.
            if ((array_of_code[1].length() > 0)
                    && (!array_of_code[1].equals("NULL"))) {
                String[] codedata = array_of_code[1].split("-");
                code_2.setText(codedata[0]);
                time_code_2_hour.setText(codedata[1]);
                time_code_2_min.setText(codedata[2]);
            } else {
                code_2.setText("");
                time_code_2_hour.setText("");
                time_code_2_min.setText("");
            }

            if ((array_of_code[2].length() > 0)
                    && (!array_of_code[2].equals("NULL"))) {
                String[] codedata = array_of_code[2].split("-");
                code_3.setText(codedata[0]);
                time_code_3_hour.setText(codedata[1]);
                time_code_3_min.setText(codedata[2]);
            } else {
                code_3.setText("");
                time_code_3_hour.setText("");
                time_code_3_min.setText("");
            }

            if ((array_of_code[3].length() > 0)
                    && (!array_of_code[3].equals("NULL"))) {
                String[] codedata = array_of_code[3].split("-");
                code_4.setText(codedata[0]);
                time_code_4_hour.setText(codedata[1]);
                time_code_4_min.setText(codedata[2]);
            } else {
                code_4.setText("");
                time_code_4_hour.setText("");
                time_code_4_min.setText("");
            }

            if ((array_of_code[4].length() > 0)
                    && (!array_of_code[4].equals("NULL"))) {
                String[] codedata = array_of_code[4].split("-");
                code_5.setText(codedata[0]);
                time_code_5_hour.setText(codedata[1]);
                time_code_5_min.setText(codedata[2]);
            } else {
                code_5.setText("");
                time_code_5_hour.setText("");
                time_code_5_min.setText("");
            }
        } else {
            // Clears all rows so that nothing from a previous slot stays visible.
            code_1.setText("");
            time_code_1_hour.setText("");
            time_code_1_min.setText("");

            code_2.setText("");
            time_code_2_hour.setText("");
            time_code_2_min.setText("");

            code_3.setText("");
            time_code_3_hour.setText("");
            time_code_3_min.setText("");

            code_4.setText("");
            time_code_4_hour.setText("");
            time_code_4_min.setText("");

            code_5.setText("");
            time_code_5_hour.setText("");
            time_code_5_min.setText("");
        }
    }

    /**
     * Shows a connection-status dialog whose only button closes this screen and the MainActivity
     * instance, then opens BluetoothConnectActivity so the user can search for a printer.
     */
    public void process_cannot_send_command_via_bluetooth() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.connecting_status))
                .setMessage(getString(R.string.cannot_send_command_to_printer))
                .setPositiveButton(getString(R.string.printer_search),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // finish() only marks the activity to close and returns, so the
                                // lines after it still run and start the new screen from this
                                // activity's context.
                                finish();
                                MainActivity.getInstance().finish();
                                Intent printers = new Intent(
                                        ShiftCodeActivity.this,
                                        BluetoothConnectActivity.class);
                                startActivity(printers);
                            }
                        }).create().show();
    }

    /**
     * Shows the invalid-time message with only an OK button, which just closes the dialog. The
     * save handler returns right after calling this, so nothing is stored and the user's entries
     * stay in the fields.
     */
    public void ShiftCodeWarningDialog() {
        new AlertDialog.Builder(ShiftCodeActivity.this)
                .setTitle(getString(R.string.shift_code))
                .setMessage(getString(R.string.shift_code_invalid_date))
                .setNegativeButton(getString(R.string.ok), null)
                .create().show();
    }
}
