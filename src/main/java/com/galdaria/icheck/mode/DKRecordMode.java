/*
 * Reply holding a list of named groups. Each group has a message and a list of records, each with
 * an upload time, a task name and a status.
 */
package com.galdaria.icheck.mode;

import java.util.List;

public class DKRecordMode extends BaseMode {

	public List<DKRecords> datas;

	public class DKRecords {
		public String msg;
		public String name;
		public List<DKRecord> record;

		public class DKRecord {
			public String uptime;
			public String task_name;
			public String status;

			public String getUptime() {
				return uptime;
			}

		}

	}
}
