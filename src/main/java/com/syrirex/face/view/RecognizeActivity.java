/*
 * Screen for capturing a face with liveness checks. onResume opens the camera on the preview
 * surface and starts a CaptureActivityHandler for preview and decoding; onPause stops that handler
 * before releasing the camera. The handler and DecodeThread call back into the screen to place the
 * face box and show motion prompts and hints. They finish it either with the picture stored at
 * index 0 or as cancelled.
 */
package com.syrirex.face.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranerix.ycrs.R;
import com.syrirex.android.data.AEFaceInfo;
import com.syrirex.face.camera.CameraManager;
import com.syrirex.face.camera.CaptureActivityHandler;
import com.syrirex.face.uitls.PictureManagerUtils;
import com.syrirex.sdk.AEFaceAlive;

import java.io.IOException;

/**
 * 人脸采集：预览中按提示做动作，活体检测通过后返回RESULT_OK，Intent中EXTRA_FACE为采集到的人脸（Bitmap）
 */
public class RecognizeActivity extends Activity {
	public static final String EXTRA_FACE = "face";
	/** 各个动作的提示，序号为AEFaceAlive的POSE_*值 */
	private static final String[] POSES = {"", "左摇头", "右摇头", "抬头", "低头", "张嘴", "眨眼"};

	private CaptureActivityHandler handler;
	private SurfaceView preview;
	private View faceBox;
	private TextView poseText;
	private TextView hintText;
	/**
	 * volatile because DecodeThread reads it on its own thread, so a write from any other thread
	 * is seen there.
	 */
	private volatile boolean decoding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recognize);
		preview = findViewById(R.id.recognize_preview);
		faceBox = findViewById(R.id.recognize_face_box);
		poseText = findViewById(R.id.recognize_pose);
		hintText = findViewById(R.id.recognize_hint);
		// The liveness engine is set up once per creation, before onResume starts decoding any
		// frame.
		AEFaceAlive.getInstance().AEYE_Alive_InitVIS(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The camera is opened here rather than in onCreate, so it is held only while the
			// screen is in front. If the surface can't be bound, the screen ends as cancelled.
			CameraManager.get().openDriver(preview.getHolder());
		} catch (IOException e) {
			finishActivityByFail();
			return;
		}
		// The handler is created only after the camera has opened, so its preview and decode calls
		// find an open camera.
		handler = new CaptureActivityHandler(this);
		handler.startPreview();
		handler.restartPreviewAndDecode();
	}

	@Override
	protected void onPause() {
		if (handler != null) {
			// Stops the handler before closeDriver releases the camera; after that, getHandler
			// returns null.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		super.onPause();
	}

	public Handler getHandler() {
		return handler;
	}

	public void setDecodeStatus(boolean status) {
		decoding = status;
	}

	public boolean isDecoding() {
		return decoding;
	}

	public void resetData() {
		faceBox.setVisibility(View.INVISIBLE);
		poseText.setText("");
		hintText.setText("");
	}

	/**
	 * 显示人脸框
	 * @param rect 人脸框，width x height的预览图像中的坐标
	 */
	public void showFaceRect(Rect rect, int width, int height, boolean show) {
		// Scale from frame pixels to view pixels. For example, a 640x480 frame shown in a 1280x960
		// view gives 2.0, so a box at left 100 gets a margin of 200.
		float sx = (float) preview.getWidth() / width;
		float sy = (float) preview.getHeight() / height;
		// faceBox must sit in a FrameLayout, or this cast fails.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) faceBox.getLayoutParams();
		lp.leftMargin = Math.round(rect.left * sx);
		lp.topMargin = Math.round(rect.top * sy);
		lp.width = Math.round(rect.width() * sx);
		lp.height = Math.round(rect.height() * sy);
		faceBox.setLayoutParams(lp);
		faceBox.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 提示要做的动作
	 * @param voicePlay 是否播放提示音（没有声音资源，只显示文字）
	 */
	public void setMovie(int pose, boolean voicePlay) {
		// pose indexes POSES directly, so it must be in 0..6; 0 clears the prompt.
		poseText.setText(POSES[pose]);
	}

	/**
	 * 显示提示，可在任意线程调用
	 * @param hint 字符串资源名，没有这个资源时直接显示
	 * @param voice 提示音，-1为没有（没有声音资源，不播放）
	 */
	public void showHint(final String hint, int voice) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int id = getResources().getIdentifier(hint, "string", getPackageName());
				hintText.setText(id != 0 ? getString(id) : hint);
			}
		});
	}

	public void finishActivityBySuccessful() {
		// An entry must be stored at index 0 before this runs. Its faceImage is null unless
		// cutFaceImage has run on it.
		AEFaceInfo face = PictureManagerUtils.getPictureManager().getOnePictureInfo(0);
		Intent data = new Intent();
		// The Bitmap travels as a Parcelable extra in the result Intent.
		data.putExtra(EXTRA_FACE, face.faceImage);
		setResult(RESULT_OK, data);
		finish();
	}

	public void finishActivityByFail() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
