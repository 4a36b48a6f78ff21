/*
 * Gives a ViewPager nine fixed instruction pages. Each page is inflated from its own
 * swipe_page_indicator layout, and its one text view is set to the app's asset font.
 * instantiateItem adds the new page to the pager and returns that same view as the page key.
 * isViewFromObject then matches the key by identity, and destroyItem casts it back to remove the
 * page. Pages are not cached, so a page is inflated again when it comes back into range. Because
 * saveState returns null, no adapter state is saved.
 */
package com.priletia.cm100h.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priletia.cm100h.Global;
import com.priletia.cm100h.R;

public class SwipeMyPagerAdapter extends PagerAdapter {

	@Override
	public int getCount() {
		// This count must stay equal to the number of cases in instantiateItem, which covers
		// positions 0 through 8.
		return 9;
	}

	/**
	 * Holds the page most recently inflated. Each instantiateItem call overwrites it, and it
	 * serves only as that call's return value.
	 */
	View view;
	
	@Override
	public Object instantiateItem(View collection, int position) {
		
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The typeface is loaded from assets each time a page is built.
		Typeface fontface = Typeface.createFromAsset(collection.getContext().getAssets(),  Global.fontName);
		int resId = 0;
		// The cases differ only in layout and text view id. For a position with no case, nothing
		// is inflated or added, and the page built last (null before any) is returned.
		switch (position) {
		case 0:
			resId = R.layout.swipe_page_indicator_1;
			view = inflater.inflate(resId, null);
			TextView tv_turn_on_printer = (TextView)view.findViewById(R.id.tv_turn_on_printer);
			tv_turn_on_printer.setTypeface(fontface);
            ((ViewPager) collection).addView(view, 0);
            break;
		case 1:
			resId = R.layout.swipe_page_indicator_2;
			view = inflater.inflate(resId, null);
			TextView tv_open_mylan_printer = (TextView)view.findViewById(R.id.tv_open_mylan_printer);
			tv_open_mylan_printer.setTypeface(fontface);
            ((ViewPager) collection).addView(view, 0);
			break;
		case 2:
			resId = R.layout.swipe_page_indicator_3;
			view = inflater.inflate(resId, null);
			TextView tv_tap_on_printer = (TextView)view.findViewById(R.id.tv_tap_on_printer);
			tv_tap_on_printer.setTypeface(fontface);
            ((ViewPager) collection).addView(view, 0);
			break;
		case 3:
			resId = R.layout.swipe_page_indicator_4;
			view = inflater.inflate(resId, null);
			TextView tv_PressAllow= (TextView)view.findViewById(R.id.tv_PressAllow);
			tv_PressAllow.setTypeface(fontface);
            ((ViewPager) collection).addView(view, 0);
            break;
		case 4:
			resId = R.layout.swipe_page_indicator_5;
			view = inflater.inflate(resId, null);
			TextView tv_press_search_automatic= (TextView)view.findViewById(R.id.tv_press_search_automatic);
			tv_press_search_automatic.setTypeface(fontface);
            ((ViewPager) collection).addView(view, 0);
            break;
		case 5:
			resId = R.layout.swipe_page_indicator_6;
			view = inflater.inflate(resId, null);
			TextView tv_wait_for_application= (TextView)view.findViewById(R.id.tv_wait_for_application);
			tv_wait_for_application.setTypeface(fontface);
            ((ViewPager) collection).addView(view, 0);
            break;
		case 6:
			resId = R.layout.swipe_page_indicator_7;
			view = inflater.inflate(resId, null);
			TextView tv_long_taps_on_one= (TextView)view.findViewById(R.id.tv_long_taps_on_one);
			tv_long_taps_on_one.setTypeface(fontface);
            ((ViewPager) collection).addView(view, 0);
            break;
		case 7:
			resId = R.layout.swipe_page_indicator_8;
			view = inflater.inflate(resId, null);
			TextView tv_the_bluetooth_pairing= (TextView)view.findViewById(R.id.tv_the_bluetooth_pairing);
			tv_the_bluetooth_pairing.setTypeface(fontface);
            ((ViewPager) collection).addView(view, 0);
            break;
		case 8:
			resId = R.layout.swipe_page_indicator_9;
			view = inflater.inflate(resId, null);
			TextView tv_the_button_of_printer= (TextView)view.findViewById(R.id.tv_the_button_of_printer);
			tv_the_button_of_printer.setTypeface(fontface);
            ((ViewPager) collection).addView(view, 0);
            break;
		}

		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works only because instantiateItem returns the very view it added to
		// the pager.
		return view == ((View) object);
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
