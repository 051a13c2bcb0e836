/*
 * Holds one camera frame and the face box found in it. cutFaceImage copies the luminance bytes
 * inside the box, row by row, into a grey Bitmap.
 */
package com.syrirex.android.data;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

public class AEFaceInfo {
	/** 图像数据，前imgWidth*imgHeight个字节为灰度图像（NV21的Y通道） */
	public byte[] imgByteA;
	/** 人脸框 */
	public Rect imgRect;
	public int imgWidth;
	public int imgHeight;
	public int direction;
	public boolean isAlive;
	/** {@link #cutFaceImage()} 截取的人脸图像 */
	public Bitmap faceImage;

	/**
	 * 从图像中截取人脸框内的灰度图像，存入faceImage
	 */
	public void cutFaceImage() {
		Rect r = new Rect(imgRect);
		// Clips the box to the frame. A box entirely outside the frame leaves faceImage unchanged.
		if (!r.intersect(0, 0, imgWidth, imgHeight))
			return;
		int[] pixels = new int[r.width() * r.height()];
		for (int y = 0; y < r.height(); y++)
			for (int x = 0; x < r.width(); x++) {
				// The index is the row times imgWidth plus the column; & 0xff turns the signed
				// byte into 0..255.
				int g = imgByteA[(r.top + y) * imgWidth + r.left + x] & 0xff;
				pixels[y * r.width() + x] = Color.rgb(g, g, g);
			}
		faceImage = Bitmap.createBitmap(pixels, r.width(), r.height(), Bitmap.Config.ARGB_8888);
	}
}
