/*
 * A number kept as text, paired with its label.
 */
package com.galdaria.icheck.mode;

public class NumberRecord {
	public String num;
	public String text;
	public NumberRecord(String num, String text) {
		super();
		this.num = num;
		this.text = text;
	}
	
}
