/*
 * Launches MainActivity under Robolectric with native graphics, prints the window's view tree with
 * ids, texts, visibility and sizes, and writes the rendered window to target/main-screen.png. main
 * runs the class through JUnitCore, prints failure traces to standard error and exits with 0 only
 * when the run succeeded.
 */
package com.solrerel.advogadoag;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its manifest does (AdvogadoAgApp, then the launcher MainActivity) under
 * Robolectric and prints the first screen's view tree; writes target/main-screen.png.
 * Not a test (surefire's patterns skip it). Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        print(a.getWindow().getDecorView(), 0, sb);
        System.out.println(sb);
        View root = a.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a root that was never measured still
        // gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View v, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        // Only ids with a non-zero top byte are looked up as resource names; ids such as those
        // from View.generateViewId have a zero top byte and are skipped.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                // An id in resource form with no matching entry is printed in hex instead.
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        // Anything not VISIBLE, whether INVISIBLE or GONE, is marked hidden.
        sb.append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)")
          .append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1, sb);
        }
    }
}
