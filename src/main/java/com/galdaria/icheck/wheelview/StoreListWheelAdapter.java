/*
 * Behaves like ArrayListWheelAdapter: an index outside the list gives null, and the length passed
 * in is returned as the maximum.
 */
package com.galdaria.icheck.wheelview;

import java.util.List;

public class StoreListWheelAdapter implements WheelAdapter {

	public static final int DEFAULT_LENGTH = -1;
	private List<String> items;
	private int length;

	public StoreListWheelAdapter(List<String> items, int length) {
		this.items = items;
		this.length = length;
	}

	public StoreListWheelAdapter(List<String> items) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
	
	@Override
	public int getItemIndex(String storename){
		// Returns -1 when the name is absent, and the first index when it appears more than once.
		return items.indexOf(storename);
	}
}
