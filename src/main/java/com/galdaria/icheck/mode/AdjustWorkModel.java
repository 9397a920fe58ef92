/*
 * Reply wrapper whose datas holds a list of AdjustWork records.
 */
package com.galdaria.icheck.mode;

import java.util.List;

public class AdjustWorkModel extends BaseMode{

	public List<AdjustWork> datas;
}
