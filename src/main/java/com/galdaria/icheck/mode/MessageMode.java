/*
 * Paged message reply. Unlike the BaseMode types, its code is a string; page_total and hasmore
 * describe the paging.
 */
package com.galdaria.icheck.mode;

import java.util.List;

public class MessageMode {
	public String code;
	public MessageDate datas;
	public int page_total;
	public boolean hasmore;

	public class MessageDate {
		public List<Message> message;
	}
}
