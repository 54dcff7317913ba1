/* Stand-in for the MaterialCamera library (no registry here serves it): written from the app's calls only. */
package com.afollestad.materialcamera;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

/** Hands the capture on to the platform's video camera, started for result from the activity; the result holds the recorded file's Uri. */
public class MaterialCamera {
    private final Activity activity;
    private float countdownMinutes;

    public MaterialCamera(Activity activity) {
        this.activity = activity;
    }

    public MaterialCamera saveDir(File saveDir) {
        return this;
    }

    public MaterialCamera showPortraitWarning(boolean show) {
        return this;
    }

    public MaterialCamera allowRetry(boolean allow) {
        return this;
    }

    public MaterialCamera defaultToFrontFacing(boolean front) {
        return this;
    }

    public MaterialCamera labelConfirm(int label) {
        return this;
    }

    public MaterialCamera countdownMinutes(float minutes) {
        countdownMinutes = minutes;
        return this;
    }

    public void start(int requestCode) {
        // This stub hands capture to the platform's video capture intent, whereas MaterialCamera
        // opens its own camera activity; saveDir and the other options are ignored here.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (countdownMinutes > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) (countdownMinutes * 60));
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
