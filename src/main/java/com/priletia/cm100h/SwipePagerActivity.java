package com.priletia.cm100h;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.priletia.cm100h.adapter.SwipeMyPagerAdapter;
import com.priletia.cm100h.custom.CirclePageIndicator;

/**
 * Intro pager shown on first launches; leaving it records a preference so it is skipped
 * afterwards.
 */
public class SwipePagerActivity extends Activity {
	Button btnGotoLoginCreen, btnGotoApplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swipe_circle_page_indicator);
		SwipeMyPagerAdapter adapter = new SwipeMyPagerAdapter();

		ViewPager risk = (ViewPager) findViewById(R.id.viewpager);
		risk.setAdapter(adapter);
		risk.setCurrentItem(0);

		CirclePageIndicator cri = (CirclePageIndicator) findViewById(R.id.indicator);
		// Fill and stroke use the same colour with alpha 0xDD, so selected and unselected dots
		// differ only by fill.
		cri.setFillColor(0xDD0D47A1);
		cri.setStrokeColor(0xDD0D47A1);
		cri.setStrokeWidth(1.0F);
		cri.setViewPager(risk);

		btnGotoLoginCreen = (Button) findViewById(R.id.btnGotoLoginActivity);
		final Typeface fontface = Typeface.createFromAsset(getAssets(),
				Global.fontName);
		btnGotoLoginCreen.setTypeface(fontface);
		btnGotoLoginCreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// don't show the swipe screen again
				ReadWriteSharedPreferencesApp readWriteSharedPreferences = new ReadWriteSharedPreferencesApp(
						SwipePagerActivity.this, "MatKhauTalaPhuc");
				// Any non-zero value makes the welcome screen go straight to MainActivity next
				// time.
				readWriteSharedPreferences.WriteParameterInt(
						"dontshowswipescreen", 1);
				Intent i = new Intent(SwipePagerActivity.this,
						MainActivity.class);
				startActivity(i);
				// Finishing removes this screen from the back stack so Back does not return to it.
				finish();
			}
		});
	}
}
