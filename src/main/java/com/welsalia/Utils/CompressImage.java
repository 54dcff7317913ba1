/*
 * Decodes only the image's size first, then picks a power-of-two sampling step that brings the
 * longer side to at most 1024 pixels. It decodes at that step and writes the result as a JPEG at
 * quality 80 to a new cache file, returning that file's path.
 */
package com.welsalia.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales an image down and writes a JPEG copy of it to the cache folder.
 */
public class CompressImage {

    private static final int MAX_SIDE = 1024;
    private final Context context;

    public CompressImage(Context context) {
        this.context = context;
    }

    public String compressImage(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: a 4000 by 3000 image gives 4000, then 2000, then 1000 at step 4, so it decodes
        // at 1000 by 750. An unreadable file reports negative bounds and leaves the step at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }
}
