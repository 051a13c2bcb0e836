/*
 * Wraps one camera in a lazily created singleton and answers one-off requests through Handler
 * messages. The expected order of calls is openDriver with a surface, startPreview, any number of
 * frame or focus requests, then stopPreview and closeDriver. The camera field and the previewing
 * flag make requests do nothing before opening or while stopped. previewHandler is shared between
 * requestPreviewFrame and the callback, and is cleared once its frame has been sent.
 */
package com.syrirex.face.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 摄像头：预览，按请求送出一帧预览数据，自动对焦
 */
public class CameraManager {
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
	private static CameraManager cameraManager = null;

	private Camera camera;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;

	/** 送出一帧后即清除请求：每次请求只得到一帧，obj为NV21数据，arg1、arg2为宽、高 */
	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (previewHandler != null) {
				// The size is read from the current parameters so that arg1 and arg2 match this
				// buffer.
				Camera.Size size = camera.getParameters().getPreviewSize();
				previewHandler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
				previewHandler = null;
			}
		}
	};

	public static CameraManager get() {
		if (cameraManager == null)
			cameraManager = new CameraManager();
		return cameraManager;
	}

	/**
	 * 打开前置摄像头（没有时打开第一个），预览显示在holder上
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// An already open camera is reused; only the preview surface is bound again.
		if (camera == null) {
			int id = 0;
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Keeps the last front-facing camera found; if there is none, id stays 0.
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
					id = i;
			}
			camera = Camera.open(id);
		}
		camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Drops any pending one-shot callback and clears the handler, so no frame arrives
			// after stopping.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	/** 下一帧预览数据发给handler，消息为message */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			// One-shot: only the next frame is delivered, so the caller must ask again for each
			// frame.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** 对焦完成后隔一段时间给handler发message */
	public void requestAutoFocus(final Handler handler, final int message) {
		if (camera != null && previewing) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					// Sent whether focus succeeded or not, so the handler can keep requesting
					// focus every 1.5 s.
					handler.sendEmptyMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
				}
			});
		}
	}
}
