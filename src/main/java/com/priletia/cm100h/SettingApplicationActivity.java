/*
 * Shows the app settings list with three entries (language, quick guide, about) and opens a dialog
 * for whichever is tapped, choosing it by list position in the click switch. Language and
 * quick-guide choices are stored through ReadWriteSharedPreferencesApp in the preferences file
 * "MatKhauTalaPhuc", under "language_app" and "dontshowswipescreen". Confirming a language updates
 * the default locale and resource configuration, saves the code, sets result code
 * Constant.CODE_CHANGE_LANGUAGE and finishes, leaving the caller to react. The quick guide and
 * about dialogs leave the activity open.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.priletia.cm100h.adapter.LanguageAdapter;
import com.priletia.cm100h.adapter.SettingAdapter;
import com.priletia.cm100h.model.ItemSettingModel;
import com.priletia.cm100h.model.LanguageModel;
import com.priletia.cm100h.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingApplicationActivity extends Activity {
    private ListView lv_App_Settings;
    private TextView tv_TitleAppSettings;

    private SettingAdapter listviewAdapter;
    private List<ItemSettingModel> listItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_application);

        //Hook interface elements
        lv_App_Settings = (ListView)findViewById(R.id.lv_App_Settings);
        tv_TitleAppSettings = (TextView) findViewById(R.id.tv_TitleAppSettings);

        //Set typeface
        Typeface font_type = Typeface.createFromAsset(getAssets(), Global.fontName);
        tv_TitleAppSettings.setTypeface(font_type);

        // Items are inserted at explicit indexes 0, 1 and 2, and those positions are what the
        // switch in onItemClick relies on; reordering the list means reordering the cases too.
        listItems = new ArrayList<>();
        listItems.add(0, new ItemSettingModel(R.drawable.ic_language_white, this.getString(R.string.language).toLowerCase()));
        listItems.add(1, new ItemSettingModel(R.drawable.ic_quick_guide_white, this.getString(R.string.quick_guide).toLowerCase()));
        listItems.add(2, new ItemSettingModel(R.drawable.ic_about_white, this.getString(R.string.about).toLowerCase()));

        // The adapter gets the application context rather than this activity.
        listviewAdapter = new SettingAdapter(this.getApplicationContext(), listItems);
        lv_App_Settings.setAdapter(listviewAdapter);
        lv_App_Settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A position outside 0 to 2 matches no case and does nothing.
                switch (position)
                {
                    case 0:
                        DialogSettingLanguageApp();
                        break;

                    case 1:
                        DialogShowQuickGuide();
                        break;

                    case 2:
                        DialogAboutApplication();
                        break;
                }

            }
        });

    }

    public void DialogSettingLanguageApp()
    {
        // Matching against the saved setting and building the Locale both use getLanguageLocale()
        // of these entries, so those codes are what get stored.
        final ArrayList<LanguageModel> list_language = new ArrayList<>();
        list_language.add(new LanguageModel("English","en"));
        list_language.add(new LanguageModel("Chinese","zh"));
        list_language.add(new LanguageModel("Spanish","es"));
        list_language.add(new LanguageModel("Thai","th"));
        list_language.add(new LanguageModel("Vietnamese","vi"));

        //using spinner for list language
        View setting_language_view = LayoutInflater.from(this).inflate(R.layout.dialog_setting_language, null);
        final Spinner spinner_Language = (Spinner) setting_language_view.findViewById(R.id.spinner_Language);
        LanguageAdapter adapter_language = new LanguageAdapter(this,list_language);
        spinner_Language.setAdapter(adapter_language);

        // With nothing saved, "en" is used, which matches the first entry.
        String language_saved = new ReadWriteSharedPreferencesApp(this, "MatKhauTalaPhuc")
                .ReadParameterString("language_app", "en");
        // pos_select stays -1 when the saved code matches none of the five entries; setSelection
        // is then skipped and the spinner keeps its initial item.
        int pos_select = -1;
        for (int i=0; i<list_language.size(); i++)
            if (language_saved.equals(list_language.get(i).getLanguageLocale()))
            {
                pos_select = i;
                break;
            }

        if (pos_select>=0)
            spinner_Language.setSelection(pos_select);

        new AlertDialog.Builder(this)
                .setView(setting_language_view)
                .setTitle(this.getString(R.string.language))
                .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int pos_selected = spinner_Language.getSelectedItemPosition();
                        String str_locale_language = list_language.get(pos_selected).getLanguageLocale();
                        // Locale.setDefault changes the JVM-wide default, and updateConfiguration
                        // applies the new locale to the base context's resources, so strings
                        // loaded through them afterwards come from the chosen language.
                        Locale locale = new Locale(str_locale_language);
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        SettingApplicationActivity.this.getBaseContext().getResources().updateConfiguration(config,
                                SettingApplicationActivity.this.getBaseContext().getResources().getDisplayMetrics());
                        // The string write also shows a "save successful" toast, which works
                        // because the context passed is this activity.
                        new ReadWriteSharedPreferencesApp(SettingApplicationActivity.this, "MatKhauTalaPhuc")
                                .WriteParameterString("language_app",str_locale_language);
                        // Result code CODE_CHANGE_LANGUAGE tells the calling activity the language
                        // changed; the incoming intent is sent back as the result data.
                        SettingApplicationActivity.this.setResult(Constant.CODE_CHANGE_LANGUAGE, getIntent());
                        SettingApplicationActivity.this.finish();

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog without saving or changing the locale.
                        dialog.dismiss();
                    }
                }).create().show();
    }

    public void DialogShowQuickGuide()
    {
        View quickguide_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_show_quick_guide,null);
        final CheckBox  checkBoxShowQuickGuide = (CheckBox) quickguide_dialog.findViewById(R.id.checkBoxShowQuickGuide);
        final ReadWriteSharedPreferencesApp readWriteSharedPreferences = new ReadWriteSharedPreferencesApp(this,"MatKhauTalaPhuc");
        // A missing key reads as 0, so the box starts checked by default; 0 maps to checked and 1
        // to unchecked.
        int dontshowswipescreen = readWriteSharedPreferences.ReadParameterInt("dontshowswipescreen");
        if (dontshowswipescreen==0)
        {
            checkBoxShowQuickGuide.setChecked(true);
        }else
            checkBoxShowQuickGuide.setChecked(false);

        new AlertDialog.Builder(this)
                .setView(quickguide_dialog)
                .setTitle(this.getString(R.string.quick_guide))
                .setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK saves the choice; there is no negative button, so closing the
                        // dialog any other way keeps the stored value.
                        if (checkBoxShowQuickGuide.isChecked())
                        {
                            // The int write shows no toast, unlike the language save.
                            readWriteSharedPreferences.WriteParameterInt("dontshowswipescreen", 0);
                        }
                        else
                        {
                            readWriteSharedPreferences.WriteParameterInt("dontshowswipescreen", 1);
                        }
                    }
                })
                .create()
                .show();

    }
    private void DialogAboutApplication()
    {
        // The about dialog shows only the inflated layout and an OK button that dismisses it.
        View view_about_application = LayoutInflater.from(this).inflate(R.layout.dialog_about_application,null);
        new AlertDialog.Builder(this)
                .setView(view_about_application)
                .setTitle(this.getString(R.string.about))
                .setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }
}
