/*
 * Declares native pose and liveness calls loaded from FacePose_jni, with a lazily created shared
 * instance. DetectAliveStatus takes an NV21 frame and its size plus several arrays, which the JNI
 * code can write into.
 */
package com.syrirex.android.face;

public class AliveDetect {
	private static final String VERSION = "FCAL0V22020160913";
	private static AliveDetect m_Instance;
	
	public static AliveDetect getInstance()
	{
		if(m_Instance == null)
		{
			m_Instance = new AliveDetect();
		}
		
		return m_Instance;
	}
	
	public String getVersion()
	{
		return VERSION;
	}
	
	static{
    	System.loadLibrary("FacePose_jni");
    }
    
    public native int InitAliveModel(String poseModelPath, String blinkMouthModelPath);
	
	public native long UnInitAliveModel() ;

	public native long DetectAliveStatus(int[] pIsFirst, int faceFound, int[] pPose, int[] pAliveStatus, double[] poseValue, 
			byte[] nv21Data, int imgWidth,int imgHeight, int[] pFaceInfo,int[] pDetectTimes,int[] pMSGInfo,double[] poseThreshold) ;
}
