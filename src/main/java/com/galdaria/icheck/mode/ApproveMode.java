/*
 * Reply wrapper whose datas holds only a message string.
 */
package com.galdaria.icheck.mode;

public class ApproveMode extends BaseMode {

	public Approve datas;

	public class Approve {
		public String message;
	}
}
