package com.priletia.cm100h.adapter;

/**
 * Pager adapter that also supplies an icon resource for each page index.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);
	
	// From PagerAdapter
	int getCount();
}
