/*
 * Turns text into toneless lowercase pinyin one character at a time, through one shared parser
 * that holds a single output format.
 */
package com.galdaria.icheck.Utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese characters to pinyin.
 */
public class CharacterParser {

	private static CharacterParser instance;
	/**
	 * Set once in the constructor and reused for every conversion.
	 */
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** The text with each Chinese character in pinyin, e.g. "张三" gives "zhangsan"; other characters stay. */
	public String getSelling(String chs) {
		StringBuilder builder = new StringBuilder();
		// Chinese characters get their pinyin, while a character with no reading, such as "A" or
		// "3", gets null from the library and is kept as it is.
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A character with several readings takes the first one the library lists.
			builder.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return builder.toString();
	}
}
