/*
 * Reply wrapper carrying a single OverWork record.
 */
package com.galdaria.icheck.mode;

public class OverWorkDetailModel extends BaseMode {

	
	public OverWork datas;
	
}
