/*
 * One message item: its content and its time text.
 */
package com.galdaria.icheck.mode;

public class Message {
	public String message_content;
	public String time;
}
