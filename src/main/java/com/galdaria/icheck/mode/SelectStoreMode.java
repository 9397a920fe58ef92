/*
 * Store-selection reply: a store code, a planned count, and arrays of store names and cities.
 */
package com.galdaria.icheck.mode;

public class SelectStoreMode extends BaseMode {

	public SelectStore datas;
	
	public class SelectStore{
		public String store_code;
		public String plan_go_num;
		public String[] si_name;
		public String[] city;
	}
}
