/*
 * Entry pairing a name and an icon resource with a class name string. All three are set by the one
 * constructor.
 */
package com.galdaria.icheck.mode;

public class MeMode {
	public String name;
	public int icon;
	public String clazz;
	public MeMode(String name, int icon, String clazz) {
		super();
		this.name = name;
		this.icon = icon;
		this.clazz = clazz;
	}
	

}
