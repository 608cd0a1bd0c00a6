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

public class FrameSaveTask implements Runnable {
    public final FaceDetectController owner;
    public final byte[] frameData;

    public FrameSaveTask(FaceDetectController owner, byte[] data) {
        this.owner = owner;
        this.frameData = data;
    }

    @Override
    public void run() {
        try {
            // Clears previously saved images once when requested by the controller.
            if (this.owner.resetFlag) {
                try {
                    if (this.owner.context != null) {
                        String imageDir = this.owner.context.getFilesDir() + "/image";
                        FileUtils.deleteDir(new File(imageDir));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FaceDetectController.setResetFlag(this.owner, false);
            }

            // Width and height come from the preview rect's height and width in that order; the
            // compress rect uses the same order and must match.
            YuvImage image = new YuvImage(this.frameData, ImageFormat.NV21,
                    this.owner.previewRect.height(), this.owner.previewRect.width(), null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, this.owner.previewRect.height(), this.owner.previewRect.width()), 90, stream);
            Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            stream.close();

            // Rotation is 180 minus the preview degree for the back camera and 360 minus it
            // otherwise, e.g. a front camera at 90 gives 270.
            int degrees = this.owner.config.isOpenBackCamera() ? 180 : 360;
            degrees -= this.owner.rotation;
            Bitmap rotated = BitmapUtils.rotateBitmap(degrees, bitmap);

            String filePath = FaceDetectController.buildImagePath(this.owner);
            // With no save path the image is dropped; any exception in this task is printed and
            // the frame is not saved.
            if (filePath == null) return;
            BitmapUtils.saveBitmap(new File(filePath), rotated);
            rotated.recycle();
        } catch (Exception e) {
            System.err.print(e.getMessage());
        }
    }
}
