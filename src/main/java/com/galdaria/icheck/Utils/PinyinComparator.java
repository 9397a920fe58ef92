/*
 * Sort order for the contact list, based on each contact's index letter.
 */
package com.galdaria.icheck.Utils;

import com.galdaria.icheck.mode.SortModel;

import java.util.Comparator;

/**
 * Orders contacts by their index letter: "@" first, "#" last, A to Z between.
 */
public class PinyinComparator implements Comparator<SortModel.Contact> {

	@Override
	public int compare(SortModel.Contact o1, SortModel.Contact o2) {
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		} else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
			return -1;
		} else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
			return 1;
		}
		return o1.sortLetters.compareTo(o2.sortLetters);
	}
}
