/*
 * Reply wrapper whose datas is a plain list of JobMode.Job entries.
 */
package com.galdaria.icheck.mode;

import java.util.List;

public class DynamicMode extends BaseMode {
	public List<JobMode.Job> datas;
}
