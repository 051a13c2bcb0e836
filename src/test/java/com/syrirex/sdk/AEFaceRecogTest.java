/*
 * Checks face features and scores across the gray-byte, Bitmap and Base64 inputs, then the
 * one-to-many searches. Faces.draw varies a face's position and size and, by its sixth argument,
 * which person it shows. The same person must score above 0.95 and another person below 0.5,
 * whichever input form is used.
 */
package com.syrirex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AEFaceRecogTest {
    private static final int W = 240, H = 240;
    private final AEFaceRecog rec = AEFaceRecog.getInstance();

    @Before
    public void init() {
        assertEquals(0, rec.AEYE_FACEON_Init(RuntimeEnvironment.getApplication(), null));
    }

    @Test
    public void tellsOnePersonFromAnotherByGrayBitmapAndBase64() {
        byte[] zhang = Faces.draw(W, H, 120, 120, 60, 0, false, false);
        Rect box = AEFaceDetect.getInstance().AEYE_FaceDetectImg(zhang, W, H)[0];
        float[] fromGray = rec.AEYE_GetFeature(zhang, W, H, box);
        // the same person elsewhere in the frame and nearer; another person
        Bitmap zhang2 = Faces.bitmap(Faces.draw(W, H, 105, 130, 72, 0, false, false), W, H);
        Bitmap li = Faces.bitmap(Faces.draw(W, H, 125, 115, 64, 1, false, false), W, H);
        // An all-zero frame contains no face and serves as the no-face case.
        Bitmap plain = Faces.bitmap(new byte[W * H], W, H);
        String zhangText = Faces.base64(Faces.bitmap(zhang, W, H));
        String zhang2Text = Faces.base64(zhang2), liText = Faces.base64(li);

        float[] fromBitmap = rec.AEYE_GetFeature(zhang2);
        float[] fromText = rec.AEYE_GetFeature(liText);
        double same = rec.AEYE_FaceRecogScore(fromGray, fromBitmap);
        double other = rec.AEYE_FaceRecogScore(fromGray, fromText);
        assertTrue(same + " " + other, same > 0.95 && other < 0.5);
        // The Base64 and Bitmap overloads must reproduce the first two scores within 0.01.
        assertEquals(same, rec.AEYE_FaceRecogScore(zhangText, zhang2Text), 0.01);
        assertEquals(other, rec.AEYE_FaceRecogScore(Faces.bitmap(zhang, W, H), li), 0.01);

        // a plain picture has no face: no feature, score -1.0
        assertNull(rec.AEYE_GetFeature(plain));
        assertEquals(-1.0, rec.AEYE_FaceRecogScore(plain, zhang2), 0);
        assertEquals(-1.0, rec.AEYE_FaceRecogScore("=", zhang2Text), 0); // no Base64 at all
        assertNull(rec.AEYE_GetFeature(zhang, W, H, null));

        // 1:N: the best match's index and score
        double[] best = rec.AEYE_FACEON_GetHighestScore(fromGray, Arrays.asList(fromText, null, fromBitmap));
        assertArrayEquals(new double[] {2, same}, best, 0.01);
        best = rec.AEYE_FACEON_GetHighestScore(zhang2, Arrays.asList(li, Faces.bitmap(zhang, W, H)));
        assertArrayEquals(new double[] {1, same}, best, 0.01);
        best = rec.AEYE_FACEON_GetHighestScore(liText, Arrays.asList(zhangText, zhang2Text));
        assertTrue(best[1] < 0.5);

        List<AEFaceRecog.AERecogData> top =
                rec.AEYE_FACEON_GetSortScore(zhangText, Arrays.asList(liText, Faces.base64(plain), zhang2Text), 2);
        assertEquals(2, top.size());
        assertEquals(zhang2Text, top.get(0).getImage());
        assertEquals(same, top.get(0).getScore(), 0.01);
        assertEquals(liText, top.get(1).getImage());
    }

    /** Features whose score with the base is the given value (the stand-in scores by cosine). */
    private static List<float[]> scoring(double... scores) {
        float[][] out = new float[scores.length][];
        for (int i = 0; i < scores.length; i++) {
            // Against the base {1, 0}, a unit vector (s, √(1 − s²)) has cosine s; for example 0.6
            // gives (0.6, 0.8). A negative s gives a null feature.
            out[i] = scores[i] < 0 ? null : new float[] {(float) scores[i], (float) Math.sqrt(1 - scores[i] * scores[i])};
        }
        return Arrays.asList(out);
    }

    private static String ranking(List<AEFaceRecog.AERecogData> list) {
        StringBuilder s = new StringBuilder();
        for (AEFaceRecog.AERecogData d : list) {
            // Each entry prints as its image, here the candidate's index, followed by its score in
            // hundredths, so -1 prints as -100.
            s.append(d.getImage()).append('=').append(Math.round(d.getScore() * 100)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void sortedTopListKeepsTheBestInOrderAndTiesInTurn() {
        float[] base = {1, 0};
        // Scores 0.5, 0.9, 0.7 and 0.8 at indexes 0 to 3 rank as 1, 3, 2, and the 0.5 is cut by
        // the limit of 3.
        assertEquals("1=90 3=80 2=70", ranking(rec.AEYE_FACEON_GetSortScore(base, scoring(0.5, 0.9, 0.7, 0.8), 3)));
        // ties keep the earlier candidate ahead; a missing feature scores -1 and only fills room
        assertEquals("0=60 2=60 1=-100",
                ranking(rec.AEYE_FACEON_GetSortScore(base, scoring(0.6, -1, 0.6, -1), 3)));
        assertEquals("1=90", ranking(rec.AEYE_FACEON_GetSortScore(base, scoring(0.2, 0.9, 0.3), 1)));
        // With no feature at all, the best score is -1.0.
        assertEquals(-1.0, rec.AEYE_FACEON_GetHighestScore(base, scoring(-1, -1))[1], 0);
    }
}
