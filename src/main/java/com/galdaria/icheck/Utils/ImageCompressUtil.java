/*
 * Image helpers for uploads: the app's photo folders, a decode sampled down by powers of two, and
 * a JPEG quality search whose result comes back as Base64 text.
 */
package com.galdaria.icheck.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageCompressUtil {

	/** Folder of the task photos. */
	public static String path = "photo";
	/** Folder of the check-in photos. */
	public static String recordpath = "record";

	/** The app's folder of that name, made if need be, with a trailing "/"; "" when there is no storage. */
	public static String getPath(Context context, String dir) {
		File file = context.getExternalFilesDir(dir);
		// An empty path also comes back when the folder is missing and mkdirs fails to create it.
		if (file == null || !(file.exists() || file.mkdirs())) {
			return "";
		}
		return file.getAbsolutePath() + "/";
	}

	/** Decodes the file, sampled down to about w by h; 0 keeps that side whole. Null when it can't be read. */
	public static Bitmap getImage2(String file, int w, int h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the image size into options; no pixels are decoded here.
		BitmapFactory.decodeFile(file, options);
		int sample = 1;
		// Doubles the sample while halving once more still leaves at least the target. A 4000-wide
		// image with w 1000 goes 1, 2, 4, since 4000/8 = 500 is below 1000.
		while ((w > 0 && options.outWidth / (sample * 2) >= w) || (h > 0 && options.outHeight / (sample * 2) >= h)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file, options);
	}

	/** The bitmap as Base64 JPEG text, its quality lowered until it takes at most maxKb kilobytes. */
	public static String compressByQuality2(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops in steps of 10 and stops at 10, so the output can still be over the limit;
		// with maxKb 100 the limit is 102400 bytes.
		while (out.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
