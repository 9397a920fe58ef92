/*
 * Serializable reply whose datas holds a list of Job entries with tips and an mti_id, and each Job
 * also carries its own mti_id. JobList and Job are inner classes, so serializing them also writes
 * the enclosing instance. That is why JobMode itself must be Serializable.
 */
package com.galdaria.icheck.mode;

import java.io.Serializable;
import java.util.List;

public class JobMode extends BaseMode implements Serializable {

	private static final long serialVersionUID = 1748272605462279157L;
	public JobList datas;

	public class JobList implements Serializable {

		private static final long serialVersionUID = -7085747517962692482L;
		public List<Job> list;
		public String tips;
		public String mti_id;

	}

	public class Job implements Serializable {

		private static final long serialVersionUID = 3383898507939265514L;
		public String td_id;
		public String task_id;
		public String task_name;
		public String task_type;
		public String task_inid;
		public String tem_id;
		public String addtime;
		public String status;
		public String mti_id;

	}
}
