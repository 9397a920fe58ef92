/*
 * Pairs a label with an in-memory Bitmap. path is not set by the constructor.
 */
package com.galdaria.icheck.mode;

import android.graphics.Bitmap;

public class PictureMode {
	public String text;
	public Bitmap bitmap;
	public String path;
	public PictureMode(String text, Bitmap bitmap) {
		super();
		this.text = text;
		this.bitmap = bitmap;
	}
	
}
