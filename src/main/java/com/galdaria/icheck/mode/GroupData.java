/*
 * datas maps a key to a second ordered map whose values are lists of Group. Server order is kept
 * at both levels.
 */
package com.galdaria.icheck.mode;

import java.util.LinkedHashMap;
import java.util.List;

public class GroupData extends BaseMode{
	public LinkedHashMap<String,LinkedHashMap<String,List<Group>>> datas;

}
