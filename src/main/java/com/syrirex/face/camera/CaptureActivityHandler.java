/*
 * Drives a camera face-capture screen from the UI-thread message queue, working with a separate
 * decode thread and a liveness-detection listener. Decode results arrive as messages: successes
 * store a picture and count towards the configured picture number, while failures request another
 * preview frame. As the liveness listener, it hands out poses from a generated sequence, keeps the
 * lowest-scoring frame and, on a passing result, posts that frame as a success message. The
 * PREVIEW, SUCCESS and DONE states gate what runs: resetData leaves SUCCESS, so
 * restartPreviewAndDecode, which only acts in SUCCESS, can then start a round.
 */
package com.syrirex.face.camera;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrirex.android.data.AEFaceInfo;
import com.syrirex.face.AEFacePack;
import com.syrirex.face.uitls.PictureManagerUtils;
import com.syrirex.face.view.RecognizeActivity;
import com.syrirex.sdk.AEFaceAlive;
import com.syrirex.sdk.AEFaceAliveListener;

public class CaptureActivityHandler extends Handler implements AEFaceAliveListener{

	private final RecognizeActivity activity;
	private final DecodeThread decodeThread;
	private State state;
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	public int succeedNum = 0;		//成功次数
	public int succeedAN = 0;		//活体动作成功次数

	public static final int MSG_CAPTURE_SIDE = 200;//预览成功,正面捕获成功才发送的消息
	// 指定动作序列的存储索引
	private int poseIndex = 0;
	// 识别动作序列(最长6个,随机生成)
	private int[] poseArray = new int[6];
	// 当前动作的最小分值
	private double minPoseValue = 10;
	private int mCurPos = 0;// 当前请求的pose

	private boolean mSideSucc = true;
	private AEFaceInfo mBuffer;

	public CaptureActivityHandler(RecognizeActivity activity) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity);
                // 识别线程启动
		decodeThread.start();

		mBuffer = new AEFaceInfo();

		AEFaceAlive.getInstance().AEYE_Alive_setAliveListenerVIS(this);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// 自动对焦
		case 2:
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, 2);
			}
			break;
		// Case 18 has no break, so after reopening the side gate it runs the same success handling
		// as case 6.
		case 18:
			mSideSucc = true;
		// 解码测试成功
		case 6:
			// 截取图片，打分
			state = State.SUCCESS;
			AEFaceInfo faceInfo = (AEFaceInfo) message.obj;
			// Only indices below the picture number are stored; with a picture number of 3,
			// successes 0, 1 and 2 are kept and a fourth only raises the count.
			if (succeedNum < AEFacePack.getInstance().getPictureNumber()) {
				PictureManagerUtils.getPictureManager().addOnePictureInfo(faceInfo, succeedNum);
			}
			succeedNum++;
			// 记录成功多少次实体检测任务一次的
			if (getCurSide() == 4 && AEFacePack.getInstance().isModelAllSide()
					&& AEFacePack.getInstance().isAliveOff()) {
			}
			else {
				if (faceInfo.isAlive) {
					// 如果活体成功且图片数量足够则结束
					if (succeedNum < AEFacePack.getInstance().getPictureNumber()) {
					} else {
						activity.finishActivityBySuccessful();
					}
				}
			}
			break;
		// 解码测试失败
		case 7:
			state = State.PREVIEW;
			// Asks the camera for one more frame, delivered to the decode thread's handler as
			// message 0.
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(),
					0);
			break;
		case 13:
			activity.finishActivityByFail();
			break;
		// 脸框
		case 16:
			Rect rect = (Rect) message.obj;
			int curWidth = message.arg1;
			int curHeight = message.arg2;
			activity.showFaceRect(rect, curWidth, curHeight,true);
			break;
		default:
			break;
		}
	}

	public void resetData() {
		// Both queues are cleared first so results from the previous round are not counted after
		// the counters reset.
		removeCallbacksAndMessages(null);
		decodeThread.getHandler().removeCallbacksAndMessages(null);
		activity.resetData();
		state = State.SUCCESS;
		succeedNum = 0;
		mSideSucc = true;
		// Resetting the best score to 10 means the first frame of the next liveness round that
		// scores below 10 gets buffered.
		minPoseValue = 10;
		PictureManagerUtils.getPictureManager().resetPictureManager();
		decodeThread.getHandler().sendEmptyMessage(100);
	}

	public void startPreview() {
		resetData();
		CameraManager.get().startPreview();
	}

	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		// Message 1 asks the decode thread to stop; join waits for it, and an interrupt simply
		// ends the wait.
		Message quit = Message.obtain(decodeThread.getHandler(), 1);
		quit.sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {

		}
		// Be absolutely sure we don't send any queued up messages
		removeMessages(6);
		removeMessages(7);
	}

	public void restartPreviewAndDecode() {
		// Moving to PREVIEW at once means a second call does nothing until a result sets SUCCESS
		// again.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(),
					0);
			CameraManager.get().requestAutoFocus(this, 2);
			activity.setDecodeStatus(true);
			if(!AEFacePack.getInstance().isAliveOff()){
				int motion = AEFacePack.getInstance().getAliveMotions();
				computeRandomArray(motion);
			}
			else if(AEFacePack.getInstance().isModelAllSide()){
				poseIndex = 0;
			}

		}
	}

	public boolean startOneSide() {
		boolean ret = false;
		// Allows one pending side request at a time; message 18 or resetData reopens the gate.
		if (mSideSucc) {
			decodeThread.getHandler().sendEmptyMessageDelayed(
					17, 800);
			mSideSucc = false;
			ret = true;
		}
		return ret;

	}

	public int getCurSide() {
		return poseIndex;
	}

	public int getNextSide() {
		poseIndex++;
		return poseIndex;
	}

	public void cancelDecodeTask() {

		if (decodeThread != null) {
			Handler recHandler = decodeThread.getHandler();
			if (recHandler != null) {
				activity.setDecodeStatus(false);
				recHandler.removeCallbacksAndMessages(null);
			}
		}
		removeCallbacksAndMessages(null);
	}
	
	
	/**
	 * Fills the first num slots with distinct poses from 1 to 6, so num must be at most 6.
	 * Rounding random*5+1 gives 1 and 6 a one-in-ten chance each and 2 to 5 one-in-five each.
	 */
	private void computeRandomArray(int num) {
		poseIndex = 0;
		int startI = 0;
		int firstPose = AEFacePack.getInstance().getAliveFirstMotion();
		if(firstPose>=1 && 
				firstPose<=6){
			poseArray[0] = firstPose;
			startI=1;
		}
		
		for (int i = startI; i < num; ++i) {
			while (true) {
				boolean discard = false;
				// 1-6 产生随机数
				int t = (int) Math.round(Math.random() * 5 + 1);
				for (int j = 0; j < i; ++j) {
					if (t == poseArray[j]) {
						discard = true;
					}
				}
				// 动作1和2不连续出现
				if (i > 0 && (poseArray[i - 1] == 1 || poseArray[i - 1] == 2)
						&& (t == 1 || t == 2) && num<6) {
					discard = true;
				}
				if (!discard) {
					poseArray[i] = t;
					break;
				}
			}
		}

	}

	public int getCurPos() {
		return mCurPos;
	}

	
	public void flashDisplay(final boolean voicePlay) {
		// Only poses 1 to 6 have a movie; setMovie runs on the UI thread.
		if (mCurPos >= 1 && 
				mCurPos <= 6) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.setMovie(mCurPos,voicePlay);
				}
			});
		}
	}
	@Override
	public int onAlivePose(int pose, boolean success) {
		if (success) {
			// 开始跟踪这个pose的分值变化
			pose = poseArray[poseIndex++];

			mCurPos = pose;
			// 显示提示的pose
			flashDisplay(true);
		}
		Log.d("ZDX", "onAlivePose POSE : " + pose + "  SUCCESS : " + success);
		return pose;
	}

	@Override
	public void onAliveFrame(int pose, double value, Object obj) {
		Log.d("ZDX", "pose : " + pose + "  value : " + value);
		AEFaceInfo faceInfo = (AEFaceInfo)obj;
		// Keeps the lowest-scoring frame seen by copying its fields into the reused buffer.
		if(value < minPoseValue){
			minPoseValue = value;
			
			mBuffer.imgByteA = faceInfo.imgByteA;
			mBuffer.imgRect = faceInfo.imgRect;
			mBuffer.imgWidth = faceInfo.imgWidth;
			mBuffer.imgHeight = faceInfo.imgHeight;
			mBuffer.direction = faceInfo.direction;
		}
	}

	@Override
	public int onAliveFinish(int result, Object obj) {
		Log.d("ZDX", "onAliveFinish reason : " + result);
		// Result 1 ends the capture through message 13; result 0 crops the buffered best frame and
		// posts it as success message 6.
		if (result == 1) {
			activity.showHint("alive_fail", -1);
			activity.getHandler().sendEmptyMessage(
					13);
		}
		else if(result==0){
			AEFaceInfo faceInfo = (AEFaceInfo)obj;
			faceInfo.isAlive = true;
			
			mBuffer.cutFaceImage();
			mBuffer.isAlive = true;
			
			Message message = Message.obtain(activity.getHandler(), 6, mBuffer);
			message.sendToTarget();
		}
		return 0;
	}
}
