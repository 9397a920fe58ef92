/*
 * Response model that holds tasks in a map keeping insertion order.
 */
package com.galdaria.icheck.mode;

import java.util.LinkedHashMap;

/*
	任务
*/
public class TaskMode extends BaseMode {

	public LinkedHashMap<String , Task>  datas; // 任务的数据集合
}
