/*
 * A plain ImageView subclass with the three standard constructors, so layouts can inflate it by
 * class name and code can create it directly.
 */
package com.welsalia.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The full-screen image of the view_image dialog; PhotoViewAttacher gives it its zoom.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
