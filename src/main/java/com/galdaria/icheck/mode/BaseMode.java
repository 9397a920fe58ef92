/*
 * Fields common to every reply: code, which callers compare with values such as 1 and 200, and
 * msg.
 */
package com.galdaria.icheck.mode;

public class BaseMode {
	public String msg;
	public int code;
}
