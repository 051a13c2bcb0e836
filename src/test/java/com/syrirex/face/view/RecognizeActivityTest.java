/*
 * Runs the recognition screen under Robolectric with a shadow camera, feeding it preview frames of
 * a drawn face. The first test performs each pose the screen prompts for and expects RESULT_OK
 * with the face cut from a still frame. The second never performs a pose and keeps losing the
 * face, and expects RESULT_CANCELED with the failure hint. After each test the lifecycle is run
 * down and the camera must be released.
 */
package com.syrirex.face.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranerix.ycrs.R;
import com.syrirex.face.camera.CameraManager;
import com.syrirex.sdk.AEFaceDetect;
import com.syrirex.sdk.Faces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecognizeActivityTest {
    private static final int W = 640, H = 480, RADIUS = 100;
    private static final List<String> POSES = Arrays.asList("左摇头", "右摇头", "抬头", "低头", "张嘴", "眨眼");
    private ActivityController<RecognizeActivity> controller;
    private RecognizeActivity activity;
    private Camera camera;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(RecognizeActivity.class).setup();
        activity = controller.get();
        // The camera is read from a CameraManager field so that its shadow can deliver preview
        // frames and report previewing and release.
        camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    /** One preview frame from the camera; waits until the decode thread and the screen handled it. */
    private void frame(int cx, int cy, boolean shut, boolean open) {
        // The drawing fills only the luma plane. The copy grows it to NV21 size, W*H*3/2 = 460800
        // bytes, and chroma bytes of 128 keep the frame gray.
        byte[] nv21 = Arrays.copyOf(Faces.draw(W, H, cx, cy, RADIUS, 0, shut, open), W * H * 3 / 2);
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(nv21);
        // Idling every looper lets the decode thread handle the frame, and idling the main looper
        // again runs what that thread posted back to the screen.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void performedPosesEndWithTheCapturedFace() {
        assertTrue(shadowOf(camera).isPreviewing());
        List<String> asked = new ArrayList<>();
        int step = 0;
        for (int n = 0; n < 20 && !activity.isFinishing(); n++) {
            String pose = text(R.id.recognize_pose);
            // A new prompt restarts the count, so each pose is shown on the third frame after its
            // prompt appears.
            if (asked.isEmpty() || !pose.equals(asked.get(asked.size() - 1))) {
                asked.add(pose);
                step = 0;
            }
            // still frames, the pose at the third frame, then still again (a blink reopens the eyes)
            int p = step++ == 2 ? POSES.indexOf(pose) + 1 : 0;
            // Still frames centre the face at 320, 240. For example the prompt 抬头, index 2, gives
            // p = 3 and a face raised to y = 180. p 5 opens the mouth and p 6 shuts the eyes.
            frame(p == 1 ? 250 : p == 2 ? 390 : 320, p == 3 ? 180 : p == 4 ? 300 : 240, p == 6, p == 5);
            if (n == 0) {
                View box = activity.findViewById(R.id.recognize_face_box);
                assertEquals(View.VISIBLE, box.getVisibility());
                assertTrue(box.getLayoutParams().width > 0);
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // no prompt before the first frame, then the round's two different poses
        assertEquals(asked.toString(), 3, asked.size());
        assertTrue(asked.toString(), POSES.containsAll(asked.subList(1, 3)));
        assertNotEquals(asked.get(1), asked.get(2));
        Bitmap face = shadowOf(activity).getResultIntent().getParcelableExtra(RecognizeActivity.EXTRA_FACE);
        // the face cut from a still frame (the one nearest the pose's start)
        Rect still = AEFaceDetect.getInstance().AEYE_FaceDetectImg(Faces.draw(W, H, 320, 240, RADIUS, 0, false, false), W, H)[0];
        assertEquals(still.width(), face.getWidth());
        assertEquals(still.height(), face.getHeight());
        assertEquals(0xffbebebe, face.getPixel(still.width() / 2, still.height() / 2)); // skin, gray 190
    }

    @Test
    public void posesNotPerformedOrNoFaceEndInFailure() {
        for (int n = 0; n < 100 && !activity.isFinishing(); n++) {
            // Drawing the face at x = -1000 puts it outside the 640-wide frame, so one frame in
            // three has no face.
            frame(n % 3 == 0 ? -1000 : 320, 240, false, false); // a third of the frames show no face
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.alive_fail), text(R.id.recognize_hint));
    }
}
