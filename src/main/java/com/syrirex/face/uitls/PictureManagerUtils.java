/*
 * Keeps captured faces by index in a singleton shared by the capture code and the result code.
 * Adding at an index already in use replaces the old entry, and reading a missing index gives
 * null.
 */
package com.syrirex.face.uitls;

import android.util.SparseArray;

import com.syrirex.android.data.AEFaceInfo;

/**
 * 采集到的照片，按序号保存
 */
public class PictureManagerUtils {
	private static PictureManagerUtils mInstance = null;
	private final SparseArray<AEFaceInfo> pictures = new SparseArray<AEFaceInfo>();

	public static PictureManagerUtils getPictureManager(){
		if(mInstance == null)
			mInstance = new PictureManagerUtils();
		return mInstance;
	}

	public void addOnePictureInfo(AEFaceInfo info, int index){
		pictures.put(index, info);
	}

	public AEFaceInfo getOnePictureInfo(int index){
		return pictures.get(index);
	}

	public void resetPictureManager(){
		pictures.clear();
	}
}
