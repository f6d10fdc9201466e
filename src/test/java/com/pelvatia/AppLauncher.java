/*
 * Resolves whichever activity this package declares for a MAIN/LAUNCHER intent and builds it
 * through Robolectric against a server from StandIn.start(). It then moves the main looper's clock
 * forward so delayed posts run. Finally it walks the view tree from the decor view to print texts
 * and renders that same view into a bitmap for the PNG. The server is stopped in a finally block,
 * so a failing lookup, render or write still shuts it down.
 */
package com.pelvatia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/**
 * Starts the app the way a launcher does, with Robolectric as its host: the activity the manifest
 * names MAIN/LAUNCHER, against the stand-in server. It lets the splash delay pass, prints the texts
 * of the visible views and writes target/screen.png. Run it with
 * {@code mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StandInServer server = StandIn.start();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(ApplicationProvider.getApplicationContext().getPackageName());
            // get(0) takes the first match; if the manifest names no launcher activity for this
            // package the list is empty and this throws IndexOutOfBoundsException.
            ResolveInfo launcher = ApplicationProvider.getApplicationContext().getPackageManager()
                    .queryIntentActivities(main, 0).get(0);
            // asSubclass throws ClassCastException if the declared class is not an Activity, which
            // keeps buildActivity typed.
            Class<? extends Activity> activityClass =
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            // The launcher intent is also the activity's own intent, so getIntent() sees it;
            // setup() runs the lifecycle through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();
            // Runs main-looper tasks due within the next three seconds, which covers the splash
            // delay; a longer delay would leave the earlier screen in the capture.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(root);
            // The size comes from the laid-out decor view; Bitmap.createBitmap throws if width or
            // height is zero, so this relies on setup() having laid out the window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk; isShown is false if the view or any ancestor is not visible, so a hidden
     * group is skipped with its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts print as well; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
