/*
 * Asks the printer over SendUDPCommand for the stored content of the message at one position,
 * waits for the reply, and shows it in an editable dialog. onPreExecute shows a progress dialog;
 * doInBackground clears Global.dataContentMessageWithIndex and its ready flag, sends the request
 * and polls the flag; onPostExecute either shows an error dialog that finishes the activity or
 * parses the reply. Parsing turns backtick codes into bracketed labels, splits the reply into
 * lines, strips line headers, and picks font size, font type and enabled line fields. From the
 * result dialog, Print runs the inner task that sends a print command, and Edit hands the message
 * to another activity.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priletia.cm100h.utils.Constant;
import com.priletia.cm100h.utils.EnumApp;

import java.util.ArrayList;

/**
 * The context given here is cast to Activity in both UI callbacks, so it must be an Activity;
 * doInBackground returns one of the three result codes below, and onPostExecute branches on them.
 */
public class AsyncTaskAskAndListenContentMessage extends AsyncTask<Void, Void, Integer> {
    /**
     * Used for the progress dialog, every alert dialog, the layout inflater and the Edit intent,
     * and cast to Activity for strings and finish().
     */
    private Context mContext = null;
    private ProgressDialog pDialog = null;

    /**
     * Sent in decimal inside the request command, reused by the inner print task, and passed to
     * the editor as "message_position".
     */
    private int messagePos = 0;
    /**
     * Only displayed in the name field and passed on as "message_name"; it is never sent to the
     * printer here.
     */
    private String nameMessage = "";

    /**
     * Result codes returned by doInBackground; onPostExecute compares against them, and these
     * three are the only values doInBackground returns.
     */
    private int NOT_CONNECT = 0;
    private int RESPONSE = 1;
    private int NOT_RESPONSE = 2;

    /**
     * Pause between checks of the reply flag; with eight checks the task waits at most about eight
     * seconds.
     */
    private int timeDelay = 1000;     // 1sec

    public AsyncTaskAskAndListenContentMessage(Context context, int pos_message, String name_message) {
        this.mContext = context;
        this.messagePos = pos_message;
        this.nameMessage = name_message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Built on the UI thread before the background work starts and made non-cancelable, so it
        // stays up for the whole polling wait until onPostExecute dismisses it.
        pDialog = new ProgressDialog(this.mContext);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.setMessage(((Activity) this.mContext).getString(R.string.get_real_parameters_from_printer));
        pDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = NOT_CONNECT;

        // With no connection thread, nothing is sent and the task reports NOT_CONNECT at once.
        if (Global.mConnectedThread != null) {
            // Clearing the buffer and flag before sending keeps a reply left over from an earlier
            // request from being taken as the answer to this one; this class only resets the flag,
            // so other code must set it for RESPONSE to be reached.
            Global.dataContentMessageWithIndex = "";
            Global.dataContentMessageWithIndexReadyReading = false;

            // For position 3 the command is "^1M04CS3" followed by a NUL character.
            String command = "^1M04CS" + String.valueOf(this.messagePos) + "\0";

            SendUDPCommand.send_message(command);

            // The flag is checked up to eight times; each miss sets NOT_RESPONSE and sleeps
            // timeDelay, so the result stays NOT_RESPONSE unless a check finds the flag set and
            // breaks with RESPONSE.
            int i = 0;
            while (i < 8) {
                if (Global.dataContentMessageWithIndexReadyReading) {
                    result = RESPONSE;
                    break;
                }
                i++;
                result = NOT_RESPONSE;
                SystemClock.sleep(timeDelay);
            }
        } else {
            // Repeats the initial value; kept only so both branches assign result.
            result = NOT_CONNECT;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // The dialog is dismissed only if still showing.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }

        final Activity parent = ((Activity) this.mContext);

        // The connection and no-reply dialogs cannot be cancelled, and their OK button finishes
        // the hosting activity, so the user returns to the previous screen.
        if (result == NOT_CONNECT) {
            new AlertDialog.Builder(this.mContext)
                    .setTitle(parent.getString(R.string.connecting_status))
                    .setMessage(parent.getString(R.string.cannot_send_command_to_printer))
                    .setCancelable(false)
                    .setPositiveButton(parent.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            parent.finish();
                        }
                    })
                    .create()
                    .show();
        } else if (result == NOT_RESPONSE) {
            new AlertDialog.Builder(this.mContext)
                    .setTitle(parent.getString(R.string.connecting_status))
                    .setMessage(parent.getString(R.string.printer_not_response))
                    .setCancelable(false)
                    .setPositiveButton(parent.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            parent.finish();
                        }
                    })
                    .create()
                    .show();
        } else if (result == RESPONSE) {
            // Copied once from the shared buffer; all rewriting below works on this local string
            // and leaves Global unchanged.
            String str_content = Global.dataContentMessageWithIndex;

            Log.d("CONTENT_MESSAGE", str_content);

            int length_content = str_content.length();

            // Defaults to 1 line; the second character of the reply replaces it only when it is a
            // digit, e.g. a reply beginning "x3" gives 3, while "xA" or a one-character reply
            // keeps 1.
            int total_line = 1;
            if (length_content >= 2) {
                String str_total_line = str_content.substring(1, 2);

                // On a one-character string this pattern accepts exactly a single digit, so
                // Integer.valueOf cannot fail here.
                if (str_total_line.matches("^[0-9]*$")) {
                    total_line = Integer.valueOf(str_total_line);
                }
            }

            // Codes are replaced before the split into lines, so the labels end up in the edit
            // fields; the B codes produce halves of one label, e.g. "`B00`42`B01`" becomes
            // "[BL01:C142BL01:C2]".
            if (str_content.contains("`T`")) {
                str_content = str_content.replace("`T`", "[Time]");
            }

            if (str_content.contains("`D`")) {
                str_content = str_content.replace("`D`", "[Date]");
            }

            if (str_content.contains("`E`")) {
                str_content = str_content.replace("`E`", "[Exp_Date]");
            }

            if (str_content.contains("`B00`")) {
                str_content = str_content.replace("`B00`", "[BL01:C1");
            }

            if (str_content.contains("`B01`")) {
                str_content = str_content.replace("`B01`", "BL01:C2]");
            }

            if (str_content.contains("`B02`")) {
                str_content = str_content.replace("`B02`", "[BL02:C1");
            }

            if (str_content.contains("`B03`")) {
                str_content = str_content.replace("`B03`", "BL02:C2]");
            }

            if (str_content.contains("`R`")) {
                str_content = str_content.replace("`R`", "[DynamicBarcode]");
            }

            if (str_content.contains("`S0`")) {
                str_content = str_content.replace("`S0`", "[S.Code0]");
            }

            if (str_content.contains("`S1`")) {
                str_content = str_content.replace("`S1`", "[S.Code1]");
            }

            if (str_content.contains("`S2`")) {
                str_content = str_content.replace("`S2`", "[S.Code2]");
            }

            // Keys run through consecutive character codes from "0" to "C"; only the first
            // number_of_logo of them are tried below.
            String[] str_arr_key = new String[Constant.NumberOfLogo20];

            str_arr_key[0] = "0";
            str_arr_key[1] = "1";
            str_arr_key[2] = "2";
            str_arr_key[3] = "3";
            str_arr_key[4] = "4";
            str_arr_key[5] = "5";
            str_arr_key[6] = "6";
            str_arr_key[7] = "7";
            str_arr_key[8] = "8";
            str_arr_key[9] = "9";
            str_arr_key[10] = ":";
            str_arr_key[11] = ";";
            str_arr_key[12] = "<";
            str_arr_key[13] = "=";
            str_arr_key[14] = ">";
            str_arr_key[15] = "?";
            str_arr_key[16] = "@";
            str_arr_key[17] = "A";
            str_arr_key[18] = "B";
            str_arr_key[19] = "C";

            // Chosen from Global.builOfAgent, so the same reply can show different logo labels
            // depending on the build.
            int number_of_logo = 0;
            if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
                number_of_logo = Constant.NumberOfLogo20;
            } else {
                number_of_logo = Constant.NumberOfLogo4;
            }

            int i = 0;
            // The Priletia build accepts twenty logo keys, others only the first four; keys are
            // "0".."9" then ":" through "C", and logo numbers are one-based, e.g. "`L:`" becomes
            // "[Logo11]".
            for (i = 0; i < number_of_logo; i++) {
                String logo_key = "`L" + str_arr_key[i] + "`";
                if (str_content.contains(logo_key)) {
                    String str_replace = "[Logo" + String.valueOf(i + 1) + "]";
                    str_content = str_content.replace(logo_key, str_replace);
                }
            }

            // Counter codes C0 to C5 are handled after the logo codes; each code is replaced
            // wherever it occurs in the reply.
            if (str_content.contains("`C0`")) {
                str_content = str_content.replace("`C0`", "[Counter0]");
            }

            if (str_content.contains("`C1`")) {
                str_content = str_content.replace("`C1`", "[Counter1]");
            }

            if (str_content.contains("`C2`")) {
                str_content = str_content.replace("`C2`", "[Counter2]");
            }

            if (str_content.contains("`C3`")) {
                str_content = str_content.replace("`C3`", "[Counter3]");
            }

            if (str_content.contains("`C4`")) {
                str_content = str_content.replace("`C4`", "[Counter4]");
            }

            if (str_content.contains("`C5`")) {
                str_content = str_content.replace("`C5`", "[Counter5]");
            }

            // A reply with no CRLF gives a single element, and String.split drops trailing empty
            // strings, so the array can be shorter than the printer's line count.
            String[] data_in_line = str_content.split("\r\n");

            // Strip the line header up to and including the character after "@`"
            for (int index = 0; index < data_in_line.length; index++) {
                int length_line = data_in_line[index].length();
                // indexOf returns -1 when "@`" is absent, so start becomes 2 and the first two
                // characters are still dropped; the +3 removes the two marker characters plus the
                // one after them, e.g. "xx@`Yabc" -> start 5 -> "abc".
                int start = data_in_line[index].indexOf("@`") + 3;
                // Lines too short for the computed start are left unchanged, e.g. "a" gives start
                // 2 > 1, and "ab@`" gives start 5 > 4.
                if (start <= length_line) {
                    data_in_line[index] =
                            data_in_line[index].substring(start, length_line);
                }
            }

            LayoutInflater layout_infalter = LayoutInflater.from(this.mContext);
            // Inflated with no parent because the view is handed to the AlertDialog below.
            final View view_message_content = layout_infalter.inflate(R.layout.dialog_content_message, null);

            final EditText edt_MessageName = (EditText) view_message_content.findViewById(R.id.edt_MessageName);
            final TextView tv_FontSizeMessage = (TextView) view_message_content.findViewById(R.id.tv_FontSizeMessage);
            final TextView tv_FontTypeMessage = (TextView) view_message_content.findViewById(R.id.tv_FontTypeMessage);
            final EditText edt_Line1 = (EditText) view_message_content.findViewById(R.id.edt_Line1);
            final EditText edt_Line2 = (EditText) view_message_content.findViewById(R.id.edt_Line2);
            final EditText edt_Line3 = (EditText) view_message_content.findViewById(R.id.edt_Line3);
            final EditText edt_Line4 = (EditText) view_message_content.findViewById(R.id.edt_Line4);
            final EditText edt_Line5 = (EditText) view_message_content.findViewById(R.id.edt_Line5);
            final EditText edt_Line6 = (EditText) view_message_content.findViewById(R.id.edt_Line6);

            // The name field shows the name passed to the constructor, not a value from the
            // printer reply.
            edt_MessageName.setText(this.nameMessage);

            String str_font_num = "";
            // One-element arrays let the Edit listener read values assigned later in this method,
            // since Java lets anonymous classes capture only effectively final locals; both start
            // at 0.
            final int[] font_size_transfer = new int[1];
            final int[] font_type_transfer = new int[1];

            // When a seventh line exists, its trimmed text is a font code: codes 0 to 5 give
            // normal font with size codes 0 to 5, and 6 to 11 give the same sizes in uppercase
            // font. For example "8" gives size 2, type 1 and two enabled line fields, while size 5
            // enables all six. Any other text matches no branch, leaving both codes 0 and the
            // labels and fields as the layout set them.
            if (data_in_line.length >= 7) {
                str_font_num = data_in_line[6];

                if (str_font_num.trim().equals("0")) {
                    font_size_transfer[0] = 0;
                    font_type_transfer[0] = 0;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_1_line));
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(false);
                    edt_Line3.setEnabled(false);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (str_font_num.trim().equals("1")) {
                    font_size_transfer[0] = 1;
                    font_type_transfer[0] = 0;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_1_line_8_mm));
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(false);
                    edt_Line3.setEnabled(false);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (str_font_num.trim().equals("2")) {
                    font_size_transfer[0] = 2;
                    font_type_transfer[0] = 0;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_2_line));
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(false);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (str_font_num.trim().equals("3")) {
                    font_size_transfer[0] = 3;
                    font_type_transfer[0] = 0;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_3_line));
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(true);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (str_font_num.trim().equals("4")) {
                    font_size_transfer[0] = 4;
                    font_type_transfer[0] = 0;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_4_line));
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(true);
                    edt_Line4.setEnabled(true);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (str_font_num.trim().equals("5")) {
                    font_size_transfer[0] = 5;
                    font_type_transfer[0] = 0;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_6_line));
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(true);
                    edt_Line4.setEnabled(true);
                    edt_Line5.setEnabled(true);
                    edt_Line6.setEnabled(true);
                } else if (str_font_num.trim().equals("6")) {
                    font_size_transfer[0] = 0;
                    font_type_transfer[0] = 1;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_1_line));
                    tv_FontTypeMessage.setText(parent.getString(R.string.uppercase_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(false);
                    edt_Line3.setEnabled(false);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (str_font_num.trim().equals("7")) {
                    font_size_transfer[0] = 1;
                    font_type_transfer[0] = 1;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_1_line_8_mm));
                    tv_FontTypeMessage.setText(parent.getString(R.string.uppercase_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(false);
                    edt_Line3.setEnabled(false);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (str_font_num.trim().equals("8")) {
                    font_size_transfer[0] = 2;
                    font_type_transfer[0] = 1;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_2_line));
                    tv_FontTypeMessage.setText(parent.getString(R.string.uppercase_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(false);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (str_font_num.trim().equals("9")) {
                    font_size_transfer[0] = 3;
                    font_type_transfer[0] = 1;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_3_line));
                    tv_FontTypeMessage.setText(parent.getString(R.string.uppercase_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(true);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (str_font_num.trim().equals("10")) {
                    font_size_transfer[0] = 4;
                    font_type_transfer[0] = 1;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_4_line));
                    tv_FontTypeMessage.setText(parent.getString(R.string.uppercase_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(true);
                    edt_Line4.setEnabled(true);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (str_font_num.trim().equals("11")) {
                    font_size_transfer[0] = 5;
                    font_type_transfer[0] = 1;
                    tv_FontSizeMessage.setText(parent.getString(R.string.font_6_line));
                    tv_FontTypeMessage.setText(parent.getString(R.string.uppercase_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(true);
                    edt_Line4.setEnabled(true);
                    edt_Line5.setEnabled(true);
                    edt_Line6.setEnabled(true);
                }
            } else {
                // Without a seventh line the font comes from total_line with normal type; 0, 5, 7,
                // 8 or 9 match no branch, so the size label falls back to the one-line text, both
                // codes stay 0 and the fields keep their layout state.
                String str_font_size = parent.getString(R.string.font_1_line);
                if (total_line == 1) {
                    font_size_transfer[0] = 0;
                    font_type_transfer[0] = 0;
                    str_font_size = parent.getString(R.string.font_1_line);
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(false);
                    edt_Line3.setEnabled(false);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (total_line == 2) {
                    font_size_transfer[0] = 2;
                    font_type_transfer[0] = 0;
                    str_font_size = parent.getString(R.string.font_2_line);
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(false);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (total_line == 3) {
                    font_size_transfer[0] = 3;
                    font_type_transfer[0] = 0;
                    str_font_size = parent.getString(R.string.font_3_line);
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(true);
                    edt_Line4.setEnabled(false);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (total_line == 4) {
                    font_size_transfer[0] = 4;
                    font_type_transfer[0] = 0;
                    str_font_size = parent.getString(R.string.font_4_line);
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(true);
                    edt_Line4.setEnabled(true);
                    edt_Line5.setEnabled(false);
                    edt_Line6.setEnabled(false);
                } else if (total_line == 6) {
                    font_size_transfer[0] = 5;
                    font_type_transfer[0] = 0;
                    str_font_size = parent.getString(R.string.font_6_line);
                    tv_FontTypeMessage.setText(parent.getString(R.string.normal_font));
                    edt_Line1.setEnabled(true);
                    edt_Line2.setEnabled(true);
                    edt_Line3.setEnabled(true);
                    edt_Line4.setEnabled(true);
                    edt_Line5.setEnabled(true);
                    edt_Line6.setEnabled(true);
                }

                tv_FontSizeMessage.setText(str_font_size);
            }

            // Collected in order so the fill loop below can address the six fields by index.
            ArrayList<EditText> arr_edt_line = new ArrayList<EditText>();
            arr_edt_line.add(edt_Line1);
            arr_edt_line.add(edt_Line2);
            arr_edt_line.add(edt_Line3);
            arr_edt_line.add(edt_Line4);
            arr_edt_line.add(edt_Line5);
            arr_edt_line.add(edt_Line6);

            // total_line comes from one digit of the reply (0..9), so the loop also stops at the
            // six line fields and at the lines the reply holds. A digit of 0 fills no fields.
            for (i = 0; i < total_line && i < arr_edt_line.size() && i < data_in_line.length; i++) {
                // Fields beyond the copied lines keep their layout text; disabled fields can still
                // receive text when total_line exceeds the enabled count.
                arr_edt_line.get(i).setText(data_in_line[i]);
            }

            // The content dialog cannot be dismissed by back or outside touches, so one of its
            // three buttons must close it.
            new AlertDialog.Builder(this.mContext)
                    .setTitle(parent.getString(R.string.message_content))
                    .setView(view_message_content)
                    .setCancelable(false)
                    .setPositiveButton(parent.getString(R.string.print), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The connection is checked again at click time because the dialog can
                            // stay open for any length of time after the reply.
                            if (Global.mConnectedThread != null) {
                                // The print task reuses this task's context and position, so the
                                // print command targets the same message slot that was read.
                                AsyncTaskPrintMessagesInPosition async = new AsyncTaskPrintMessagesInPosition(mContext, messagePos);
                                async.execute();
                            } else {
                                new AlertDialog.Builder(mContext)
                                        .setTitle(parent.getString(R.string.connecting_status))
                                        .setMessage(parent.getString(R.string.cannot_send_command_to_printer))
                                        .setCancelable(false)
                                        .setPositiveButton(parent.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                parent.finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    })
                    .setNeutralButton(parent.getString(R.string.edit), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The font codes come from the arrays set above, and the line texts
                            // are the fields' current text, including any changes made in this
                            // dialog.
                            Intent intent_messages_designer = new Intent(mContext, MessageSettingVjet1020Activity.class);
                            intent_messages_designer.putExtra("message_position", messagePos);
                            intent_messages_designer.putExtra("message_name", nameMessage);
                            intent_messages_designer.putExtra("message_font_size", font_size_transfer[0]);
                            intent_messages_designer.putExtra("message_font_type", font_type_transfer[0]);
                            intent_messages_designer.putExtra("message_line_1", edt_Line1.getText().toString());
                            intent_messages_designer.putExtra("message_line_2", edt_Line2.getText().toString());
                            intent_messages_designer.putExtra("message_line_3", edt_Line3.getText().toString());
                            intent_messages_designer.putExtra("message_line_4", edt_Line4.getText().toString());
                            intent_messages_designer.putExtra("message_line_5", edt_Line5.getText().toString());
                            intent_messages_designer.putExtra("message_line_6", edt_Line6.getText().toString());
                            mContext.startActivity(intent_messages_designer);
                        }
                    })
                    .setNegativeButton(parent.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog; unlike the error dialogs, it leaves the
                        // activity open.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Sends the print command for one position behind a non-cancelable progress dialog, then
     * reports it with a toast; it does not wait for or check any reply.
     */
    private class AsyncTaskPrintMessagesInPosition extends AsyncTask<Void, Void, Void> {
        private Context mContext = null;
        private ProgressDialog pDialog = null;

        private int messagePosition = 0;

        public AsyncTaskPrintMessagesInPosition(Context context, int position) {
            this.mContext = context;
            this.messagePosition = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(this.mContext);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setMessage(((Activity) this.mContext).getString(R.string.sending));
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The two-second pause runs before sending, so the progress dialog is visible for at
            // least that long.
            SystemClock.sleep(2000);
            // Same layout as the request command, with a different fixed prefix and the position
            // in decimal, ending with a NUL character.
            String command = "^1u01CS" + String.valueOf(this.messagePosition) + "\0";
            SendUDPCommand.send_message(command);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // The toast shows the position plus one, e.g. position 0 is shown as "1".
            Toast.makeText(this.mContext, ((Activity) this.mContext).getString(R.string.print_message) + ": " + String.valueOf(this.messagePosition + 1), Toast.LENGTH_LONG).show();
        }
    }
}
