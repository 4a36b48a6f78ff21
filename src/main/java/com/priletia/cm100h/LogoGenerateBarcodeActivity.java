/*
 * Lets the user pick a barcode type, enter data, set size, margins and text styling, and see a
 * live preview. It then saves the cropped image as a PNG and offers to pass its path to
 * LogoUpdateLogoActivity. Each slider, switch, spinner and text change writes either to a widget
 * or to the activity's margin and font fields, and then calls GenerateBarcode. GenerateBarcode
 * reads all of that state into a BarcodeModel and draws an 800x400 bitmap into the preview. Each
 * edit of the data field is checked against the rules of the selected type, and an invalid edit is
 * rolled back to the text held before it. Saving reads the preview bitmap back, crops its
 * transparent border and writes it to a fixed file in an app folder on external storage, first
 * asking for the write permission from API level M on if it is not yet granted.
 */
package com.priletia.cm100h;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.priletia.cm100h.custom.RelativeLayoutButtonSearch;
import com.priletia.cm100h.model.BarcodeModel;
import com.priletia.cm100h.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Only the settings edited in the two dialogs are plain fields. Type, data, width, height and the
 * show-value state live only in their widgets and are read back from them on every redraw, so the
 * widgets are the single source of truth for those values.
 */
public class LogoGenerateBarcodeActivity extends Activity {

    /**
     * Request code passed with the storage permission request, so the result for this request
     * comes back tagged with 105.
     */
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 105;

    /**
     * The selected position is used directly as the barcode type and compared with the Constant
     * type codes. The order of array_barcode_type_generate must therefore follow those codes.
     */
    private Spinner spinner_BarcodeTypeGenerate;
    private TextView tv_BarcodeValidDataScope;
    /**
     * Serves as both the live preview and the source of the saved image. SaveAndTransferBarCode
     * reads the bitmap back from this view rather than drawing again.
     */
    private ImageView imageview_BarcodePreview;
    private EditText edt_DataBarcode;
    private SeekBar seekBar_BarcodeWidth;
    /**
     * Disabled for QR and Data Matrix by SetBarcodevalidDatScopeAndValueBarCodeDefault.
     */
    private SeekBar seekBar_BarcodeHeight;
    private Switch switch_BarcodeShowValue;
    private RelativeLayoutButtonSearch btn_BarcodeTextSettings;
    private RelativeLayoutButtonSearch btn_BarcodeMarginSettings;
    private RelativeLayoutButtonSearch btn_BarcodeGenerate;

    /**
     * The four margins are edited in the margin dialog, each 0..100 exactly as its slider reports,
     * and passed straight into BarcodeModel. SetValueDefaut puts them back to 10 whenever the type
     * changes.
     */
    float margin_left = 10;
    float margin_right = 10;
    float margin_top = 10;
    float margin_bottom = 10;
    /**
     * Family name for the value text. The text dialog assigns one of seven fixed names by spinner
     * position, and the dialog finds its starting position by looking this name up in the font
     * array.
     */
    String font = "Arial";
    /**
     * Holds a Typeface style constant. Typeface.NORMAL matches the first entry of the style
     * spinner.
     */
    int font_style = Typeface.NORMAL;
    /**
     * Font size 1..51, from the dialog slider's progress plus one.
     */
    int font_size = 20;
    /**
     * Gap for the value text, 1..101, from the dialog slider's progress plus one. It is a float,
     * but the slider only ever writes whole numbers.
     */
    float text_margin = 10;

    /**
     * Finds the widgets, wraps the three button layouts, fills the type spinner and wires every
     * listener. The size sliders get their ranges and defaults before their listeners exist, so
     * that first reset draws nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_generate_barcode);

        spinner_BarcodeTypeGenerate = (Spinner)findViewById(R.id.spinner_BarcodeTypeGenerate);
        tv_BarcodeValidDataScope = (TextView)findViewById(R.id.tv_BarcodeValidDataScope);
        edt_DataBarcode = (EditText)findViewById(R.id.edt_DataBarcode);
        seekBar_BarcodeWidth = (SeekBar)findViewById(R.id.seekBar_BarcodeWidth);
        seekBar_BarcodeHeight = (SeekBar)findViewById(R.id.seekBar_BarcodeHeight);
        switch_BarcodeShowValue = (Switch)findViewById(R.id.switch_BarcodeShowValue);

        // Each button is built from the activity and its layout id, then given its background and
        // label.
        btn_BarcodeTextSettings = new RelativeLayoutButtonSearch(this,R.id.btn_BarcodeTextSettings);
        btn_BarcodeTextSettings.setBackgroundResource(R.drawable.bg_button_search);
        btn_BarcodeTextSettings.setText(R.id.text_button_search, getString(R.string.text_settings));

        btn_BarcodeMarginSettings = new RelativeLayoutButtonSearch(this,R.id.btn_BarcodeMarginSettings);
        btn_BarcodeMarginSettings.setBackgroundResource(R.drawable.bg_button_search);
        btn_BarcodeMarginSettings.setText(R.id.text_button_search, getString(R.string.margin_settings));
        btn_BarcodeMarginSettings.setEnabled(true);

        btn_BarcodeGenerate = new RelativeLayoutButtonSearch(this,R.id.btn_BarcodeGenerate);
        btn_BarcodeGenerate.setBackgroundResource(R.drawable.bg_button_search);
        btn_BarcodeGenerate.setText(R.id.text_button_search, getString(R.string.generate));
        btn_BarcodeGenerate.setEnabled(true);

        imageview_BarcodePreview = (ImageView)findViewById(R.id.imageview_BarcodePreview);

        // Type names come from array_barcode_type_generate, and their positions are the type codes
        // used everywhere else.
        String [] array_barcode_type_generate = getApplicationContext().getResources().getStringArray(R.array.array_barcode_type_generate);
        ArrayAdapter<String> adapter_barcode_type = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array_barcode_type_generate);
        adapter_barcode_type.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner_BarcodeTypeGenerate.setAdapter(adapter_barcode_type);
        spinner_BarcodeTypeGenerate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Order matters here. The sample data is set first, which runs the text watcher
                // against the newly selected type and draws once. Then sizes, margins and font are
                // reset, and the last call draws with those reset values. Android normally reports
                // the initial selection after layout, which also fills in the first type's sample.
                SetBarcodevalidDatScopeAndValueBarCodeDefault(position);
                SetValueDefaut();
                GenerateBarcode();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Width progress runs 0..10 and height progress 0..100. GenerateBarcode adds one to each,
        // giving a width of 1..11 and a height of 1..101.
        seekBar_BarcodeWidth.setMax(10);
        seekBar_BarcodeHeight.setMax(100);
        // Runs before the slider listeners below are attached, so setting these progresses draws
        // nothing yet.
        SetValueDefaut();

        seekBar_BarcodeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Redraws on every progress change, including changes made in code by
                // SetValueDefaut. The progress itself is not stored here; GenerateBarcode reads it
                // from the slider.
                GenerateBarcode();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_BarcodeHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same as for width: it only triggers the redraw, and the value is read back from
                // the slider.
                GenerateBarcode();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        switch_BarcodeShowValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state is read inside GenerateBarcode, so this only needs to trigger
                // the redraw.
                GenerateBarcode();
            }
        });

        btn_BarcodeTextSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBarcodeTextSetting();
            }
        });

        btn_BarcodeMarginSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBarcodeMaginSetting();
            }
        });

        btn_BarcodeGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Generate does not redraw. It saves whatever bitmap the preview already shows.
                SaveAndTransferBarCode();
            }
        });

        // Validates every edit against the currently selected type. A rejected edit is undone by
        // restoring the whole previous text, not by removing just the new characters.
        edt_DataBarcode.addTextChangedListener(new TextWatcher() {

            // Full text as it was before the current edit, captured in beforeTextChanged so that
            // an invalid edit can be undone.
            private String stringDataBefore = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reads the field rather than s. Both hold the text before the change at this
                // point.
                stringDataBefore = edt_DataBarcode.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The type is taken from the spinner at the moment of the edit. A programmatic
                // setText made right after a type change is therefore checked against the new
                // type.
                int barcode_type = spinner_BarcodeTypeGenerate.getSelectedItemPosition();
                switch (barcode_type) {
                    case Constant.CODE_39: // code 39
                        // Accepts digits, uppercase letters, space and the listed symbols. The *
                        // quantifier means an empty field matches too, so clearing the field is
                        // allowed for every type.
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9A-Z-. *$/+%]*$")) {
                            // setText re-enters this watcher with the old text. When that text
                            // passes the check, the nested call only redraws and the recursion
                            // stops there. The cursor is then put at the end and the error hint is
                            // shown.
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_39));
                        }
                        break;
                    case Constant.CODE_11: // code 11
                        // Only digits and hyphen are allowed. Example: typing A after 12 gives
                        // 12A, which fails, so the field goes back to 12.
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9-]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_11));
                        }
                        break;
                    case Constant.CODE_93: // code 93
                        // Any ASCII character passes. A non-ASCII character, such as an accented
                        // letter, is rolled back.
                        if (!edt_DataBarcode.getText().toString().matches("^\\p{ASCII}*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_93));
                        }
                        break;
                    case Constant.CODE_128: // code 128
                        if (!edt_DataBarcode.getText().toString().matches("^\\p{ASCII}*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            // Reuses the GS1-128 error message.
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_ean_128));
                        }
                        break;
                    case Constant.CODE_EAN_8: // code ean/upc 8
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_ean_8));
                        } else {
                            // Length is checked only after the characters pass. Typing an eighth
                            // digit into 7777777 restores 7777777. The other digit-only types
                            // below use the same two-step check with their own caps: 12 for EAN-13
                            // and ISBN, 9 for ISSN, 13 for ITF-14, 11 for Ident and UPC-A, and 6
                            // for UPC-E.
                            if(edt_DataBarcode.getText().toString().length() > 7) {
                                edt_DataBarcode.setText(stringDataBefore);
                                edt_DataBarcode.setSelection(edt_DataBarcode.length());
                                edt_DataBarcode.setError(getString(R.string.valid_character_code_ean_8));
                            }
                        }
                        break;
                    case Constant.CODE_EAN_13: // code ean/upc 13
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_ean_13));
                        } else {
                            if(edt_DataBarcode.getText().toString().length() > 12) {
                                edt_DataBarcode.setText(stringDataBefore);
                                edt_DataBarcode.setSelection(edt_DataBarcode.length());
                                edt_DataBarcode.setError(getString(R.string.valid_character_code_ean_13));
                            }
                        }
                        break;
                    case Constant.CODE_EAN_128: // code gs1-128 (ucc/ean 128)
                        if (!edt_DataBarcode.getText().toString().matches("^\\p{ASCII}*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_ean_128));
                        }
                        break;
                    case Constant.CODE_ISBN: // code isbn
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_isbn));
                        } else {
                            if(edt_DataBarcode.getText().toString().length() > 12) {
                                edt_DataBarcode.setText(stringDataBefore);
                                edt_DataBarcode.setSelection(edt_DataBarcode.length());
                                edt_DataBarcode.setError(getString(R.string.valid_character_code_isbn));
                            }
                        }
                        break;
                    case Constant.CODE_ISSN: // code issn
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_issn));
                        } else {
                            if(edt_DataBarcode.getText().toString().length() > 9) {
                                edt_DataBarcode.setText(stringDataBefore);
                                edt_DataBarcode.setSelection(edt_DataBarcode.length());
                                edt_DataBarcode.setError(getString(R.string.valid_character_code_issn));
                            }
                        }
                        break;
                    case Constant.CODE_CODABAR: // code codabar
                        // Allows digits, uppercase A to D and the listed symbols. Lowercase a to d
                        // fail the match and are rolled back.
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9A-D-$:/.]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_codabar));
                        }
                        break;
                    case Constant.CODE_2_OF_5_INDUSTRIAL: // code industrial 2-of-5
                        // Industrial and interleaved 2-of-5 both check for digits only, with no
                        // length cap.
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_2_of_5_industrial));
                        }
                        break;
                    case Constant.CODE_ITF14: // code itf 14
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_itf_14));
                        } else {
                            if(edt_DataBarcode.getText().toString().length() > 13) {
                                edt_DataBarcode.setText(stringDataBefore);
                                edt_DataBarcode.setSelection(edt_DataBarcode.length());
                                edt_DataBarcode.setError(getString(R.string.valid_character_code_itf_14));
                            }
                        }
                        break;
                    case Constant.CODE_INTERLEAVED_2_OF_5: // code interleaved 2-of-5
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_2_of_5_interleaved));
                        }
                        break;
                    case Constant.CODE_IDENT: // code ident
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_ident));
                        } else {
                            if(edt_DataBarcode.getText().toString().length() > 11) {
                                edt_DataBarcode.setText(stringDataBefore);
                                edt_DataBarcode.setSelection(edt_DataBarcode.length());
                                edt_DataBarcode.setError(getString(R.string.valid_character_code_ident));
                            }
                        }
                        break;
                    case Constant.CODE_UPC_A: // code upc-a
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_upc_a));
                        } else {
                            if(edt_DataBarcode.getText().toString().length() > 11) {
                                edt_DataBarcode.setText(stringDataBefore);
                                edt_DataBarcode.setSelection(edt_DataBarcode.length());
                                edt_DataBarcode.setError(getString(R.string.valid_character_code_upc_a));
                            }
                        }
                        break;
                    case Constant.CODE_UPC_E: // code upc-e
                        if (!edt_DataBarcode.getText().toString().matches("^[0-9]*$")) {
                            edt_DataBarcode.setText(stringDataBefore);
                            edt_DataBarcode.setSelection(edt_DataBarcode.length());
                            edt_DataBarcode.setError(getString(R.string.valid_character_code_upc_e));
                        } else {
                            if(edt_DataBarcode.getText().toString().length() > 6) {
                                edt_DataBarcode.setText(stringDataBefore);
                                edt_DataBarcode.setSelection(edt_DataBarcode.length());
                                edt_DataBarcode.setError(getString(R.string.valid_character_code_upc_e));
                            }
                        }
                        break;
                }
                // Runs for every edit, valid or not, and also for QR and Data Matrix, which have
                // no case above and so accept any text. After a rollback, the restored text has
                // already been drawn by the nested call and is drawn again here.
                GenerateBarcode();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets the help text and sample data for a type and turns off the controls that do not apply
     * to it. The null checks keep it from failing if it runs before the views are found.
     */
    public void SetBarcodevalidDatScopeAndValueBarCodeDefault(int barcode_type) {
        if(tv_BarcodeValidDataScope != null && edt_DataBarcode != null) {
            // QR and Data Matrix lose the height slider, the show-value switch and the text
            // settings button. Every other type gets them back, so switching from QR to Code 39
            // re-enables all three.
            if(barcode_type == Constant.CODE_QR || barcode_type == Constant.DATA_MATRIX) {
                if(seekBar_BarcodeHeight!= null)
                    seekBar_BarcodeHeight.setEnabled(false);
                if(switch_BarcodeShowValue!= null)
                    switch_BarcodeShowValue.setEnabled(false);
                if(btn_BarcodeTextSettings!= null)
                    btn_BarcodeTextSettings.setEnabled(false);
            } else {
                if(seekBar_BarcodeHeight!= null)
                    seekBar_BarcodeHeight.setEnabled(true);
                if(switch_BarcodeShowValue!= null)
                    switch_BarcodeShowValue.setEnabled(true);
                if(btn_BarcodeTextSettings!= null)
                    btn_BarcodeTextSettings.setEnabled(true);
            }
            // A type with no case here keeps the previous help text and data, though the cursor is
            // still moved to the end.
            switch (barcode_type) {
                case Constant.CODE_39: // code 39
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_39);
                    // Each setText fires the text watcher, which checks the sample against the
                    // current type and redraws. Every sample fits its type's check; for example,
                    // 7777777 is exactly at the seven-digit EAN-8 cap, and 345678000 at the
                    // nine-digit ISSN cap.
                    edt_DataBarcode.setText("123456789012");
                    break;
                case Constant.CODE_11: // code 11
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_11);
                    edt_DataBarcode.setText("112233445566");
                    break;
                case Constant.CODE_93: // code 93
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_93);
                    edt_DataBarcode.setText("CODE93DATA");
                    break;
                case Constant.CODE_128: // code 128
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_128);
                    edt_DataBarcode.setText("112233445566");
                    break;
                case Constant.CODE_EAN_8: // code ean/upc 8
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_ean_8);
                    edt_DataBarcode.setText("7777777");
                    break;
                case Constant.CODE_EAN_13: // code ean/upc 13
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_ean_13);
                    edt_DataBarcode.setText("012345678901");
                    break;
                case Constant.CODE_EAN_128: // code gs1-128 (ucc/ean 128)
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_ean_128);
                    edt_DataBarcode.setText("(00)350123451234567894");
                    break;
                case Constant.CODE_ISBN: // code isbn
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_isbn);
                    edt_DataBarcode.setText("978047082163");
                    break;
                case Constant.CODE_ISSN: // code issn
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_issn);
                    edt_DataBarcode.setText("345678000");
                    break;
                case Constant.CODE_CODABAR: // code codabar
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_codabar);
                    edt_DataBarcode.setText("112233445566");
                    break;
                case Constant.CODE_2_OF_5_INDUSTRIAL: // code industrial 2-of-5
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_2_of_5_industrial);
                    edt_DataBarcode.setText("0123456789");
                    break;
                case Constant.CODE_ITF14: // code itf 14
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_itf_14);
                    edt_DataBarcode.setText("0123456789012");
                    break;
                case Constant.CODE_INTERLEAVED_2_OF_5: // code interleaved 2 of 5
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_interleaved_2_of_5);
                    edt_DataBarcode.setText("112233445566");
                    break;
                case Constant.CODE_IDENT: // code ident
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_identcode);
                    edt_DataBarcode.setText("01234567890");
                    break;
                case Constant.CODE_UPC_A: // code upc-a
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_upc_a);
                    edt_DataBarcode.setText("01234567890");
                    break;
                case Constant.CODE_UPC_E: // code upc-e
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_upc_e);
                    edt_DataBarcode.setText("012345");
                    break;
                case Constant.CODE_QR: // qr code
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_qr);
                    edt_DataBarcode.setText("QR CODE");
                    break;
                case Constant.DATA_MATRIX: // data matrix
                    tv_BarcodeValidDataScope.setText(R.string.valid_data_scope_code_data_matrix);
                    edt_DataBarcode.setText("112233445566");
                    break;
            }
            // Puts the cursor after the sample so that typing appends to it.
            edt_DataBarcode.setSelection(edt_DataBarcode.length());
        }

    }

    /**
     * Builds a new dialog view and new listeners on each call. Its controls write font,
     * font_style, font_size and text_margin directly and redraw on every change, so settings take
     * effect live. OK only closes the dialog, and closing it undoes nothing.
     */
    @SuppressLint("InflateParams")
    public void DialogBarcodeTextSetting() {
        View view_barcode_text_setting = LayoutInflater.from(this).inflate(R.layout.dialog_barcode_text_setting, null);
        Spinner spinner_BarcodeFonts = (Spinner)view_barcode_text_setting.findViewById(R.id.spinner_BarcodeFonts);
        Spinner spinner_BarcodeFontStyles = (Spinner)view_barcode_text_setting.findViewById(R.id.spinner_BarcodeFontStyles);
        SeekBar seekBar_FontSize = (SeekBar)view_barcode_text_setting.findViewById(R.id.seekBar_FontSize);
        SeekBar seekBar_TextMargin = (SeekBar)view_barcode_text_setting.findViewById(R.id.seekBar_TextMargin);

        String[] array_fonts = getApplicationContext().getResources().getStringArray(R.array.array_barcode_fonts);
        ArrayAdapter<String> adapter_fonts = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array_fonts);
        adapter_fonts.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner_BarcodeFonts.setAdapter(adapter_fonts);

        String[] array_font_styles = getApplicationContext().getResources().getStringArray(R.array.array_font_styles);
        ArrayAdapter<String> adapter_font_styles = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array_font_styles);
        adapter_font_styles.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner_BarcodeFontStyles.setAdapter(adapter_font_styles);
        // Both spinners start at the current font and style, so their first selection keeps them.
        spinner_BarcodeFonts.setSelection(Arrays.asList(array_fonts).indexOf(font));
        // Style positions do not follow the Typeface values. BOLD_ITALIC sits at position 2 and
        // ITALIC at position 3, so those two values are swapped here, while NORMAL (0) and BOLD
        // (1) are used as they are. Example: ITALIC, whose value is 2, selects position 3.
        spinner_BarcodeFontStyles.setSelection(font_style == Typeface.ITALIC ? 3 : font_style == Typeface.BOLD_ITALIC ? 2 : font_style);

        // Slider range is 0..50, and the listener adds one, so the size runs 1..51. The default
        // size of 20 shows as progress 19.
        seekBar_FontSize.setMax(50);
        seekBar_FontSize.setProgress(font_size - 1);
        // Slider range is 0..100, stored by the listener as a gap of 1..101.
        seekBar_TextMargin.setMax(100);
        // Subtracts 1 because the listener stores progress+1, as for the font size.
        seekBar_TextMargin.setProgress((int)text_margin - 1);

        // Listeners are attached after the starting progress is set, so opening the dialog does
        // not rewrite the fields or redraw.
        seekBar_FontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                font_size = progress+1;
                GenerateBarcode();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_TextMargin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_margin = progress+1;
                GenerateBarcode();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        spinner_BarcodeFonts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position maps to a fixed name. A position beyond 6 leaves the font
                // unchanged but still redraws.
                switch (position) {
                    case 0:
                        font = "Arial";
                        break;
                    case 1:
                        font = "Serif";
                        break;
                    case 2:
                        font = "Times New Roman";
                        break;
                    case 3:
                        font = "ITC Stone Serif";
                        break;
                    case 4:
                        font = "Monospace";
                        break;
                    case 5:
                        font = "Courier New";
                        break;
                    case 6:
                        font = "Monaco";
                        break;
                }
                GenerateBarcode();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_BarcodeFontStyles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same order that the selection code above assumes: 0 NORMAL, 1 BOLD, 2
                // BOLD_ITALIC, 3 ITALIC.
                switch (position) {
                    case 0:
                        font_style = Typeface.NORMAL;
                        break;
                    case 1:
                        font_style = Typeface.BOLD;
                        break;
                    case 2:
                        font_style = Typeface.BOLD_ITALIC;
                        break;
                    case 3:
                        font_style = Typeface.ITALIC;
                        break;
                }
                GenerateBarcode();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // OK only dismisses; every change already took effect through the listeners.
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_settings)
                .setView(view_barcode_text_setting)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Opens a dialog with four 0..100 sliders, one for each margin. Each slider writes its field
     * straight from progress, with no offset, and redraws on every change. Closing the dialog
     * keeps whatever was last set.
     */
    @SuppressLint("InflateParams")
    public void DialogBarcodeMaginSetting() {
        View view_barcode_margin_setting = LayoutInflater.from(this).inflate(R.layout.dialog_barcode_margin_setting, null);
        SeekBar seekBar_MarginLeft = (SeekBar)view_barcode_margin_setting.findViewById(R.id.seekBar_MarginLeft);
        SeekBar seekBar_MarginRight = (SeekBar)view_barcode_margin_setting.findViewById(R.id.seekBar_MarginRight);
        SeekBar seekBar_MarginTop = (SeekBar)view_barcode_margin_setting.findViewById(R.id.seekBar_MarginTop);
        SeekBar seekBar_MarginBottom = (SeekBar)view_barcode_margin_setting.findViewById(R.id.seekBar_MarginBottom);

        seekBar_MarginLeft.setMax(100);
        // Casting to int loses nothing here, because the margins only ever hold whole numbers,
        // from these sliders or from SetValueDefaut.
        seekBar_MarginLeft.setProgress((int)margin_left);
        seekBar_MarginRight.setMax(100);
        seekBar_MarginRight.setProgress((int)margin_right);
        seekBar_MarginTop.setMax(100);
        seekBar_MarginTop.setProgress((int)margin_top);
        seekBar_MarginBottom.setMax(100);
        seekBar_MarginBottom.setProgress((int)margin_bottom);

        // Attached after setProgress, so showing the dialog does not redraw.
        seekBar_MarginLeft.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                margin_left = progress;
                GenerateBarcode();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_MarginRight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                margin_right = progress;
                GenerateBarcode();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_MarginTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                margin_top = progress;
                GenerateBarcode();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_MarginBottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                margin_bottom = progress;
                GenerateBarcode();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // As with the text dialog, OK only dismisses, and the margins set so far stay in force.
        new AlertDialog.Builder(this)
                .setTitle(R.string.margin_settings)
                .setView(view_barcode_margin_setting)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Resets the size sliders and all dialog-controlled values to their defaults. The height
     * progress of 49 gives height 50, and the width progress of 1 gives width 2. Once the
     * listeners are attached, each setProgress here can trigger a redraw.
     */
    public void SetValueDefaut() {
        // Sliders are reset before the fields below. Any redraw they trigger still uses the old
        // margins and font, and the onItemSelected caller redraws afterwards with the reset
        // values.
        seekBar_BarcodeHeight.setProgress(49);
        seekBar_BarcodeWidth.setProgress(1);
        margin_left = 10;
        margin_right = 10;
        margin_top = 10;
        margin_bottom = 10;
        font = "Arial";
        font_style = Typeface.NORMAL;
        font_size = 20;
        text_margin = 10;
    }

    /**
     * Rebuilds the model from the current controls and draws it into a fresh 800x400 ARGB bitmap.
     * Areas left undrawn stay transparent, which CropBitmapTransparency relies on. Exceptions are
     * only printed, and the previous preview stays in place. Data the encoder rejects throws no
     * exception here: AndroidBarcodeView draws nothing for it, so the preview goes blank.
     */
    public void GenerateBarcode() {
        try {
            int type = spinner_BarcodeTypeGenerate.getSelectedItemPosition();
            String data = edt_DataBarcode.getText().toString();
            float width = seekBar_BarcodeWidth.getProgress() + 1;
            float height = seekBar_BarcodeHeight.getProgress() + 1;
            // Resolution is fixed at 300 for every type, and no control changes it.
            int resolution = 300;
            boolean show_text = switch_BarcodeShowValue.isChecked();
            BarcodeModel barcode_model = new BarcodeModel(type,data,width,height,resolution,
                                                            show_text,margin_left,margin_right,
                                                            margin_top,margin_bottom,font,
                                                            font_style,font_size,text_margin);
            // A new model and view are built on every call, and nothing from the previous draw is
            // reused.
            AndroidBarcodeView barcode_view = new AndroidBarcodeView(getBaseContext(), barcode_model);

            // Canvas size is fixed whatever the barcode settings are. The saved file is cropped
            // from this bitmap, so its size depends only on what was drawn.
            int width_barcode_bitmap = 800;
            int height_barcode_bitmap = 400;
            Bitmap barcode_bitmap = Bitmap.createBitmap(width_barcode_bitmap, height_barcode_bitmap, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(barcode_bitmap);
            // The view is drawn straight onto the canvas without being attached to any window.
            barcode_view.draw(canvas);
            imageview_BarcodePreview.setImageBitmap(barcode_bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel with non-zero alpha, or null if there is
     * none. Bounds start inverted, with min at the size and max at -1, so the first drawn pixel
     * sets all four. Example: if only x 10..709 and y 10..109 are drawn, the result is 700 by 100.
     * Every pixel is read with getPixel, which is 320000 calls for the 800x400 preview.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
    {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for(int y = 0; y < sourceBitmap.getHeight(); y++)
        {
            for(int x = 0; x < sourceBitmap.getWidth(); x++)
            {
                // Alpha is the top byte of the ARGB int. The mask clears the sign bits that the
                // arithmetic shift copies in.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if(alpha > 0)
                {
                    if(x < minX)
                        minX = x;
                    if(x > maxX)
                        maxX = x;
                    if(y < minY)
                        minY = y;
                    if(y > maxY)
                        maxY = y;
                }
            }
        }
        if((maxX < minX) || (maxY < minY))
            return null; //Bitmap is entirely transparent
        //crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Saves the preview currently shown, cropped to its drawn area. From API level M on, if the
     * storage permission is not granted, this tap only starts the permission request and saves
     * nothing.
     */
    public void SaveAndTransferBarCode() {
        // Relies on the preview holding a BitmapDrawable, which setImageBitmap in GenerateBarcode
        // supplies.
        final Bitmap bitmap_barcode = ((BitmapDrawable)imageview_BarcodePreview.getDrawable()).getBitmap();
        if(bitmap_barcode==null) {
            DialogBarcodeInvalid();
        } else {
            // Cropping runs before the permission check. A fully transparent preview yields null
            // here, and that null later makes the save fail.
            final Bitmap bitmap_crop_transparent = CropBitmapTransparency(bitmap_barcode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
                } else {
                    SaveBitmapToSDCard(bitmap_crop_transparent);
                }
            } else {
                SaveBitmapToSDCard(bitmap_crop_transparent);
            }
        }
    }

    /**
     * Shown when the preview holds no bitmap. OK just closes the dialog, and the dialog can also
     * be cancelled.
     */
    public void DialogBarcodeInvalid() {
        new  AlertDialog.Builder(this)
                .setTitle(R.string.generate_barcode)
                .setMessage(R.string.barcode_invalid)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new  DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Writes the bitmap as barcode.png in the app folder under the external storage root, then
     * asks whether to open LogoUpdateLogoActivity with the file's path. If the folder cannot be
     * created, it returns without any message.
     */
    public void SaveBitmapToSDCard(Bitmap bitmap) {
        // Folder name comes from Global.FOLDER_APPLICATION_NAME. The trailing slash lets the file
        // name be appended directly.
        final String path_folder_app = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+Global.FOLDER_APPLICATION_NAME+"/";
        File dir = new File(path_folder_app);
        // A plain file with the folder's name also counts as missing, and mkdirs is tried.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        // Checked again because mkdirs may have failed. Nothing below runs without the folder.
        if (dir.exists() && dir.isDirectory()) {
            final File barcode_file = new File(path_folder_app + "barcode.png");
            if (barcode_file.exists() && barcode_file.isFile()) {
                // Removes the earlier file, so only the last saved barcode is kept under this
                // fixed name.
                barcode_file.delete();
            }
            // Starts true, then takes compress's result, or is set false by any exception.
            boolean state_save = true;
            try {
                FileOutputStream out = new FileOutputStream(barcode_file);
                try {
                    // PNG is lossless, so the quality value of 100 is ignored. PNG keeps the alpha
                    // channel, so the trimmed edges stay transparent. compress returns false when
                    // the write fails.
                    state_save = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here, including a null bitmap from the crop, ends up as the
                // save-failed toast. The stream is closed in any case.
                state_save = false;
            }

            // A dialog that cannot be cancelled: Yes opens LogoUpdateLogoActivity and passes the
            // absolute file path under the extra key image_transfer, while No just closes it and
            // stays here.
            if (state_save) {
                new AlertDialog.Builder(LogoGenerateBarcodeActivity.this)
                        .setTitle(R.string.generate_barcode)
                        .setMessage(R.string.your_barcode_generated)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final Intent update_logo = new Intent(LogoGenerateBarcodeActivity.this, LogoUpdateLogoActivity.class);
                                update_logo.putExtra("image_transfer", barcode_file.getAbsolutePath());
                                startActivity(update_logo);
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();

            } else {
                // Shown when compress returned false or any step of the write threw.
                Toast.makeText(getApplicationContext(), R.string.save_barcode_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }


}
