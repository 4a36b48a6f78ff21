/*
 * Shows a swipeable intro pager with a circle indicator. Its button writes the dontshowswipescreen
 * flag that the welcome screen reads, and then opens MainActivity.
 */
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

public class SwipePagerActivity extends Activity {
	Button btnDontShowAgain, btnGotoApplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swipe_circle_page_indicator);
		SwipeMyPagerAdapter adapter = new SwipeMyPagerAdapter();

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setFillColor(0xDD0D47A1);
		indicator.setStrokeColor(0xDD0D47A1);
		indicator.setStrokeWidth(1.0F);
		// The indicator is bound after the adapter is set on the pager, so it can read the page
		// count when it attaches.
		indicator.setViewPager(viewPager);

		btnDontShowAgain = (Button) findViewById(R.id.btnGotoLoginActivity);
		final Typeface fontface = Typeface.createFromAsset(getAssets(),
				Global.fontName);
		btnDontShowAgain.setTypeface(fontface);
		btnDontShowAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// don't show the swipe screen again
				ReadWriteSharedPreferencesApp readWriteSharedPreferences = new ReadWriteSharedPreferencesApp(
						SwipePagerActivity.this, "MatKhauTalaPhuc");
				// Writing 1 here makes the welcome screen go straight to MainActivity on later
				// launches, since it opens this pager only when the value is 0.
				readWriteSharedPreferences.WriteParameterInt(
						"dontshowswipescreen", 1);
				Intent i = new Intent(SwipePagerActivity.this,
						MainActivity.class);
				startActivity(i);
				// Finishing removes this pager from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		});
	}
}
