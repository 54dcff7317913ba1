/* Stand-in for the BoomMenu library (no registry here serves it): written from the app's calls only. */
package com.nightonke.boommenu;

import android.content.res.Resources;

public class Util {
    private static final Util INSTANCE = new Util();

    public static Util getInstance() {
        return INSTANCE;
    }

    public int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
