package com.syrirex.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Synthetic faces for the face SDK tests: gray images drawn here, nothing stored. */
public final class Faces {
    private Faces() {
    }

    /**
     * A w x h gray image: background 40, a face oval (half-width 0.8 r, half-height r) at cx, cy
     * with dark eyes (shut: lids instead) and mouth. who 0 and 1 are two different people.
     */
    public static byte[] draw(int w, int h, int cx, int cy, int r, int who, boolean shut, boolean open) {
        double ex = who == 0 ? 0.38 : 0.24, ey = who == 0 ? -0.2 : -0.35;
        double er = who == 0 ? 0.14 : 0.09, mw = who == 0 ? 0.45 : 0.22;
        byte[] g = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double u = (x - cx) / (double) r, v = (y - cy) / (double) r;
                int c = 40;
                if (u * u / 0.64 + v * v <= 1) {
                    c = 190;
                    for (int s = -1; s <= 1; s += 2) {
                        double a = (u - s * ex) / er, b = (v - ey) / (er * 0.7);
                        if (a * a + b * b <= 1) {
                            c = shut ? 150 : 50;
                        }
                    }
                    double a = u / mw, b = (v - 0.5) / (open ? 0.2 : 0.06);
                    if (a * a + b * b <= 1) {
                        c = 60;
                    }
                    if (who == 1 && Math.abs(u) < 0.04 && v > -0.1 && v < 0.25) {
                        c = 120;
                    }
                }
                g[y * w + x] = (byte) c;
            }
        }
        return g;
    }

    public static Bitmap bitmap(byte[] gray, int w, int h) {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int v = gray[i] & 0xff;
            px[i] = Color.rgb(v, v, v);
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    public static String base64(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }
}
