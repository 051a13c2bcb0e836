/*
 * Runs an action-based liveness check over camera frames through the AliveDetect singleton.
 * Callers load models with AEYE_Alive_InitVIS, register a listener, then call
 * AEYE_Alive_setAliveParamVIS to reset state and get the first pose from the listener, and feed
 * each frame to AEYE_Alive_DetectVIS. One-element arrays are handed to the detector as in/out
 * slots, and their values after each call pick the listener callback. After a final status or a
 * parameter error, mEnd rejects frames until the parameters are set again.
 */
package com.syrirex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.syrirex.android.config.ConfigData;
import com.syrirex.android.data.AEFaceInfo;
import com.syrirex.android.face.AliveDetect;

public class AEFaceAlive {
	private AEFaceAliveListener mListener = null;
	private AEFaceAliveOnlineListener mOnlineListener = null;
	
	private int mOnlineTotal = 0;
	private int mOnlineOut = 0;
	
	private static AEFaceAlive mInstance = null;
	private int faceFound;
	private AEFaceInfo mInfo;
	
	/**
	 * Stays -1 until init sets it to 0; afterwards it holds the pose code returned by the
	 * listener.
	 */
	private int mCurPose = -1;
	/**
	 * Each one-element array is an in/out slot for DetectAliveStatus, which reads and writes index
	 * 0.
	 */
	private int[] pPose = {1};
	private int[] pAliveStatus = {1};
	private int[] pIsFirst = {1};
	private int[] pDetectTimes = {1};
	private int[] pMSGInfo = {1};
	/**
	 * Face box as left, right, top, bottom in slots 0-3, then 36 landmark values in slots 4-39; 4
	 * + 36 = 40 fills it exactly.
	 */
	private int[] pFaceInfo = new int[10*4];
	private double[] poseValue = {1};
	private double[] poseThreshold = {-0.122, 0.174, 0.174532, 0.270, 1.3, -0.25, -2.7, 0.75};
	
	
	/**
	 * While true, DetectVIS returns ERROR_END without calling the detector; only setAliveParamVIS
	 * clears it.
	 */
	private boolean mEnd = false;
	
	/** 左摇头 */
	public static final int POSE_FACE_LEFT = 1;
	/** 右摇头 */
	public static final int POSE_FACE_RIGHT = 2;
	/** 抬头 */
	public static final int POSE_FACE_UP = 3;
	/** 低头 */
	public static final int POSE_FACE_DOWN = 4;
	/** 张嘴 */
	public static final int POSE_MOUTH_OPEN = 5;
	/** 眨眼 */
	public static final int POSE_EYE_BLINK = 6;
	
	public static final int ERROR_PARAM = -31; // 参数错误
	public static final int ERROR_END = -32; // 活体检测已经结束，不需要再做检测
	
	/** 下一个动作，继续调用{@link #AEYE_Alive_DetectVIS(byte[], int, int, Rect, int[], Object)} 进行处理 */
	public static final int RETURN_NEXT = 10;
	
	
	public static final int THRESHOLD_DOWNPRE = 0;
	public static final int THRESHOLD_DOWNMAXMIN = 1;
	public static final int THRESHOLD_UP = 2;
	public static final int THRESHOLD_LEFTRIGHT = 3;
	public static final int THRESHOLD_MOUTHCLOSE = 4;
	public static final int THRESHOLD_MOUTHOPEN = 5;
	public static final int THRESHOLD_EYECLOSE = 6;
	public static final int THRESHOLD_EYEOPEN = 7;
	
	
	private static final int TRUE = 1;
	private static final int FALSE = 0;
	
	/**
	 * Makes the first DetectVIS call after init or a parameter reset store the face data and
	 * return RETURN_NEXT without running the detector.
	 */
	private boolean isFirst = true;
	
	public static AEFaceAlive getInstance(){
		if(mInstance==null)
			mInstance = new AEFaceAlive();
		return mInstance;
	}
	/**
	 * 载入模型
	 * @param context
	 * @return 模型载入结果
	 */
	public long AEYE_Alive_InitVIS(Context context, Bundle paras) {
		String poseModelPath = ConfigData.copyRawFileToDest(context, "facepose_model", "dat");
		String blinkMouthModelPath = ConfigData.copyRawFileToDest(context, "blinkmouth_model", "dat");
		long ret = AliveDetect.getInstance().InitAliveModel(poseModelPath, blinkMouthModelPath);
		Log.d("AEYE", "AEFaceAlive AEYE_Alive_InitNIR "+ret);
		// Resets pose and first-frame state for a new session; the model load result is returned
		// unchanged.
		mCurPose = 0;
		isFirst = true;
		return ret;
	}
	
	
	public String AEYE_Alive_GetVersionVIS(){
		return AliveDetect.getInstance().getVersion();
	}
	
	/**
	 * 设置检测的动作数量
	 * @param poseNum 提供左摇头、右摇头、抬头、低头、张嘴、眨眼共6个动作，poseNum值为检测的动作数量
	 */
	public void AEYE_Alive_setAliveParamVIS(int poseNum) {
		// pIsFirst tells the detector a new sequence starts, and clearing mEnd lets DetectVIS
		// accept frames again.
		pIsFirst[0] = TRUE;
		isFirst = true;
		mEnd = false;
		if(mListener!=null) {
			// Without a listener, pPose keeps its previous value.
			mCurPose = mListener.onAlivePose(0, true);
			pPose[0] = mCurPose;
		}
		pDetectTimes[0] = poseNum;
	}
	
	public void AEYE_Alive_setAliveListenerVIS(AEFaceAliveListener listener){
		mListener = listener;
	}
	
	/**
	 * 活体检测中的图像数据处理
	 * @param nv21Data 摄像头采集的数据
	 * @param imgWidth 图像的宽
	 * @param imgHeight 图像的高
	 * @param sourceRect 检测到人脸的人脸框
	 * @param face106 检测到的人脸特征点，长度至少为36
	 * @param obj 其它需要传递的参数 
	 * @return RETURN_NEXT 需要下一步动作；ERROR_PARAM 参数错误；ERROR_END 检测已经结束；其它为检测返回值
	 */
	public long AEYE_Alive_DetectVIS(byte[] nv21Data, int imgWidth,
			int imgHeight, Rect sourceRect, int[] face106, Object obj) {
		long ret = RETURN_NEXT;
		if(mEnd)
			return ERROR_END;
		// Exactly 36 values are copied below, so shorter input ends the session with ERROR_PARAM
		// reported to the listener.
		if(face106.length<36)
		{
			ret = ERROR_PARAM;
			if(mListener!=null)
				mListener.onAliveFinish((int) ret, obj);
			mEnd = true;
			return ret;
		}
		
		// With a null rect, pFaceInfo keeps the last frame's values and faceFound = 0 is passed
		// instead.
		if(sourceRect != null)
		{
			pFaceInfo[0] = sourceRect.left;
			pFaceInfo[1] = sourceRect.right;
			pFaceInfo[2] = sourceRect.top;
			pFaceInfo[3] = sourceRect.bottom;
			System.arraycopy(face106, 0, pFaceInfo, 4, 36);

			faceFound = 1;
		}
		else
			faceFound = 0;
		// Reset before each call so slots the detector leaves unchanged fall into the -1 branch
		// below with message 0.
		pMSGInfo[0] = 0;
		pAliveStatus[0] = -1;
		if(isFirst)
		{
			isFirst = false;
			return RETURN_NEXT;
		}
		ret = AliveDetect.getInstance().DetectAliveStatus(pIsFirst, faceFound, pPose, pAliveStatus, poseValue, nv21Data, imgWidth, imgHeight, 
				pFaceInfo, pDetectTimes, pMSGInfo, poseThreshold);
		
		// Status 0 and 1 end the session; any value other than -1, 0 or 1 produces no callback and
		// does not end it.
		if(pAliveStatus[0] == -1)
		{
			if(pMSGInfo[0] == -4)
			{
				if(mListener!=null)
					mListener.onAlivePose(mCurPose, false);
			}
			else
			{
				// The detector set pIsFirst again, so the current pose is done. Ask the listener
				// for the next pose and pass it back in through pPose.
				if(pIsFirst[0] == TRUE)
				{
					if(mListener!=null) {
						mCurPose = mListener.onAlivePose(mCurPose, true);
						pPose[0] = mCurPose;
						ret = RETURN_NEXT;
					}
				}
				else
				{
					if(mListener!=null)
						mListener.onAliveFrame(mCurPose, poseValue[0], obj);
				}
			}
		}
		else if(pAliveStatus[0]==0) {
			// Status 0 reports a last frame value, then finishes with 0.
			if(mListener!=null){
				mListener.onAliveFrame(mCurPose, poseValue[0], obj);
				mListener.onAliveFinish(0, obj);
			}
			mEnd = true;
			
		}
		else if(pAliveStatus[0]==1) {
			if(mListener!=null)
				mListener.onAliveFinish(1, obj);
			mEnd = true;
		}
		// RETURN_NEXT when a new pose was chosen, otherwise the detector's own return value.
		return ret;
	}
	
	/**
	 * 卸载模型，释放内存
	 * @return 0
	 */
	public int AEYE_Alive_DestoryVIS() {
		AliveDetect.getInstance().UnInitAliveModel();
		return 0;
	}
	
	
}
