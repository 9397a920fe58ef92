/*
 * Reply whose datas holds an array of option strings and a desc.
 */
package com.galdaria.icheck.mode;

public class RecordMode extends BaseMode {
	public Record datas;

	public class Record {
		public String[] options;
		public String desc;
	}
}
