package com.galdaria.icheck.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a nearby-store search: a status, counts and a list of points. Each point has an
 * address, coordinates, a whole-number distance, a city and store extras. total and size start at
 * 0 until filled.
 */
public class LBSStoreData {

	public int status;
	public int total = 0;
	public int size = 0;
	public List<Poi> poiList;

	public class Poi implements Serializable {

		private static final long serialVersionUID = -2506386489581792330L;
		public String address;
		public double latitude;
		public double longitude;
		public int distance;
		public String city;
		public LBSStore extras;

		/**
		 * Builds the display label by placing distance between a fixed prefix and a unit suffix.
		 */
		public String getStringDistance() {
			return "距离:" + distance + "米";
		}

		public class LBSStore implements Serializable {

			private static final long serialVersionUID = 733008046944177730L;
			public String store_code;
			public String si_name;
			public String si_address;
			public int create_time;
			public int coord_type;
			public int type;

		}
	}
}
