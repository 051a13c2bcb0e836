/*
 * Converts images between forms: a Bitmap into one luminance byte per pixel, and Base64 text back
 * into a decoded Bitmap.
 */
package com.syrirex.android.uitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

public class BitmapUtils {
	/**
	 * 图像的灰度数据，按行排列，byte[width*height]
	 */
	public static byte[] getImageGrayData(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] gray = new byte[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Luminance weights in integer thousandths. For example, pure red gives 255*299/1000 =
			// 76. The maximum is 255, so read the bytes back with & 0xff.
			gray[i] = (byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
		}
		return gray;
	}

	/**
	 * Base64字符串中的图像，无法解码时返回null
	 */
	public static Bitmap convertStringToBitmap(String string) {
		try {
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
