/*
 * Runs its own Looper so that frame analysis happens off the UI thread. Its handler takes 0 with
 * an NV21 frame, 1 to stop the loop, 100 to start a liveness round, and 17 to ask for the latest
 * frame with a face. Each frame goes through face detection and then liveness detection. Results
 * go back to the activity's handler as message 16 with the face box, message 18 with lastFace, and
 * message 7.
 */
package com.syrirex.face.camera;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syrirex.android.data.AEFaceInfo;
import com.syrirex.face.AEFacePack;
import com.syrirex.face.view.RecognizeActivity;
import com.syrirex.sdk.AEFaceAlive;
import com.syrirex.sdk.AEFaceDetect;

import java.util.concurrent.CountDownLatch;

/**
 * 识别线程：人脸检测和活体检测
 */
public class DecodeThread extends Thread {
	/** AEFaceAlive返回的检测状态：当前动作还在检测 */
	private static final long ALIVE_GOING_ON = -1;

	private final RecognizeActivity activity;
	/**
	 * Counted down once the handler exists, so getHandler blocks callers until run has created it.
	 */
	private final CountDownLatch handlerReady = new CountDownLatch(1);
	private Handler handler;
	private boolean newRound;
	private AEFaceInfo lastFace = new AEFaceInfo();

	public DecodeThread(RecognizeActivity activity) {
		this.activity = activity;
	}

	public Handler getHandler() {
		try {
			// If interrupted, the wait ends early and the handler may still be null.
			handlerReady.await();
		} catch (InterruptedException e) {
		}
		return handler;
	}

	@Override
	public void run() {
		// prepare must run before the Handler is built, because the Handler binds to this thread's
		// Looper.
		Looper.prepare();
		handler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 0:
					decode((byte[]) message.obj, message.arg1, message.arg2);
					break;
				case 1:
					Looper.myLooper().quit();
					break;
				// 新一轮：在这一轮的第一帧设置活体动作，那时restartPreviewAndDecode已生成这一轮的动作
				case 100:
					newRound = true;
					break;
				// 采集一张侧脸：回复最近一帧有人脸的图像
				case 17:
					Message.obtain(activity.getHandler(), 18, lastFace).sendToTarget();
					break;
				}
			}
		};
		handlerReady.countDown();
		Looper.loop();
	}

	private void decode(byte[] data, int width, int height) {
		// Frames that arrive while the activity has decoding turned off are dropped.
		if (!activity.isDecoding())
			return;
		if (newRound) {
			newRound = false;
			AEFaceAlive.getInstance().AEYE_Alive_setAliveParamVIS(AEFacePack.getInstance().getAliveMotions());
		}
		AEFaceInfo info = new AEFaceInfo();
		info.imgByteA = data;
		info.imgWidth = width;
		info.imgHeight = height;
		Rect[] faces = AEFaceDetect.getInstance().AEYE_FaceDetectImg(data, width, height);
		if (faces != null) {
			// Only the first face is used. lastFace changes only on frames with a face, so message
			// 17 may answer with an older frame.
			info.imgRect = faces[0];
			lastFace = info;
			Message.obtain(activity.getHandler(), 16, width, height, faces[0]).sendToTarget();
		}
		// Runs even without a face, with imgRect still null. info is passed as obj, so listeners
		// receive this frame.
		long ret = AEFaceAlive.getInstance().AEYE_Alive_DetectVIS(data, width, height, info.imgRect, new int[36], info);
		// Message 7 is sent when the current motion has passed or is still in progress; any other
		// result sends nothing from here.
		if (ret == AEFaceAlive.RETURN_NEXT || ret == ALIVE_GOING_ON)
			activity.getHandler().sendEmptyMessage(7);
	}
}
