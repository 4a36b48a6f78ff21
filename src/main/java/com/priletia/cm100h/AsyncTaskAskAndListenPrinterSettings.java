/*
 * Polls a printer for its current settings on a background thread, parses each reply into a
 * PrinterSettingsModel stored in Global, and shows the values on the status screen. doInBackground
 * sends the request through SendUDPCommand, then waits on the shared Global reply buffer and its
 * ready flag, which another part of the program fills. Each good reply is parsed by
 * ConvertStringToObject and announced with publishProgress, so onProgressUpdate on the UI thread
 * reads Global.printerSettingsModel and fills the text views. The loop repeats until the task is
 * cancelled or a round fails, and onPostExecute then alerts about a lost connection or a silent
 * printer. The context must be an Activity, since both UI callbacks cast it.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.widget.TextView;

import com.priletia.cm100h.model.BrightnessScreenPrinter;
import com.priletia.cm100h.model.Cartridge;
import com.priletia.cm100h.model.PrintDelay;
import com.priletia.cm100h.model.PrintMode;
import com.priletia.cm100h.model.PrintSide;
import com.priletia.cm100h.model.PrintSpeed;
import com.priletia.cm100h.model.PrinterSettingsModel;
import com.priletia.cm100h.model.RandomJet;
import com.priletia.cm100h.model.RollOverHour;
import com.priletia.cm100h.utils.EnumApp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AsyncTaskAskAndListenPrinterSettings extends AsyncTask<Void, Integer, EnumApp.PrinterSettingResult> {
    /**
     * Pause in milliseconds after each successful reply before the next request, so it sets how
     * often the status screen refreshes.
     */
    private int timeDelayAsk;
    private boolean displayProgessDialog = true;
    /**
     * Wait in milliseconds between checks of the ready flag; together with timeOutMax of 5, a
     * request is given up after five checks, about 2.5 s on top of the first 200 ms pause.
     */
    private int timeDelayListen = 500;
    private int timeOutMax = 5;
    /**
     * Built in onPreExecute even when it is not shown, because onProgressUpdate and onPostExecute
     * both call isShowing on it.
     */
    private ProgressDialog pDialog;
    private Context mContext;

    /**
     * time_delay_ask becomes the pause between polls; with display_progress_dialog false the
     * dialog is created but never shown.
     */
    public AsyncTaskAskAndListenPrinterSettings(Context context, boolean display_progress_dialog, int time_delay_ask) {
        super();
        this.mContext = context;
        this.displayProgessDialog = display_progress_dialog;
        this.timeDelayAsk = time_delay_ask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pDialog = new ProgressDialog(mContext);
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user can't dismiss it while the first reply is awaited; it goes
        // away only from onProgressUpdate or onPostExecute.
        pDialog.setCancelable(false);
        pDialog.setMessage(mContext.getString(R.string.get_real_parameters_from_printer));


        if (displayProgessDialog) pDialog.show();

    }

    @Override
    protected EnumApp.PrinterSettingResult doInBackground(Void... voids) {

        // Starts as NotConnect, so a missing connection thread ends the task with that result on
        // the first pass.
        EnumApp.PrinterSettingResult result = EnumApp.PrinterSettingResult.NotConnect;
        // The same request string is sent at the start of each round and once more during the wait
        // for a reply.
        String str_ask_printer_setting = "^1x01CS\0";

        // Each pass is one request and reply round; the loop only goes on after a Successful
        // reply, since any other result ends the task through the return below.
        while (!isCancelled()) {

            if (Global.mConnectedThread != null) {
                // The shared reply buffer and its ready flag are cleared before the send, so a
                // reply that lands while the send call returns is kept.
                Global.dataReceivedFromBluetoothDevice = "";
                Global.dataFromBluetoothDeviceOkayForReading = false;
                SendUDPCommand.send_message(str_ask_printer_setting);
                // Short pause after sending before the first check of the ready flag.
                SystemClock.sleep(200);
                int time_out_listen = 0;
                result = EnumApp.PrinterSettingResult.NotResponse;
                // With timeOutMax 5 and a 500 ms wait, the flag is checked five times; after the
                // third miss time_out_listen reaches 3, which is timeOutMax - 2, so the request is
                // sent once more, and after the fifth miss the loop ends with NotResponse, roughly
                // 2.7 s after the first send.
                while (time_out_listen < timeOutMax) {
                    // Cancellation during the wait is answered at once with Cancel instead of
                    // waiting out the timeout.
                    if (isCancelled()) return EnumApp.PrinterSettingResult.Cancel;
                    Log.d("Asysc ask", "Listen printer");

                    if (Global.dataFromBluetoothDeviceOkayForReading) {//Dane otrzymane są gotowe
                        result = EnumApp.PrinterSettingResult.Successful;
                        break;
                    }
                    time_out_listen++;
                    result = EnumApp.PrinterSettingResult.NotResponse;
                    SystemClock.sleep(timeDelayListen);
                    if (time_out_listen == timeOutMax - 2) {
                        SendUDPCommand.send_message(str_ask_printer_setting);
                    }
                }
            } else {
                result = EnumApp.PrinterSettingResult.NotConnect;
            }

            // Returning here ends the task with NotConnect or NotResponse; only a Successful reply
            // reaches the parser.
            if (result != EnumApp.PrinterSettingResult.Successful) return result;
            // Parsing comes before publishProgress so the UI callback reads the model built from
            // this reply.
            ConvertStringToObject(Global.dataReceivedFromBluetoothDevice);
            // The value 0 carries no meaning here; the call only triggers onProgressUpdate on the
            // UI thread.
            publishProgress(0);
            SystemClock.sleep(timeDelayAsk);

        }
        // Reached only when the outer loop finds the task cancelled between rounds.
        return null;
    }

    @Override
    protected void onPostExecute(EnumApp.PrinterSettingResult result) {
        super.onPostExecute(result);

        if (pDialog.isShowing()) pDialog.dismiss();
        // The cast requires the context to be an Activity; both alerts finish it from their OK
        // button, so a failed poll closes the screen.
        final Activity parent = (Activity) mContext;
        // Only NotConnect and NotResponse show an alert; Cancel or null ends silently once the
        // dialog is dismissed.
        if (result == EnumApp.PrinterSettingResult.NotConnect) {
            new AlertDialog.Builder(mContext)
                    .setTitle(parent.getString(R.string.connecting_status))
                    .setMessage(parent.getString(R.string.cannot_send_command_to_printer))
                    .setCancelable(false)
                    .setPositiveButton(parent.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            parent.finish();
                        }
                    }).create().show();
        } else if (result == EnumApp.PrinterSettingResult.NotResponse) {
            new AlertDialog.Builder(mContext)
                    .setTitle(parent.getString(R.string.connecting_status))
                    .setMessage(parent.getString(R.string.printer_not_response))
                    .setCancelable(false)
                    .setPositiveButton(parent.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            parent.finish();
                        }
                    }).create().show();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The first displayed reply hides the progress dialog; later updates find it already
        // hidden.
        if (pDialog.isShowing()) pDialog.dismiss();
        final Activity parent = (Activity) mContext;
        // Views are filled only when the task runs on StatusPrinterActivity; on any other activity
        // the parsed model is still stored in Global but nothing is shown.
        if (mContext instanceof StatusPrinterActivity) {

            TextView tv_PrintedPagesValue = (TextView) parent.findViewById(R.id.tv_PrintedPagesValue);
            TextView tv_SpeedValue = ((TextView) parent.findViewById(R.id.tv_SpeedValue));
            TextView tv_DensityValue = (TextView) parent.findViewById(R.id.tv_DensityValue);
            TextView tv_ResolutionValue = (TextView) parent.findViewById(R.id.tv_ResolutionValue);
            TextView tv_DelayBeforeValue = (TextView) parent.findViewById(R.id.tv_DelayBeforeValue);
            TextView tv_DelayAfterValue = (TextView) parent.findViewById(R.id.tv_DelayAfterValue);
            TextView tv_InkLevelValue = (TextView) parent.findViewById(R.id.tv_InkLevelValue);
            TextView tv_PrintSideModeValue = ((TextView) parent.findViewById(R.id.tv_PrintSideModeValue));
            TextView tv_SideOnCartridgeValue = (TextView) parent.findViewById(R.id.tv_SideOnCartridgeValue);
            TextView tv_PrintModeValue = (TextView) parent.findViewById(R.id.tv_PrintModeValue);
            TextView tv_RepeatTimeValue = (TextView) parent.findViewById(R.id.tv_RepeatTimeValue);
            TextView tv_RepeatDelayValue = (TextView) parent.findViewById(R.id.tv_RepeatDelayValue);
            TextView tv_ContinuousDelayValue = (TextView) parent.findViewById(R.id.tv_ContinuousDelayValue);
            TextView tv_AutochangeAfterValue = (TextView) parent.findViewById(R.id.tv_AutochangeAfterValue);
            TextView tv_PrinterNameValue = (TextView) parent.findViewById(R.id.tv_PrinterNameValue);
            TextView tv_FirmwareValue = (TextView) parent.findViewById(R.id.tv_FirmwareValue);


            if (Global.printerSettingsModel != null) {
                tv_PrintedPagesValue.setText(String.valueOf(Global.printerSettingsModel.getPrintedPages()));
                String str_speed = String.valueOf(Global.printerSettingsModel.getPrintSpeed().getSpeedValue());

                Float delay_before_print = Global.printerSettingsModel.getPrintDelay().getDelayBeforePrint();
                Float dealy_after_print = Global.printerSettingsModel.getPrintDelay().getDelayAfterPrint();

                // Delays are taken from the model as inches; in millimetre mode they are divided
                // by 0.03937 inches per millimetre and rounded, so 0.5 becomes 12.7 and shows as
                // "13 mm". Speed is never converted, only its unit label changes.
                if (Global.printerSettingsModel.getMeasurementUnit() == EnumApp.MeasurementUnit.Millimeter) {
                    tv_SpeedValue.setText(str_speed + " m/min");
                    tv_DelayBeforeValue.setText(String.format(Locale.ENGLISH, "%.0f mm", delay_before_print / 0.03937));
                    tv_DelayAfterValue.setText(String.format(Locale.ENGLISH, "%.0f mm", dealy_after_print / 0.03937));
                } else if (Global.printerSettingsModel.getMeasurementUnit() == EnumApp.MeasurementUnit.Inches) {
                    tv_SpeedValue.setText(str_speed + " ft/min");
                    tv_DelayBeforeValue.setText(String.valueOf(delay_before_print) + " inch");
                    tv_DelayAfterValue.setText(String.valueOf(dealy_after_print) + " inch");
                }


                tv_DensityValue.setText(Global.printerSettingsModel.getDensity().toString());
                tv_ResolutionValue.setText(Global.printerSettingsModel.getResolution().toString());


                tv_InkLevelValue.setText(String.format(Locale.ENGLISH, "%.2f ml", Global.printerSettingsModel.getCartridge().getInkLevels()));


                // In manual mode one fixed side is shown and the auto-change count does not apply;
                // in auto mode both sides are listed and the count is shown.
                if (Global.printerSettingsModel.getPrintSide().isManual()) {
                    tv_PrintSideModeValue.setText(mContext.getString(R.string.manual));
                    if (Global.printerSettingsModel.getPrintSide().isEvenSide()) {
                        tv_SideOnCartridgeValue.setText(mContext.getString(R.string.even));
                    } else {
                        tv_SideOnCartridgeValue.setText(mContext.getString(R.string.odd));
                    }
                    tv_AutochangeAfterValue.setText(mContext.getString(R.string.no_change));
                } else {
                    tv_PrintSideModeValue.setText(mContext.getString(R.string.auto));
                    tv_SideOnCartridgeValue.setText(mContext.getString(R.string.even) + "/" + mContext.getString(R.string.odd));
                    tv_AutochangeAfterValue.setText(String.valueOf(Global.printerSettingsModel.getPrintSide().getAutoChangeValue()));
                }


                // Sensor mode fills the repeat count and repeat distance and blanks the continuous
                // distance; continuous mode does the reverse, so only one group holds values.
                if (Global.printerSettingsModel.getPrintMode().isSensor()) {
                    tv_PrintModeValue.setText(mContext.getString(R.string.sensor));
                    tv_RepeatTimeValue.setText(String.valueOf(Global.printerSettingsModel.getPrintMode().getRepeatTime()));

                    Float repeat_delay_value = Global.printerSettingsModel.getPrintMode().getDelayDistance();
                    if (Global.printerSettingsModel.getMeasurementUnit() == EnumApp.MeasurementUnit.Millimeter) {
                        tv_RepeatDelayValue.setText(String.format(Locale.ENGLISH, "%.0f mm", repeat_delay_value / 0.03937));
                    } else {
                        tv_RepeatDelayValue.setText(String.format(Locale.ENGLISH, "%.2f inch", repeat_delay_value));
                    }
                    tv_ContinuousDelayValue.setText("-");
                } else {
                    tv_PrintModeValue.setText(mContext.getString(R.string.continuous));
                    tv_RepeatTimeValue.setText("-");
                    tv_RepeatDelayValue.setText("-");

                    Float repeat_delay_value_continuous = Global.printerSettingsModel.getPrintMode().getDelayDistanceContinuous();
                    if (Global.printerSettingsModel.getMeasurementUnit() == EnumApp.MeasurementUnit.Millimeter) {
                        tv_ContinuousDelayValue.setText(String.format(Locale.ENGLISH, "%.0f mm", repeat_delay_value_continuous / 0.03937));
                    } else {
                        tv_ContinuousDelayValue.setText(String.format(Locale.ENGLISH, "%.2f inch", repeat_delay_value_continuous));
                    }
                }
                tv_PrinterNameValue.setText(Global.printerSettingsModel.getCoderName());
                tv_FirmwareValue.setText(Global.printerSettingsModel.getFirmwareVersion());
            }
        }
    }


    /**
     * Splits a reply on "#" into numbered fields and builds a fresh model from them; field 0 is
     * never read. Fields 1 to 23 are read only when there are at least 24, and brightness in field
     * 26 only when there are at least 27. The model is stored in Global at the end in every case,
     * so a short or null reply replaces the previous settings with an unfilled model.
     */
    private void ConvertStringToObject(String str_receive_from_printer) {

        PrinterSettingsModel printerSettings = new PrinterSettingsModel();
        if (str_receive_from_printer != null) {
            String[] reply_array = str_receive_from_printer.split("#");

            if (reply_array.length >= 24) {
                printerSettings.setCoderName(reply_array[1]);
                printerSettings.setPrintedPages(Global.ConvertStringToInt(reply_array[2]));
                float ink_levels = Global.ConvertStringToFloat(reply_array[3]);
                // Field 21 goes into the cartridge together with the ink level parsed from field
                // 3.
                Cartridge cartridge = new Cartridge(ink_levels, reply_array[21]);
                printerSettings.setCartridge(cartridge);

                // Field 4 holds speed, unit and speed source joined by "-": for "30-0-1" the speed
                // is 30, the unit Millimeter because of "0", and the source external because "1"
                // is not "0". With fewer than three parts it stays speed 0, Millimeter, internal.
                String[] str_speed = reply_array[4].split("-");
                boolean is_encoder = false;
                float speed_value = 0;
                EnumApp.MeasurementUnit mesurementUnit = EnumApp.MeasurementUnit.Millimeter;
                if (str_speed.length >= 3) {
                    speed_value = Global.ConvertStringToFloat(str_speed[0]);
                    if (str_speed[1].equals("0")) {
                        mesurementUnit = EnumApp.MeasurementUnit.Millimeter;
                    } else {
                        mesurementUnit = EnumApp.MeasurementUnit.Inches;
                    }

                    if (str_speed[2].equals("0")) is_encoder = false;//Internal
                    else is_encoder = true;//External
                }
                PrintSpeed printSpeed = new PrintSpeed(is_encoder, speed_value);
                printerSettings.setMeasurementUnit(mesurementUnit);
                printerSettings.setPrintSpeed(printSpeed);


                // Codes "0" to "4" map to Level1 to Level5; any other code leaves Level1.
                EnumApp.Density density = EnumApp.Density.Level1;
                if (reply_array[5].equals("0")) density = EnumApp.Density.Level1;
                else if (reply_array[5].equals("1")) density = EnumApp.Density.Level2;
                else if (reply_array[5].equals("2")) density = EnumApp.Density.Level3;
                else if (reply_array[5].equals("3")) density = EnumApp.Density.Level4;
                else if (reply_array[5].equals("4")) density = EnumApp.Density.Level5;
                printerSettings.setDensity(density);

                // Resolution codes start at "4": "4", "5" and "6" give 300x300, 300x150 and
                // 300x100, and unknown codes keep 300x300.
                EnumApp.ResolutionPrint resolution = EnumApp.ResolutionPrint.Res_300_300;
                if (reply_array[6].equals("4")) resolution = EnumApp.ResolutionPrint.Res_300_300;
                else if (reply_array[6].equals("5")) resolution = EnumApp.ResolutionPrint.Res_300_150;
                else if (reply_array[6].equals("6")) resolution = EnumApp.ResolutionPrint.Res_300_100;
                printerSettings.setResolution(resolution);

                float delay_before = Global.ConvertStringToFloat(reply_array[7]);
                float delay_after = Global.ConvertStringToFloat(reply_array[8]);
                PrintDelay printDelay = new PrintDelay(delay_before, delay_after);
                printerSettings.setPrintDelay(printDelay);


                // Fields 9 to 12 describe the print mode; "0" in field 9 means sensor mode, so any
                // other value selects continuous.
                int repeat_time = Global.ConvertStringToInt(reply_array[10]);
                float delay_distance = Global.ConvertStringToFloat(reply_array[11]);
                float delay_distance_continuous = Global.ConvertStringToFloat(reply_array[12]);
                boolean is_sensor;
                if (reply_array[9].equals("0")) is_sensor = true;
                else is_sensor = false;
                PrintMode printMode = new PrintMode(is_sensor, delay_distance, repeat_time, delay_distance_continuous);
                printerSettings.setPrintMode(printMode);


                // Fields 13 and 14 also read "0" as true: "0" means manual mode and even side
                // respectively.
                boolean is_manual;
                if (reply_array[13].equals("0")) is_manual = true;
                else is_manual = false;
                boolean is_even_side;
                if (reply_array[14].equals("0")) is_even_side = true;
                else is_even_side = false;
                int auto_change_value = Global.ConvertStringToInt(reply_array[15]);
                PrintSide printSide = new PrintSide(is_manual, is_even_side, auto_change_value);
                printerSettings.setPrintSide(printSide);

//Replace "$" sign to empty character
                String firmwareVersion = reply_array[16].replace("$", "");
                printerSettings.setFirmwareVersion(firmwareVersion);


                // Direction codes "0" to "3" map in order to the four directions; unknown codes
                // keep LeftToRight.
                EnumApp.PrintDirection printDirection = EnumApp.PrintDirection.LeftToRight;
                if (reply_array[17].equals("0")) {
                    printDirection = EnumApp.PrintDirection.LeftToRight;
                } else if (reply_array[17].equals("1")) {
                    printDirection = EnumApp.PrintDirection.RightToLeft;
                } else if (reply_array[17].equals("2")) {
                    printDirection = EnumApp.PrintDirection.LeftToRightInverse;
                } else if (reply_array[17].equals("3")) {
                    printDirection = EnumApp.PrintDirection.RightToLeftInverse;
                }
                printerSettings.setPrintDirection(printDirection);


                boolean is_enable_roll = false;
                int time_to_roll = 0;
                // Field 18 is a flag and a value joined by "-": "1-6" enables roll-over with time
                // 6, while "0" as flag disables it. A field without "-" leaves it disabled with
                // time 0.
                String[] roll_array = reply_array[18].split("-");
                if (roll_array.length >= 2) {
                    if (roll_array[0].equals("0")) is_enable_roll = false;
                    else is_enable_roll = true;
                    time_to_roll = Global.ConvertStringToInt(roll_array[1]);
                }
                RollOverHour rollOverHour = new RollOverHour(is_enable_roll, time_to_roll);
                printerSettings.setRollOverHour(rollOverHour);


                // Only "0" selects the internal sensor; every other value, including an empty
                // field, selects the external one.
                EnumApp.SensorPrint sensor_print = EnumApp.SensorPrint.InternalSensor;
                if (reply_array[19].equals("0")) {
                    sensor_print = EnumApp.SensorPrint.InternalSensor;//0
                } else {
                    sensor_print = EnumApp.SensorPrint.ExternalSensor;//1
                }
                printerSettings.setSensorPrint(sensor_print);


                boolean is_enable_random_jet = false;
                int delay_time_random_jet = 0;
                // Same flag and value layout as field 18: "0-15" gives random jet disabled with a
                // delay of 15.
                String[] random_array = reply_array[20].split("-");
                if (random_array.length >= 2) {
                    if (random_array[0].equals("0")) is_enable_random_jet = false;
                    else is_enable_random_jet = true;
                    delay_time_random_jet = Global.ConvertStringToInt(random_array[1]);
                }
                RandomJet randomJet = new RandomJet(is_enable_random_jet, delay_time_random_jet);
                printerSettings.setRandomJet(randomJet);


                // Field 22 is the printer clock as hour, minute, second, day, month and year
                // digits; when it is empty or fails to parse, the calendar keeps the phone's
                // current time.
                DateFormat date_format_printer = new SimpleDateFormat("HHmmssddMMyyyy", Locale.ENGLISH);
                Calendar calender = Calendar.getInstance();

                String str_system_clock = reply_array[22];
                if (str_system_clock != null && !str_system_clock.equals("")) {
                    try {
                        calender.setTime(date_format_printer.parse(str_system_clock));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                printerSettings.setSystemClock(calender);


                EnumApp.RotatePrinter rotatePrinter = EnumApp.RotatePrinter.Auto;
                // Any "$" is removed before matching; codes "1" to "6" map to Rotate_1 to
                // Rotate_4, Auto and Lock, and anything else gives Auto.
                String str_rotate = reply_array[23].replace("$", "");
                if (str_rotate.equals("6")) rotatePrinter = EnumApp.RotatePrinter.Lock;
                else if (str_rotate.equals("5")) rotatePrinter = EnumApp.RotatePrinter.Auto;
                else if (str_rotate.equals("4")) rotatePrinter = EnumApp.RotatePrinter.Rotate_4;
                else if (str_rotate.equals("3")) rotatePrinter = EnumApp.RotatePrinter.Rotate_3;
                else if (str_rotate.equals("2")) rotatePrinter = EnumApp.RotatePrinter.Rotate_2;
                else if (str_rotate.equals("1")) rotatePrinter = EnumApp.RotatePrinter.Rotate_1;

                printerSettings.setRotatePrinter(rotatePrinter);
            }

            // Read only from replies of 27 or more fields, so shorter replies leave the model's
            // brightness unset by this method. Only the first character of field 26 counts, so
            // "3x" is read as "3".
            if (reply_array.length >= 27) {
                String str_brightness = reply_array[26];
                if (str_brightness != null && str_brightness.length() >= 1) {
                    str_brightness = str_brightness.substring(0, 1);
                }
                // Codes "0" to "6" map to 10% through 100%; unknown codes keep 100%. The screen
                // setting is always marked enabled.
                EnumApp.BrightnessLevel brightnessLevel = EnumApp.BrightnessLevel.Percent_100;
                if (str_brightness.equals("0")) brightnessLevel = EnumApp.BrightnessLevel.Percent_10;
                else if (str_brightness.equals("1")) brightnessLevel = EnumApp.BrightnessLevel.Percent_25;
                else if (str_brightness.equals("2")) brightnessLevel = EnumApp.BrightnessLevel.Percent_40;
                else if (str_brightness.equals("3")) brightnessLevel = EnumApp.BrightnessLevel.Percent_55;
                else if (str_brightness.equals("4")) brightnessLevel = EnumApp.BrightnessLevel.Percent_70;
                else if (str_brightness.equals("5")) brightnessLevel = EnumApp.BrightnessLevel.Percent_85;
                else if (str_brightness.equals("6")) brightnessLevel = EnumApp.BrightnessLevel.Percent_100;
                BrightnessScreenPrinter brightnessScreenPrinter = new BrightnessScreenPrinter(true, brightnessLevel);
                printerSettings.setBrightnessScreenPrinter(brightnessScreenPrinter);

            }
        }
        // The model is built in a local object and only then assigned to Global, one reference
        // replacing the old one.
        Global.printerSettingsModel = printerSettings;
    }
}
