/*
 * Walks the app from its launcher activity through at most six screens, each built with
 * Robolectric and its main looper idled before a screenshot and a console line record it. A
 * VideoView with a completion listener is ended by calling that listener, as a finished video
 * would. The intent the screen then starts, polled for up to five seconds, becomes the next
 * screen; when none arrives the walk stops.
 */
package com.welsalia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity under Robolectric (the device), plays
 * the videos it shows as the device would, and prints and screenshots each screen it reaches.
 * Run with: mvn -q test -Dtest=StartApp -Dbase_url=http://127.0.0.1:8080/ "-Dgeocode_url=http://127.0.0.1:8080/maps/api/geocode/json?"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first launcher match is used; with no match get(0) throws and the walk never starts.
        Intent intent = launch.setClassName(launch.getPackage(), launchers.get(0).activityInfo.name);
        // The limit of six ends the walk even when every screen keeps starting another.
        for (int screen = 1; intent != null && screen <= 6; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            File shot = screenshot(activity, screen);
            System.out.println("Screen " + screen + ": " + type.getSimpleName() + " (" + shot + ")");
            VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
            if (video != null && shadowOf(video).getOnCompletionListener() != null) {
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
            intent = null;
            // Polls every 20 ms for up to five seconds of wall time, idling the main looper each
            // round so posted callbacks and server answers can start the next activity;
            // getNextStartedActivity removes the intent it returns.
            for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static File screenshot(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a decor view that was never laid out
        // has, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file goes under target, named by screen number and class, as
        // screen-1-SplashActivity.png; FileOutputStream throws if target does not exist.
        File file = new File("target", "screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Depth-first search in pre-order: the view itself is tested before its children, the first
     * match is returned, and null comes back when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
