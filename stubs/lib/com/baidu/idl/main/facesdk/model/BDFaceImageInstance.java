// Stand-in for the Baidu face SDK (facesdk core, a local AAR from the vendor): one image handed to
// the face detector, held as upright ARGB pixels (NV21 frames are decoded, turned and mirrored).
package com.baidu.idl.main.facesdk.model;

import android.graphics.Bitmap;

public class BDFaceImageInstance {

    private int width;
    private int height;
    private int[] argb;
    private int[] luma;

    /**
     * A camera frame: data in the given layout, width x height as captured, turned clockwise by angle
     * degrees (a multiple of 90) and mirrored left to right when isMirror is 1.
     */
    public BDFaceImageInstance(byte[] data, int width, int height,
                               BDFaceSDKCommon.BDFaceImageType type, float angle, int isMirror) {
        int[] pixels = type == BDFaceSDKCommon.BDFaceImageType.BDFACE_IMAGE_TYPE_YUV_NV21
                ? decodeNv21(data, width, height) : decodeRgba(data, width, height);
        int quarter = ((Math.round(angle / 90f) % 4) + 4) % 4;
        for (int i = 0; i < quarter; i++) {
            pixels = turnClockwise(pixels, width, height);
            int w = width;
            width = height;
            height = w;
        }
        if (isMirror == 1) {
            mirror(pixels, width, height);
        }
        this.width = width;
        this.height = height;
        this.argb = pixels;
    }

    public BDFaceImageInstance(Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
    }

    /** An image made from upright ARGB pixels (a crop of another image). */
    public BDFaceImageInstance(int[] argb, int width, int height) {
        this.width = width;
        this.height = height;
        this.argb = argb;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The pixels, row by row; null once destroyed. */
    public int[] getArgb() {
        return argb;
    }

    /** The brightness (0-255) of each pixel, row by row; null once destroyed. */
    public synchronized int[] getLuma() {
        if (luma == null && argb != null) {
            luma = new int[argb.length];
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                luma[i] = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
            }
        }
        return luma;
    }

    public boolean isDestroyed() {
        return argb == null;
    }

    /** The image as a bitmap, for encoding; null once destroyed. */
    public Bitmap toBitmap() {
        return argb == null ? null : Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Frees the pixels (the SDK's own spelling). */
    public synchronized void destory() {
        argb = null;
        luma = null;
    }

    private static int[] decodeNv21(byte[] data, int width, int height) {
        int[] out = new int[width * height];
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frame + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int lum = data[y * width + x] & 0xff;
                int uv = uvRow + (x & ~1);
                int v = uv < data.length ? (data[uv] & 0xff) - 128 : 0;
                int u = uv + 1 < data.length ? (data[uv + 1] & 0xff) - 128 : 0;
                int r = clamp(lum + (1402 * v) / 1000);
                int g = clamp(lum - (344 * u + 714 * v) / 1000);
                int b = clamp(lum + (1772 * u) / 1000);
                out[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return out;
    }

    private static int[] decodeRgba(byte[] data, int width, int height) {
        int[] out = new int[width * height];
        for (int i = 0; i < out.length && i * 4 + 3 < data.length; i++) {
            int r = data[i * 4] & 0xff;
            int g = data[i * 4 + 1] & 0xff;
            int b = data[i * 4 + 2] & 0xff;
            int a = data[i * 4 + 3] & 0xff;
            out[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        return out;
    }

    private static int[] turnClockwise(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[x * height + (height - 1 - y)] = pixels[y * width + x];
            }
        }
        return out;
    }

    private static void mirror(int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int l = y * width, r = l + width - 1; l < r; l++, r--) {
                int t = pixels[l];
                pixels[l] = pixels[r];
                pixels[r] = t;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
