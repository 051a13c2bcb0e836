/*
 * Exercises the liveness check frame by frame on 240 x 240 gray frames, recording every listener
 * callback as text so that whole call sequences can be compared. start arms a round with a list of
 * poses, and the listener hands out the next pose each time onAlivePose reports success. The
 * traces show pose codes 1 for turning left, 5 for opening the mouth and 6 for blinking.
 */
package com.syrirex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AEFaceAliveTest {
    private static final int W = 240, H = 240, R = 60;
    private final AEFaceAlive alive = AEFaceAlive.getInstance();
    private final List<String> calls = new ArrayList<>();
    private int[] poses;
    private int asked;

    @Before
    public void init() {
        assertEquals(0, alive.AEYE_Alive_InitVIS(RuntimeEnvironment.getApplication(), null));
        alive.AEYE_Alive_setAliveListenerVIS(new AEFaceAliveListener() {
            @Override
            public int onAlivePose(int pose, boolean success) {
                calls.add("pose " + pose + " " + success);
                // On failure the same pose is returned, so it is asked for again.
                return success ? poses[asked++] : pose;
            }

            @Override
            public void onAliveFrame(int pose, double value, Object obj) {
                calls.add("frame " + pose + " " + obj);
            }

            @Override
            public int onAliveFinish(int result, Object obj) {
                calls.add("finish " + result + " " + obj);
                return 0;
            }
        });
    }

    private void start(int... poses) {
        this.poses = poses;
        asked = 0;
        alive.AEYE_Alive_setAliveParamVIS(poses.length);
    }

    /** Detects the face in a frame of face 0 at (cx, cy) and hands the frame to liveness. */
    private long frame(int cx, int cy, boolean shut, boolean open, String tag) {
        byte[] gray = Faces.draw(W, H, cx, cy, R, 0, shut, open);
        Rect[] faces = AEFaceDetect.getInstance().AEYE_FaceDetectImg(gray, W, H);
        // A frame with no detected face passes a null box. Each call supplies 36 landmark slots,
        // one more than the 35 that the second test shows being refused.
        return alive.AEYE_Alive_DetectVIS(gray, W, H, faces == null ? null : faces[0], new int[36], tag);
    }

    @Test
    public void performedPosesPassFrameByFrame() {
        start(AEFaceAlive.POSE_FACE_LEFT, AEFaceAlive.POSE_EYE_BLINK);
        assertEquals(AEFaceAlive.RETURN_NEXT, frame(120, 120, false, false, "a")); // first frame: not looked at
        frame(120, 120, false, false, "b");
        frame(108, 120, false, false, "c");
        assertEquals(AEFaceAlive.RETURN_NEXT, frame(80, 120, false, false, "d")); // turned left: next pose
        frame(120, 120, false, false, "e");
        frame(120, 120, true, false, "f");
        frame(120, 120, false, false, "g");
        // Frame a gives no callback, and b and c report pose 1 until the turn at d completes it
        // without a frame callback. The blink needs the eyes shut at f and open again at g, which
        // ends the round with result 0.
        assertEquals("[pose 0 true, frame 1 b, frame 1 c, pose 1 true, frame 6 e, frame 6 f, frame 6 g, finish 0 g]",
                calls.toString());
        // After a finish, frames return ERROR_END until start arms a new round.
        assertEquals(AEFaceAlive.ERROR_END, frame(120, 120, false, false, "h"));
    }

    @Test
    public void otherPosesOrNoFaceFailAndShortLandmarksEndTheRound() {
        start(AEFaceAlive.POSE_MOUTH_OPEN);
        frame(120, 120, false, false, "x");
        frame(120, 120, false, false, "x");
        alive.AEYE_Alive_DetectVIS(new byte[W * H], W, H, null, new int[36], "none");
        assertEquals("pose 5 false", calls.get(calls.size() - 1)); // no face: the pose is asked again
        int n = 0;
        // The mouth never opens, so the round must fail on its own. The cap of 200 only stops a
        // hung loop, and the assert below bounds the allowance between 20 and 100 frames.
        while (!calls.get(calls.size() - 1).startsWith("finish") && n++ < 200) {
            frame(120, 120 + n % 2 * 20, true, false, "x"); // eyes and head move, the mouth stays shut
        }
        assertEquals("finish 1 x", calls.get(calls.size() - 1));
        assertTrue(n + " frames", n > 20 && n < 100);

        start(AEFaceAlive.POSE_FACE_UP);
        assertEquals(AEFaceAlive.ERROR_PARAM,
                alive.AEYE_Alive_DetectVIS(new byte[W * H], W, H, new Rect(1, 1, 9, 9), new int[35], "short"));
        // Too few landmarks finish the round with ERROR_PARAM, seen in this trace as -31, and the
        // next frame gets ERROR_END.
        assertEquals("finish -31 short", calls.get(calls.size() - 1));
        assertEquals(AEFaceAlive.ERROR_END, frame(120, 120, false, false, "x"));
        start(AEFaceAlive.POSE_FACE_UP);
        assertEquals(AEFaceAlive.RETURN_NEXT, frame(120, 120, false, false, "x"));
    }

    @Test
    public void aRoundGivenUpHalfWayLeavesTheNextItsWholeAllowance() {
        start(AEFaceAlive.POSE_FACE_LEFT, AEFaceAlive.POSE_EYE_BLINK);
        for (int i = 0; i < 40; i++) {
            frame(120, 120, false, false, "x"); // the first pose is under way, then given up
        }
        // The new start must give the round a fresh allowance, so 40 earlier frames and 25
        // face-less ones still leave room for the left turn and the blink.
        start(AEFaceAlive.POSE_FACE_LEFT, AEFaceAlive.POSE_EYE_BLINK);
        for (int i = 0; i < 25; i++) {
            alive.AEYE_Alive_DetectVIS(new byte[W * H], W, H, null, new int[36], "none"); // a slow start
        }
        frame(120, 120, false, false, "b");
        frame(80, 120, false, false, "d");
        frame(120, 120, false, false, "e");
        frame(120, 120, true, false, "f");
        frame(120, 120, false, false, "g");
        assertEquals("finish 0 g", calls.get(calls.size() - 1));
    }
}
