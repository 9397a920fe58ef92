/*
 * Contract a wheel uses to read items, their count, a maximum length and an item's index.
 */
package com.galdaria.icheck.wheelview;

public interface WheelAdapter {

	String getItem(int index);

	int getItemsCount();

	int getMaximumLength();
	
	int getItemIndex(String name);
	
}
