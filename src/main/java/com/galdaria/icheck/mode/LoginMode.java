/*
 * Login reply: datas holds a key and the member's name and job.
 */
package com.galdaria.icheck.mode;

public class LoginMode extends BaseMode {

	public Login datas;

	public class Login {
		public String key;
		public String member_name;
		public String member_job;
	}
}
