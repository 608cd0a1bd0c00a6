// Stand-in for uCrop's UCrop (com.yalantis.ucrop, the PictureSelector fork; not served by Maven
// Central). There is no crop screen: start() loads the source through the image engine, cuts the
// largest centred piece of the options' aspect ratio, writes it as JPEG to the destination and
// hands the result to the fragment's onActivityResult under the keys the crop screen answers with.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {

    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_OUTPUT_OFFSET_X = "com.yalantis.ucrop.OffsetX";
    public static final String EXTRA_OUTPUT_OFFSET_Y = "com.yalantis.ucrop.OffsetY";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final int RESULT_ERROR = 96;

    /** The largest side a loaded source may have. */
    private static final int MAX_SIZE = 2048;

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();
    private UCropImageEngine engine;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /** dataSource lists the paths of a multi-crop; this stand-in crops the source alone. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public UCrop setImageEngine(UCropImageEngine engine) {
        this.engine = engine;
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        if (engine == null) {
            deliver(fragment, requestCode, RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, new IllegalStateException("no image engine")));
            return;
        }
        engine.loadImage(context, source, MAX_SIZE, MAX_SIZE, bitmap -> {
            if (bitmap == null) {
                deliver(fragment, requestCode, RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, new IllegalArgumentException("cannot load " + source)));
                return;
            }
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The real crop screen lets the user move and scale the frame, but here the cut is
                // fixed: a 2000x1500 load with ratio 1:1 keeps width 1500, so x is 250 and y is 0.
                if (options.ratioX > 0 && options.ratioY > 0) {
                    float ratio = options.ratioX / options.ratioY;
                    if (width > height * ratio) {
                        width = Math.round(height * ratio);
                    } else {
                        height = Math.round(width / ratio);
                    }
                }
                int x = (bitmap.getWidth() - width) / 2;
                int y = (bitmap.getHeight() - height) / 2;
                Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, width, height);
                Uri output = destination;
                if (output == null && options.outputDir != null) {
                    output = Uri.fromFile(new File(options.outputDir, "CROP_" + System.currentTimeMillis() + ".jpg"));
                }
                try (OutputStream out = "file".equals(output.getScheme())
                        ? new FileOutputStream(output.getPath())
                        : context.getContentResolver().openOutputStream(output)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                Intent data = new Intent()
                        .putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .putExtra(EXTRA_OUTPUT_URI, output)
                        .putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) width / height)
                        .putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, width)
                        .putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, height)
                        .putExtra(EXTRA_OUTPUT_OFFSET_X, x)
                        .putExtra(EXTRA_OUTPUT_OFFSET_Y, y);
                deliver(fragment, requestCode, Activity.RESULT_OK, data);
            } catch (Exception e) {
                deliver(fragment, requestCode, RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
            }
        });
    }

    /** Answers on the main thread, as a finished crop screen would. */
    @SuppressWarnings("deprecation")
    private static void deliver(Fragment fragment, int requestCode, int resultCode, Intent data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The result goes straight to this fragment instance and is dropped once the fragment
            // is no longer added, whereas the real start opens the crop activity with
            // fragment.startActivityForResult and the framework returns the result.
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /** The crop settings; only the ratio and the output folder change what this stand-in writes. */
    public static class Options {

        private float ratioX;
        private float ratioY;
        private String outputDir;
        private boolean freeStyle;
        private boolean showGrid;
        private boolean circleDimmed;
        private boolean showFrame;
        private boolean dragSmoothToCenter;
        private boolean forbidGifWebp;
        private boolean forbidSkipMultiple;
        private float maxScale;
        private boolean darkStatusBar;
        private int statusBarColor;
        private int toolbarColor;
        private int toolbarWidgetColor;

        public void withAspectRatio(float x, float y) {
            ratioX = x;
            ratioY = y;
        }

        public void setCropOutputPathDir(String dir) {
            outputDir = dir;
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            freeStyle = enabled;
        }

        public void setShowCropGrid(boolean show) {
            showGrid = show;
        }

        public void setCircleDimmedLayer(boolean circle) {
            circleDimmed = circle;
        }

        public void setShowCropFrame(boolean show) {
            showFrame = show;
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            dragSmoothToCenter = smooth;
        }

        public void isForbidCropGifWebp(boolean forbid) {
            forbidGifWebp = forbid;
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            forbidSkipMultiple = forbid;
        }

        public void setMaxScaleMultiplier(float multiplier) {
            maxScale = multiplier;
        }

        public void isDarkStatusBarBlack(boolean dark) {
            darkStatusBar = dark;
        }

        public void setStatusBarColor(int color) {
            statusBarColor = color;
        }

        public void setToolbarColor(int color) {
            toolbarColor = color;
        }

        public void setToolbarWidgetColor(int color) {
            toolbarWidgetColor = color;
        }
    }
}
