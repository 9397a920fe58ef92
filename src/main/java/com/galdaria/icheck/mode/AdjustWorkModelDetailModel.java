/*
 * Reply wrapper carrying a single AdjustWork record in datas.
 */
package com.galdaria.icheck.mode;

public class AdjustWorkModelDetailModel extends BaseMode {

	
	public AdjustWork datas;
	
}
