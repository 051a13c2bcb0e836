/*
 * Declares native face calls from FaceRec_jni, with a lazily created shared instance.
 * FaceRecTransform maps a byte frame, its size and a Rect to a float array, and the score call
 * takes two such arrays and returns one float.
 */
package com.syrirex.android.face;

import android.graphics.Rect;

public class UtilFaceRecog {
	private static final String VERSION = "FCFR1V2112015052809";
	private static UtilFaceRecog m_Instance;
	
	public static UtilFaceRecog getInstance()
	{
		if(m_Instance == null)
		{
			m_Instance = new UtilFaceRecog();
		}
		
		return m_Instance;
	}
	
	public String getVersion()
	{
		return VERSION;
	}
	
	static{
    	// If the library is missing, UnsatisfiedLinkError is thrown when the class loads, before
    	// getInstance can return.
    	System.loadLibrary("FaceRec_jni");
    }
    
	/**
	 * The returned long is opaque to Java. It is the value the calls taking hFaceRec
	 * expect.
	 */
	public native long FaceRecCreate();
	
	public native void FaceRecDestroy(long hFaceRec);
	
	public native float[] FaceRecTransform(long hFaceRec, byte[] pFrm, int iFrameWidth, int iFrameHeight, Rect face_rect);
	
	public native void FaceRecUnserialize(long hFaceRec, String pModelPath, String modelDir); 
	
	public native void FaceRecUnserializeFLTVec(String ModeInfoPath);
	
	public native float FaceRecCalcJointBaysianScore(float[] pFea1, float[] pFea2);
}
