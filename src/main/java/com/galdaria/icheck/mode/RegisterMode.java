/*
 * Registration reply with the same shape as the login reply: a key, a name and a job.
 */
package com.galdaria.icheck.mode;

public class RegisterMode extends BaseMode {
	public Register datas;

	public class Register {
		public String key;
		public String member_name;
		public String member_job;
	}

}
