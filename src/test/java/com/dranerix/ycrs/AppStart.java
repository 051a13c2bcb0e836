/*
 * Launches one screen of the app under Robolectric so it can be viewed, not checked. It starts a
 * local BackendServer, points HttpUtil at it and stores BackendServer.SAMPLE_MEMBER in the app's
 * preferences. It then opens the activity named by the start.activity property (MainActivity by
 * default) with string extras from start.extras. After running the main looper for a while, it
 * prints every visible text and saves a PNG of the window under target/start.
 */
package com.dranerix.ycrs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerix.ycrs.db.AppUserData;
import com.dranerix.ycrs.stub.BackendServer;
import com.dranerix.ycrs.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app's start, not a test: see the README. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        // Set before the activity starts, so its first requests go to the stub.
        System.setProperty(HttpUtil.SERVER, server.url());
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is in place before the screen reads it.
        app.getSharedPreferences(AppUserData.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AppUserData.KEY, BackendServer.SAMPLE_MEMBER).commit();
        // asSubclass throws ClassCastException at once if the named class isn't an Activity.
        Class<? extends Activity> screen = Class.forName(System.getProperty("start.activity",
                MainActivity.class.getName())).asSubclass(Activity.class);
        Intent intent = new Intent(app, screen);
        // Pairs are split on & and then on the first =. For example, "id=7&title=a=b" gives id "7"
        // and title "a=b". Pieces without = are skipped, and every value is a String.
        for (String pair : System.getProperty("start.extras", "").split("&")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // setup runs the activity through create, start and resume, and makes it visible so it can
        // be measured and drawn.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // lists load 1 s after they open; answers and pictures come from other threads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Real time passes between short idles, so other threads can post their results; the loop
        // lasts about 3 s of wall time.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder("Screen of " + screen.getName() + ":");
        collect(root, texts);
        // Sized from the laid-out decor view; NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, with one file per screen class,
        // overwritten on each run.
        File png = new File("target/start/" + screen.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(texts + "\nPicture: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Depth-first walk that collects the non-empty text of shown TextViews. Buttons and edit
     * fields count too, because they are TextView subclasses.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
