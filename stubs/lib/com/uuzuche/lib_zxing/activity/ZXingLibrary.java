// Stand-in for ZXingLibrary of the uuzuche zxing library (lib_zxing, not served): initDisplayOpinion
// reads the screen density and size the scanner's viewfinder is laid out by.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    public static float density;
    public static int widthPixels;
    public static int heightPixels;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
    }
}
