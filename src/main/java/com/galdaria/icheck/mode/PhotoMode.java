/*
 * Serializable reply whose datas holds pics and desc, each as a single string. Photo is an inner
 * class, so the outer class must be Serializable too.
 */
package com.galdaria.icheck.mode;

import java.io.Serializable;

public class PhotoMode extends BaseMode implements Serializable {

	private static final long serialVersionUID = 7516926817498207481L;
	public Photo datas;

	public class Photo implements Serializable {

		private static final long serialVersionUID = -3224142849316307878L;
		public String pics;
		public String desc;
	}
}
