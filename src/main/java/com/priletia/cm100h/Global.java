/*
 * Holds the app's shared static state, and builds, sends and stores the printer's settings. The
 * state covers the Bluetooth connection objects, the buffers for data received from the printer
 * and the loaded settings arrays. Each Set method builds a command of the form "^1" + letter +
 * "01CS" + fields + a NUL character, pads its numeric fields to fixed widths and passes it to
 * SendUDPCommand.send_message. The same method can also write the values to the SharedPreferences
 * held in appConfigPref. The Load methods fill box_lot_array_global, counter_array_global and
 * shift_code_array_global, and must run before any Set method saves, because saving writes into
 * those arrays by index.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.priletia.cm100h.model.PrinterModel;
import com.priletia.cm100h.model.PrinterSettingsModel;
import com.priletia.cm100h.utils.Constant;
import com.priletia.cm100h.utils.EnumApp;

import java.util.ArrayList;

public class Global extends Activity {
    /**
     * Tag passed to every Log.d call in this class.
     */
    public static String LOG="DeveloperML";

	public static EnumApp.BuildOfAgent builOfAgent = EnumApp.BuildOfAgent.MylanGroup;
	public static String PRIVATE_EMAIL_SUPPORT = "support@vendor.example";
	public static String PRIVATE_WEBSITE_ADDRESS = "http://www.vendor.example";
	public static String PRIVATE_LOGIN_PASSWORD = "YOUR_LOGIN_PASSWORD";
	public static String FOLDER_APPLICATION_NAME = "Vendor Printer CM100H";
	public static String HELP_FILE_NAME = "Vendor-help-CM100H.pdf";

	public static String PRIVATE_COPYRIGHT_INFO = "Copyright \u00a9 by Vendor";
	public static String PRIVATE_NAME_VERSION_APPLICATION = "Vendor Printer CM100H version ";

    /**
     * Static, so every Global instance and every caller shares the same device list, adapter and
     * connection threads.
     */
    public static ArrayList<PrinterModel> listDeviceFound=null;
    public static BluetoothAdapter bluetoothAdapter;
    public static BluetoothConnectActivity.ConnectThread mConnectThreadBluetooth =null;
    public static BluetoothConnectedThread mConnectedThread=null;
    public static final BroadcastReceiver mReceiver=null;

    public static boolean turnOnThreadRequestStatusOfPrinterSetting=false;
    public static boolean turnOnThreadRequestStatusOfPrinterStatus=false;


    /**
     * Each payload below sits next to a ReadyReading flag; all are static and shared by every part
     * of the app that refers to them.
     */
    public static boolean dataFromBluetoothDeviceOkayForReading=false;
    public static String dataReceivedFromBluetoothDevice="";

    public static boolean dataTotalMessageReadyReading=false;
    public static String dataTotalMessage="";

    public static boolean dataContentMessageWithIndexReadyReading=false;
    public static String dataContentMessageWithIndex="";

    public static String dataReceivedTemporary="";

    public static boolean dataLogoFromPrinterReadyReading=false;
    public static byte[] dataLogoFromPrinter=null;

    public static String dataListNameMessage="";
    public static boolean dataListNameMessageReadyReading=false;

    public static String dataPrinterReplyState="";
    public static boolean dataPrinterReplyStateReadyReading=false;





    public static String fontName = "fonts/segoe_ui_light.ttf";
    public static boolean has_changed_coder_name = false;
    public static PrinterSettingsModel printerSettingsModel=null;

    /**
     * The context is needed only by the counter-file methods, which open their own
     * SharedPreferences through it.
     */
    public Global(Context context) {
        mContext=context;
    }



    Context mContext;

    //Global variable and function
    public static SharedPreferences appConfigPref=null;
    public String APP_CONFIG="ApplicationConfig";
    /**
     * Name of a second preferences file, separate from appConfigPref, that holds the COUNTER_0 to
     * COUNTER_5 keys.
     */
    private String COUNTER_FILE ="Counter";

    /**
     * Writes a default for every known key, which overwrites any value already stored, so it suits
     * only a first start; each key is committed on its own.
     */
    public void app_config_file_init()
    {
        // Marker key, so later code can tell that the defaults were written.
        save_value_to_appconfig_file("appconfig_init","yes");
        save_value_to_appconfig_file("unit","mm");

        //Print config
        save_value_to_appconfig_file("static_barcode","");
        save_value_to_appconfig_file("static_barcode","");
        save_value_to_appconfig_file("time_format","");
        save_value_to_appconfig_file("date_format","");
        save_value_to_appconfig_file("expiredate_format","");
        save_value_to_appconfig_file("print_delay","");
        save_value_to_appconfig_file("print_speed","");
        save_value_to_appconfig_file("print_mode","");
        save_value_to_appconfig_file("density","");
        save_value_to_appconfig_file("resolution","");
        save_value_to_appconfig_file("print_side","");
        save_value_to_appconfig_file("random_jet","");

        save_value_to_appconfig_file("bluetooth","1-1234");

    }
    /**
     * Calls appConfigPref directly, so appConfigPref must be set before any save or read; commit()
     * writes synchronously before it returns, and its boolean result is ignored.
     */
    public void save_value_to_appconfig_file(String key,String value)
    {
        SharedPreferences.Editor appconfig_writer=appConfigPref.edit();
        appconfig_writer.putString(key,value);
        appconfig_writer.commit();
    }
	
	/**
	 * Returns "" for a missing key; the Load methods test for that empty string to detect a first
	 * start.
	 */
	public String read_value_from_appconfig_file(String key)
    {
        return appConfigPref.getString(key,"");
    }
	
	//Config time format
	public void set_time_format_global(String time_format_str)
    {
        // Command letter "I"; the format string goes to the printer as given and is not stored
        // here.
        SendUDPCommand.send_message("^1"+"I"+"01" + "CS" + time_format_str + "\0");
    }
	
	 //Config date format
    public void set_date_format_global(String date_format_str)
    {
        SendUDPCommand.send_message("^1"+"A"+"01" + "CS" + date_format_str + "\0");
    }
	
	 //Config expire date format
    public void set_expire_date_format_global(String format_input)
    {
        // An empty input sends nothing.
        if(format_input.equals(""))
            return;
        String[] splitformat;
        splitformat=format_input.split("#");
        // The input must hold at least one "#": the part before it is padded to four digits and
        // the part after follows directly, so "7#X" is sent as "0007X".
        SendUDPCommand.send_message("^1"+"Z"+"01" + "CS" + padding_4_zeros(splitformat[0]) + splitformat[1] + "\0");
    }
  
	//function padding
    public String padding_3_zeros(String param)
    {
        int len_of_string=param.length();
        String c="";
        switch (len_of_string)
        {
            case 1: c="00"+param  ; break;
            case 2: c="0"+param  ; break;
            default: c=param;break;
        }
        return c;
    }
    public String padding_4_zeros(String param)
    {
        int len_of_string=param.length();
        String c="";
        switch (len_of_string)
        {
            case 1: c="000"+param  ; break;
            case 2: c="00"+param  ; break;
            case 3: c="0"+param  ; break;
            default: c=param;break;
        }
        return c;
    }
    public String padding_5_zeros(String param)
    {
        int len_of_string=param.length();
        String c="";
        switch (len_of_string)
        {
            case 1: c="0000"+param  ; break;
            case 2: c="000"+param  ; break;
            case 3: c="00"+param  ; break;
            case 4: c="0"+param  ; break;
            default: c=param;break;
        }
        return c;
    }
    /**
     * Same scheme at width ten, so "42" becomes "0000000042"; counter values use this width in
     * every command.
     */
    public String padding_10_zeros(String param)
    {
        int len_of_string=param.length();
        String c="";
        switch (len_of_string)
        {
            case 1: c="000000000"+param  ; break;
            case 2: c="00000000"+param  ; break;
            case 3: c="0000000"+param  ; break;
            case 4: c="000000"+param  ; break;
            case 5: c="00000"+param  ; break;
            case 6: c="0000"+param  ; break;
            case 7: c="000"+param  ; break;
            case 8: c="00"+param  ; break;
            case 9: c="0"+param  ; break;
            default: c=param;break;
        }
        return c;
    }
    //End function padding

    //Wait for a moment in seconds
    public static void wait_a_moment(float seconds)
    {
        // SystemClock.sleep blocks the calling thread and does not stop on interrupt; 0.3 becomes
        // 300 ms after truncation to long.
        SystemClock.sleep((long)(1000*seconds));
    }

    //Config initial and save counter
    public void read_file_counter_settings()
    {
        // Reads from the separate Counter file, not from the "counter" key that
        // LoadCounterConfigFile uses, and replaces counter_array_global with six entries; a
        // missing key reads as "NotConfigCounter".
        String key_prefix="COUNTER_";
        String[] array_counters =new String[6];
        SharedPreferences file_reader=mContext.getSharedPreferences(COUNTER_FILE,MODE_PRIVATE);
        for(int i=0;i<6;i++)
        {
            array_counters[i]=file_reader.getString(key_prefix+String.valueOf(i),"NotConfigCounter");
        }
        //Fill all data counter into global
        counter_array_global=array_counters;
    }
    /**
     * Only counter numbers 0 to 5 map to a key.
     */
    public void save_file_counter_settings(String data_counter,int counter_number)
    {
        String key=null;
        switch (counter_number)
        {
            case 0: key="COUNTER_0"; break;
            case 1: key="COUNTER_1"; break;
            case 2: key="COUNTER_2"; break;
            case 3: key="COUNTER_3"; break;
            case 4: key="COUNTER_4"; break;
            case 5: key="COUNTER_5"; break;
        }
        SharedPreferences file_reader=mContext.getSharedPreferences(COUNTER_FILE,MODE_PRIVATE);
        SharedPreferences.Editor file_save=file_reader.edit();
        file_save.putString(key,data_counter);
        file_save.commit();
    }


    /**
     * On a first start, fills four placeholder entries and stores them joined by "-"; after that,
     * the array is rebuilt from the stored string.
     */
    public void LoadBoxLotConfigFile()
    {
        String data_boxlot=read_value_from_appconfig_file("box_lot");
        if(data_boxlot.length() == 0)
        {
            Log.d(LOG,"No boxlot saved, first init key data on AppConfig file");
            box_lot_array_global=new String[4];
            box_lot_array_global[0] = "NotConfigBoxLot";
            box_lot_array_global[1] = "NotConfigBoxLot";
            box_lot_array_global[2] = "NotConfigBoxLot";
            box_lot_array_global[3] = "NotConfigBoxLot";
            save_value_to_appconfig_file("box_lot", "NotConfigBoxLot-NotConfigBoxLot-NotConfigBoxLot-NotConfigBoxLot");
        }
        else
        {
            // A stored string with other than four "-" separated parts gives an array of another
            // length.
            box_lot_array_global = data_boxlot.split("-");
        }
    }
    /*
        Sends and/or saves the two counters of one box/lot setting
     */
    public static String[] box_lot_array_global;
    /**
     * Box/lot 0 drives printer counters 00 and 01, and any other number drives 02 and 03; each
     * counter gets its own "k" command, and when saving, the entries go to array slots 0,1 or 2,3.
     */
    public void SetBoxLot_Global(int boxlot_number,String direction1,String fillzero1,String countstep1,String startpoint1,String currentpoint1,String resetpoint1,
                                 String direction2,String fillzero2,String countstep2,String startpoint2,String currentpoint2,String resetpoint2,
                                 boolean save,boolean send) {
        String command_0c1 = "";
        String command_0c2 = "";
        // Any value other than 0 selects the second pair, so 1 and 5 behave alike.
        if (boxlot_number == 0) {
            command_0c1 = "00";
            command_0c2 = "01";
        } else {
            command_0c1 = "02";
            command_0c2 = "03";
        }
        String command_1c1 = direction1;
        String command_1c2 = direction2;

        //Fill zero
        String command_2c1 = fillzero1;
        String command_2c2 = fillzero2;


        //counter step padding 3 numbers
        String command_3c1 = padding_3_zeros(countstep1);
        String command_3c2 = padding_3_zeros(countstep2);


        //Start point values
        String command_4c1 = padding_10_zeros(startpoint1);
        String command_5c1 = padding_10_zeros(resetpoint1);
        String command_6c1 = padding_10_zeros(currentpoint1);
        //Second counter
        String command_4c2 = padding_10_zeros(startpoint2);

        String command_5c2 = padding_10_zeros(resetpoint2);

        String command_6c2 = padding_10_zeros(currentpoint2);

        // The step field is three digits and each point is ten digits, so a counter command
        // carries 2+1+1+3+30 field characters when the direction and fill fields are one character
        // each.
        if(send) {
            //Send counter 1 to printer
            // As with single counters, current is sent before reset.
            String sendboxlotcommand1 = "^1" + "k" + "01" + "CS" + command_0c1 + command_1c1 + command_2c1 + command_3c1
                    + command_4c1 + command_6c1 + command_5c1 + "\0";
            // A 300 ms pause before each command and after the last one spaces the two commands
            // apart; the whole send takes at least 0.9 s.
            wait_a_moment(0.3f);
            SendUDPCommand.send_message(sendboxlotcommand1);
            //Send counter 2
            sendboxlotcommand1 = "^1" + "k" + "01" + "CS" + command_0c2 + command_1c2 + command_2c2 + command_3c2
                    + command_4c2 + command_6c2 + command_5c2 + "\0";
            wait_a_moment(0.3f);
            SendUDPCommand.send_message(sendboxlotcommand1);
            wait_a_moment(0.3f);
        }
        // The raw values, not the padded ones, are stored "#"-separated in the same field order as
        // single counters, with the box/lot number last, e.g. "1#5#99#1#0#0#0".
        if(save)
        {
            //Save onto applicationconfig file
            String datasettingboxlot = startpoint1 + "#" + currentpoint1 + "#" + resetpoint1 + "#" + countstep1 + "#"
                    + command_2c1 + "#" + command_1c1 + "#" + String.valueOf(boxlot_number);
            //Second counter save
            String datasettingboxlot2 = startpoint2 + "#" + currentpoint2 + "#" + resetpoint2 + "#" + countstep2 + "#"
                    + command_2c2 + "#" + command_1c2 + "#" + String.valueOf(boxlot_number);
            Log.d(LOG, "Save counter 1: " + datasettingboxlot);
            Log.d(LOG, "Save counter 2: " + datasettingboxlot2);
            if (boxlot_number == 0)//fill into array item index 0,1
            {
                box_lot_array_global[0] = datasettingboxlot;
                box_lot_array_global[1] = datasettingboxlot2;
            } else//fill into array item index 2,3
            {
                box_lot_array_global[2] = datasettingboxlot;
                box_lot_array_global[3] = datasettingboxlot2;
            }
            // All four slots are rejoined and stored, so box_lot_array_global must already hold
            // four entries from LoadBoxLotConfigFile.
            String data_saved = box_lot_array_global[0] + "-" + box_lot_array_global[1] + "-" +
                    box_lot_array_global[2] + "-" + box_lot_array_global[3];
            Log.d(LOG, "Data boxlot: " + data_saved);
            save_value_to_appconfig_file("box_lot", data_saved);
        }
    }

    //Load counter setting
    public static String[] counter_array_global;
    /**
     * Reads the "counter" key of the app config; on a first start, fills six placeholders and
     * stores them joined by "-".
     */
    public void LoadCounterConfigFile()
    {
        String counter_saved=read_value_from_appconfig_file("counter");
        if(counter_saved.length() != 0)
        {
            // The array's length is whatever the stored string holds.
            counter_array_global=counter_saved.split("-");
        }
        else
        {
            Log.d(LOG,"No data for counter save. Init counter array global...");
            counter_array_global=new String[6];
            counter_array_global[0]= "NotConfigCounter";
            counter_array_global[1]= "NotConfigCounter";
            counter_array_global[2]= "NotConfigCounter";
            counter_array_global[3]= "NotConfigCounter";
            counter_array_global[4]= "NotConfigCounter";
            counter_array_global[5]= "NotConfigCounter";
            save_value_to_appconfig_file("counter","NotConfigCounter-NotConfigCounter-NotConfigCounter-NotConfigCounter-NotConfigCounter-NotConfigCounter");
        }
    }
    /*
        Sends and/or saves the setting of a single counter into application config
     */
    public boolean SetCounterSingle_Global(String counternumber,String direction,String fillzero,String counterstep,String startpoint,String currenpoint,String resetpoint,
                                        boolean savetoappconfig,boolean send)
    {
        //Input padding
        String command_0=counternumber;
        String command_1=direction;
        String command_2=fillzero;
        String command_3=padding_3_zeros(counterstep);
        // The points are padded here, but the save further down stores the raw strings.
        String command_4=padding_10_zeros(startpoint);
        String command_5=padding_10_zeros(resetpoint);
        String command_6=padding_10_zeros(currenpoint);

        String data="";
        String combinecommand="";
        if(send)
        {
            // With counter "2", direction "0", fill "1", step "1", start "1", current "5" and
            // reset "9999", the command is "^1C01CS201" + "001" + "0000000001" + "0000000005" +
            // "0000009999" + NUL.
            combinecommand="^1"+"C"+"01" + "CS" + command_0 + command_1+command_2+command_3+command_4+command_6+command_5+"\0";
            boolean send_okay=SendUDPCommand.send_message(combinecommand);
            // A failed send returns before anything is saved, so the stored counters only change
            // once the command was written to the printer.
            if(!send_okay)
                return false;
            wait_a_moment(0.1f);
            Log.d(LOG,"Counter setup completed !");

        }
        if(savetoappconfig)
        {
            data=startpoint+"#"+currenpoint+"#"+resetpoint+"#"+counterstep+"#"+command_2+"#"+command_1+"#"+counternumber;
            Log.d(LOG,"Data counter before save: "+data);
            // Integer.valueOf throws on a non-numeric counter number, and the result indexes
            // counter_array_global directly, so it must be within the loaded array.
            int counter_after_convert_to_int=Integer.valueOf(counternumber);
            counter_array_global[counter_after_convert_to_int]=data;
            // The six slots are rejoined by "-" and saved as one value, so the array needs at
            // least six entries; the example above stores "1#5#9999#1#1#0#2" in slot 2.
            String data_save=counter_array_global[0]+"-"+counter_array_global[1]+"-"+counter_array_global[2]+"-"+counter_array_global[3]+
                    "-"+counter_array_global[4]+"-"+counter_array_global[5];
            Log.d(LOG,"All 6 counters on file: "+data_save);
            //Save data onto key counter and App Config file
            save_value_to_appconfig_file("counter",data_save);
        }
        return true;
    }
    /*
        Function read data from App config file, and make 1 array global shift code
     */
    public static String shift_code_array_global[];
    /**
     * Shift codes are stored as one string with "#" between the three shift entries; on a first
     * start, three placeholders are written.
     */
    public void LoadShiftCodeFromAppConfig()
    {
        String shiftcodedatasaved=read_value_from_appconfig_file("shift_code");
        if (!shiftcodedatasaved.equals(""))
        {
            shift_code_array_global = shiftcodedatasaved.split("#");
        }
        else
        {
            Log.d(LOG,"No data for shiftcode save. Init shiftcode array global...");
            shift_code_array_global = new String[3];
            shift_code_array_global[0] = "NotConfigShiftCode";
            shift_code_array_global[1] = "NotConfigShiftCode";
            shift_code_array_global[2] = "NotConfigShiftCode";
            save_value_to_appconfig_file("shift_code", shift_code_array_global[0] + "#" + shift_code_array_global[1] + "#" + shift_code_array_global[2]);
        }
    }
    /*
        User choose setting shift code 1 2 3 4 5
        We need process code convert and directly send to printer
    */
    public void SetShiftCode_Global(int shiftcodenumber,String code1,String hour1,String minute1,String code2,String hour2,String minute2,
            String code3,String hour3,String minute3,String code4,String hour4,String minute4,String code5,String hour5,String minute5,boolean savetoappconfigfile,boolean send)
    {
        // "NULL" marks an unfilled slot; ConvertTimeToMinute maps it to 1439, so during sorting it
        // goes after every real time.
        String shift_code_array[]={"NULL","NULL","NULL","NULL","NULL"};
        // A row counts only when code, hour and minute are all non-empty.
        int code_are_used=0;
        //Process convert on screen order
        if(code1.length() > 0 && hour1.length() > 0 && minute1.length() > 0)
        {
            shift_code_array[0]=code1+"-"+hour1+"-"+minute1;
            code_are_used++;
        }
        if(code2.length() > 0 && hour2.length() > 0 && minute2.length() > 0)
        {
            shift_code_array[1]=code2+"-"+hour2+"-"+minute2;
            code_are_used++;
        }
        if(code3.length() > 0 && hour3.length() > 0 && minute3.length() > 0)
        {
            shift_code_array[2]=code3+"-"+hour3+"-"+minute3;
            code_are_used++;
        }
        if(code4.length() > 0 && hour4.length() > 0 && minute4.length() > 0)
        {
            shift_code_array[3]=code4+"-"+hour4+"-"+minute4;
            code_are_used++;
        }
        if(code5.length() > 0 && hour5.length() > 0 && minute5.length() > 0)
        {
            shift_code_array[4]=code5+"-"+hour5+"-"+minute5;
            code_are_used++;
        }
        Log.d(LOG,"Code are used: "+code_are_used);
        String command="";
        // With no complete row, nothing is sent or saved, and the stored shift code stays as it
        // was.
        if(code_are_used==0)
            return;
        //Sorting also moves the used codes to the front of the array
        if(code_are_used>0)
        {
            // After sorting by time of day, the used rows sit in the first code_are_used slots,
            // which the loop below relies on.
            shift_code_array=SortShiftCodeArray(shift_code_array);
        }
        // The shift number and the count each go in as plain digits, so one command holds one
        // shift with its count of codes.
        command="^1J01CS"+String.valueOf(shiftcodenumber)+String.valueOf(code_are_used);
        for(int jj=0;jj<code_are_used;jj++)
        {
            //Split data again for processing
            String[] datainput = shift_code_array[jj].split("-");
            String values=datainput[0];
            // A one-character code is prefixed with a backtick, and the hour and minute are
            // left-padded to two digits; for example, shift 1 with rows A 8:0 and B 16:30 gives
            // "^1J01CS12`A0800`B1630" + NUL.
            if(values.length()==1)
                values="`"+values;
            String hour=datainput[1];
            if(hour.length()==1)
                hour="0"+hour;
            String minutes=datainput[2];
            if(minutes.length()==1)
                minutes="0"+minutes;

            command=command+values+hour+minutes;
        }
        command=command+"\0";
        Log.d(LOG,"Command: "+command);
        if(send)
            SendUDPCommand.send_message(command);
        if(savetoappconfigfile)
        {
            // All five sorted slots are saved unpadded and ":"-separated, such as
            // "A-8-0:B-16-30:NULL:NULL:NULL", placeholders included.
            String shiftcodedata = shift_code_array[0] + ":" + shift_code_array[1] + ":" + shift_code_array[2] + ":" + shift_code_array[3] + ":" + shift_code_array[4];
            Log.d(LOG, "Shift code data save: " + shiftcodedata);
            //Update to shiftcode 1,2,3 according with App Config
            shift_code_array_global[shiftcodenumber] = shiftcodedata;
            // The shift number indexes shift_code_array_global directly, so it must be 0 to 2 for
            // this three-entry join to include it.
            String data_shiftcode_key = shift_code_array_global[0] + "#" + shift_code_array_global[1] + "#" + shift_code_array_global[2];
            Log.d(LOG, data_shiftcode_key);
            save_value_to_appconfig_file("shift_code", data_shiftcode_key);
        }
    }
    /**
     * For "code-hour-minute", returns hour*60+minute, so "A-16-30" gives 990; any string that does
     * not split into three parts, such as "NULL", gives 1439, which is 23*60+59.
     */
    public int ConvertTimeToMinute(String code_data)
    {
        String[] data = code_data.split("-");
        int result_number = 0;
        if(data.length == 3)
        {
            result_number=(Integer.valueOf(data[1])*60)+Integer.valueOf(data[2]);
        }
        else
            result_number=1439;

        return result_number;
    }
    //Sort shiftcode before saving to array
    public String[] SortShiftCodeArray(String[] data)
    {
        // result_array is the same array object as data, so the caller's array is sorted in place
        // and then returned.
        String[] result_array=data;

        int lenD=data.length;
        for (int i=0;i<lenD;i++)
        {
            int min=i;
            // Selection sort: each pass finds the smallest remaining minute count from i onward
            // and swaps it to i; with the strict comparison, equal times keep their order.
            for (int j=i;j<lenD;j++)
            {
                int source_number=ConvertTimeToMinute(result_array[min]);
                int compare_number=ConvertTimeToMinute(result_array[j]);
                if(source_number>compare_number)
                {
                    min=j;
                }
            }
            String temporary=result_array[i];
            result_array[i] = result_array[min];
            result_array[min] = temporary;
        }
        return result_array;
    }
    //End shift code function

    public void SetStaticBarcode_Global(int typeindex,int width, int height,int enabletext,
                                        String data_barcode,boolean save, boolean send)
    {
        // The ints are appended without padding, so type 3, width 2, height 10 and text flag 1
        // become "32101" before the barcode data.
        if(send) {
            String commnad = "^1g01CS" + String.valueOf(typeindex) + String.valueOf(width) + String.valueOf(height) + String.valueOf(enabletext) + data_barcode + "\0";
            Log.d(LOG, "StaticBarcode: " + commnad);
            SendUDPCommand.send_message(commnad);
            // The one-second pause runs only after a send.
            wait_a_moment(1.0f);
        }

        if(save)
        {
            // The barcode data goes first, then type, width, height and text flag, separated by
            // Constant.GROUP_SEPARATOR.
            String datatosave=data_barcode+Constant.GROUP_SEPARATOR+String.valueOf(typeindex)+Constant.GROUP_SEPARATOR+String.valueOf(width)+Constant.GROUP_SEPARATOR+String.valueOf(height)+Constant.GROUP_SEPARATOR+String.valueOf(enabletext);
            save_value_to_appconfig_file("static_barcode",datatosave);
        }
    }
    public void SetDynamicBarcode_Global(String direction,String fillzero,String start,String current,String reset,String step,String prefix, String suffix,
                                         int type,int width, int height,int enabletext,boolean save, boolean send)
    {
        if(send) {
            // Field order is type, width, height, text flag, direction, fill zero, three-digit
            // step, then start, current and reset at ten digits each, then prefix, "##" and
            // suffix.
            String command="^1"+"h"+"01" + "CS" + String.valueOf(type)+String.valueOf(width)+ String.valueOf(height)+String.valueOf(enabletext) + direction+
                    fillzero  + padding_3_zeros(step) + padding_10_zeros(start) +
                    padding_10_zeros(current) + padding_10_zeros(reset) + prefix + "##" + suffix + "\0" ;
            Log.d(LOG,"Dynamic command: " + command);
            SendUDPCommand.send_message(command);

            wait_a_moment(1.0f);
        }
        if(save)
        {
            //Dynamic Barcode key
            // Same U+001D separator as the static barcode, with fields in the order direction,
            // fill zero, start, current, reset, step, prefix, suffix, type, width, height, text
            // flag.
            String data_save=direction+Constant.GROUP_SEPARATOR+fillzero+Constant.GROUP_SEPARATOR
                    +start+Constant.GROUP_SEPARATOR+current+Constant.GROUP_SEPARATOR+reset+Constant.GROUP_SEPARATOR+step+
                    Constant.GROUP_SEPARATOR+prefix+Constant.GROUP_SEPARATOR+suffix+Constant.GROUP_SEPARATOR+String.valueOf(type)+Constant.GROUP_SEPARATOR+String.valueOf(width)+Constant.GROUP_SEPARATOR
                    +String.valueOf(height)+Constant.GROUP_SEPARATOR+String.valueOf(enabletext);
            Log.d("DynamicBarcode save: ",data_save);
            save_value_to_appconfig_file("dynamic_barcode",data_save);
        }
    }

    public static boolean CheckStringCanConvertToNumber(String str_check)
    {
        // Only ASCII digits pass, so a sign or a decimal point fails; the "*" also lets the empty
        // string match.
        return str_check.matches("^[0-9]*$");
    }

    public static int ConvertStringToInt(String str_input)
    {
        // A parse failure prints to stdout and returns 0, so the result cannot tell "0" apart from
        // bad input.
        int number=0;
        try
        {
            number = Integer.parseInt(str_input);
        }
        catch (NumberFormatException e)
        {
            System.out.println("Parse value is not valid: " + e);
        }
        return number;
    }

    public static float ConvertStringToFloat(String str_input)
    {
        // Same rule as the int version: bad input yields 0.
        float number=0;
        try
        {
            number = Float.parseFloat(str_input);
        }
        catch (NumberFormatException e)
        {
            System.out.println("Parse value is not valid: " + e);
        }
        return number;
    }

    static final String PaddingLeftZero(int data, int length)
    {
        // Builds a format such as "%05d", so data 42 with length 5 gives "00042"; longer numbers
        // are not truncated.
        return String.format("%0"+String.valueOf(length)+"d", data);
    }
}
