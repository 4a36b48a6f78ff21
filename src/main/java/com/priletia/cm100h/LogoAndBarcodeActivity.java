/*
 * Shows a menu of logo and barcode tools as a list and opens the matching screen when a row is
 * tapped. onCreate builds the row models in a fixed order and hands them to SettingAdapter. The
 * click listener then maps each row position straight to an activity class, so the list order and
 * the switch cases must stay in step.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.priletia.cm100h.adapter.SettingAdapter;
import com.priletia.cm100h.model.ItemSettingModel;
import com.priletia.cm100h.utils.EnumApp;

import java.util.ArrayList;
import java.util.List;

public class LogoAndBarcodeActivity extends Activity {

	private ListView lv_LogoAndBarcode;

	private SettingAdapter listviewAdapter;
	private List<ItemSettingModel> listItems;
	
	private TextView tv_TitleLogoAndBarcode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_logo_and_barcode);

		lv_LogoAndBarcode = (ListView) findViewById(R.id.lv_LogoAndBarcode);
		tv_TitleLogoAndBarcode = (TextView) findViewById(R.id.tv_TitleLogoAndBarcode);
		
		// The title font is read from the app's assets each time this screen is created, so
		// Global.fontName must name an asset path.
		Typeface font_type = Typeface.createFromAsset(getAssets(), Global.fontName);
		tv_TitleLogoAndBarcode.setTypeface(font_type);

		// Each row pairs an icon with a lower-cased label. Rows are added at explicit indexes 0 to
		// 3, which are the same positions the click switch tests.
		listItems = new ArrayList<ItemSettingModel>();
		ItemSettingModel item1 = new ItemSettingModel(R.drawable.ic_barcode_white, getString(
				R.string.generate_barcode).toLowerCase());
		listItems.add(0, item1);
		ItemSettingModel item2 = new ItemSettingModel(R.drawable.ic_custom_string, getString(
				R.string.create_custom_string).toLowerCase());
		listItems.add(1, item2);
		ItemSettingModel item3 = new ItemSettingModel(R.drawable.ic_logo_white, getString(
				R.string.update_logo).toLowerCase());
		listItems.add(2, item3);
		// The fourth row exists only on Priletia builds, so position 3 can only be clicked there.
		if (Global.builOfAgent == EnumApp.BuildOfAgent.Priletia) {
			ItemSettingModel item4 = new ItemSettingModel(R.drawable.ic_logo_white,
					getString(R.string.logo_from_printer).toLowerCase());
			listItems.add(3, item4);
		}
		listviewAdapter = new SettingAdapter(getApplicationContext(), listItems);

		lv_LogoAndBarcode.setAdapter(listviewAdapter);
		lv_LogoAndBarcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the row's index in listItems. On builds without the fourth row only
				// 0 to 2 can arrive, and any value outside the cases does nothing.
				switch (position) {
					case 0:
						startActivity(new Intent(getApplicationContext(),
								LogoGenerateBarcodeActivity.class));
						break;
					case 1:
						startActivity(new Intent(getApplicationContext(),
								LogoCreateCustomStringActivity.class));
						break;
					case 2:
						startActivity(new Intent(getApplicationContext(),
								LogoUpdateLogoActivity.class));
						break;
					case 3:
						startActivity(new Intent(getApplicationContext(),
								LogoFromPrinterActivity.class));
						break;
				}
			}
		});
	}
}
