/*
 * Reply wrapper whose datas holds a list of OverWork records.
 */
package com.galdaria.icheck.mode;

import java.util.List;

public class OverWorkModel extends BaseMode{

	public List<OverWork> datas;
}
