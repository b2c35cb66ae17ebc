/*
 * compressImage scales a bitmap so its longer side is at most MAX_SIDE. Its Drawable overload
 * first draws the drawable into a bitmap. compressAndSave decodes a file, scales it that way and
 * writes it back as JPEG.
 */
package com.norbemex.wisdom.teaching.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks images for display and upload: at most MAX_SIDE pixels on the longer side, JPEG at
 * QUALITY.
 */
public class ImageTools {

	private static final int MAX_SIDE = 800;
	private static final int QUALITY = 80;

	/** A copy no larger than MAX_SIDE on its longer side; smaller images come back as they are. */
	public static Bitmap compressImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) {
			return bitmap;
		}
		// Both sides get the same factor, MAX_SIDE over side, in integer math with the multiply
		// first. 1600 by 1200 gives 800 by 600, and 1000 by 333 gives 800 by 266. Filtering is on.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
				bitmap.getHeight() * MAX_SIDE / side, true);
	}

	public static Bitmap compressImage(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return compressImage(((BitmapDrawable) drawable).getBitmap());
		}
		// A drawable with no intrinsic size reports -1. The floor of 1 keeps createBitmap from
		// getting a size of zero or less.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return compressImage(bitmap);
	}

	/** Rewrites the image file in place as a compressed JPEG; an unreadable file is left alone. */
	public static void compressAndSave(String path) {
		Bitmap bitmap = compressImage(BitmapFactory.decodeFile(path));
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encoded into memory first, so the file is opened for writing only once the JPEG exists.
		// An image already at or under MAX_SIDE is still re-encoded.
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		try {
			FileOutputStream file = new FileOutputStream(path);
			file.write(out.toByteArray());
			file.close();
		} catch (IOException e) {
			// The original file stays.
		}
	}
}
