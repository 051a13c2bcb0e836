/*
 * Sets up face detection lazily on first use, then returns the detector's boxes, with an empty
 * result turned into null.
 */
package com.syrirex.sdk;

import android.graphics.Rect;

import com.syrirex.android.util.recog.GraphicsUtil;

public class AEFaceDetect {
	private static AEFaceDetect mInstance = null;
	private boolean inited = false;

	public static AEFaceDetect getInstance(){
		if(mInstance == null)
			mInstance = new AEFaceDetect();
		return mInstance;
	}

	/**
	 * 人脸检测
	 * @param data 灰度图像，byte[width*height]（NV21数据也可，只用y通道）
	 * @param width 图像的宽
	 * @param height 图像的高
	 * @return 检测到的人脸框，没有人脸时返回null
	 */
	public Rect[] AEYE_FaceDetectImg(byte[] data, int width, int height){
		// If DetectionInit fails, inited stays false and the next call tries again; detection
		// still runs on this call.
		if(!inited)
			inited = GraphicsUtil.getInstance().DetectionInit("");
		Rect[] rects = GraphicsUtil.getInstance().DetectFaces_Img(data, width, height, new int[1], new int[1]);
		// Both null and empty mean no face, so callers such as DecodeThread only need to check for
		// null.
		return rects == null || rects.length == 0 ? null : rects;
	}
}
