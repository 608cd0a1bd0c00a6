/*
 * Saves one NV21 preview frame from a FaceCollector as a rotated JPEG file. When the collector's
 * resetFlag is set, run first deletes the app's image directory and clears the flag. It then
 * encodes the frame to JPEG at quality 90, decodes that into a Bitmap, rotates it by a front/back
 * camera rule and writes it to the path from FaceCollector.getImageFilePath. Any exception in the
 * whole sequence is printed to stderr and the frame is dropped.
 */
package com.baidu.liantian.detect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.baidu.idl.face.platform.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AuraFrameTask implements Runnable {
        public final FaceCollector outer;
        public final byte[] frameData;

        public AuraFrameTask(FaceCollector outer, byte[] frameData) {
            this.outer = outer;
            this.frameData = frameData;
        }

        @Override
        public void run() {
            try {
                // 清理已保存的图像目录
                if (outer.resetFlag) {
                    String imagePath = null;
                    try {
                        if (outer.context != null) {
                            imagePath = outer.context.getFilesDir() + "/image";
                            File imageFile = new File(imagePath);
                            FileUtils.deleteDir(imageFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FaceCollector.setResetFlag(outer, false);
                }

                Bitmap bitmap = null;
                // The YuvImage and the JPEG rect both use previewRect's height as the image width
                // and its width as the image height.
                YuvImage image = new YuvImage(frameData, ImageFormat.NV21, outer.previewRect.height(), outer.previewRect.width(), null);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, outer.previewRect.height(), outer.previewRect
                        .width()), 90, os);

                byte[] tmp = os.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
                os.close();

                // Front camera uses 360 - orientation and back camera 180 - orientation; with
                // orientation 90 that gives 270 and 90.
                int rotate;
                if (!outer.mConfig.isOpenBackCamera()) {
                    rotate = 360 - outer.orientation;
                } else {
                    rotate = 180 - outer.orientation;
                }

                Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(rotate, bitmap);
                String imagePath = FaceCollector.getImageFilePath(outer);
                // A null path, for example when the collector has no context, ends the task
                // without writing a file.
                if (imagePath == null) {
                    return;
                }

                File mImageFile = new File(imagePath);
                BitmapUtils.saveBitmap(mImageFile, rotatedBitmap);
                // The rotated bitmap is recycled only after saveBitmap has written it.
                rotatedBitmap.recycle();
            } catch (Exception e) {
                System.err.print(e.getMessage());
            }
        }
    }
