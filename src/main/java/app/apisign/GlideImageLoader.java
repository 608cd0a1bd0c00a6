/*
 * Image engine for the picture selector library's ImageEngine interface, loading images with
 * Glide. A single shared instance is created on the first getInstance call, with a check outside
 * and inside a lock on the class. Each of the four loading methods first drops requests whose
 * context ActivityCompatHelper.assertValidRequest rejects. They then differ in sizing: a plain
 * load into the view, a rounded 180-pixel album cover, a 200-pixel center-cropped grid tile, or a
 * bitmap of caller-given size. pauseRequests and resumeRequests pause and resume the Glide
 * requests tied to the context.
 */
package app.apisign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import com.telvoro.winery.R;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GlideImageLoader
        implements ImageEngine {

    @Nullable
    public static GlideImageLoader instance;

    @NotNull
    public final static Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @Nullable
        public final GlideImageLoader getInstance() {
            // The second check inside the lock stops two threads that both saw null from creating
            // two instances.
            if (peekInstance() == null) {
                synchronized (GlideImageLoader.class) {
                    if (peekInstance() == null) {
                        GlideImageLoader.setInstance(new GlideImageLoader(null));
                    }
                }
            }
            return peekInstance();
        }
    }

    /**
     * Reads the shared field directly without creating it, so it returns null until getInstance
     * runs.
     */
    public static final GlideImageLoader peekInstance() {
        return instance;
    }

    public static final void setInstance(final GlideImageLoader value) {
        instance = value;
    }

    @JvmStatic
    @Nullable
    public static final GlideImageLoader getInstance() {
        return Companion.getInstance();
    }

    public GlideImageLoader() {
    }

    public GlideImageLoader(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Loads url with Glide's default sizing straight into the view.
     */
    @Override
    public void loadImage(@NotNull Context context, @NotNull String str, @NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // Nothing is loaded when ActivityCompatHelper.assertValidRequest rejects the context.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(str).into(imageView);
    }

    @Override
    public void pauseRequests(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Pauses the requests of the Glide RequestManager bound to this context until
        // resumeRequests is called.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadAlbumCover(@NotNull Context context, @NotNull String str, @NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Center crop runs before the 8-pixel rounded corners so the corners land on the final
        // square. sizeMultiplier(0.5f) halves the 180 by 180 target, so about 90 by 90 pixels are
        // decoded.
        Glide.with(context).asBitmap().load(str).override(180, 180).sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8)).placeholder(R.drawable.ps_image_placeholder).into(imageView);
    }

    @SuppressWarnings("all")
    @Override
    public void loadImage(@Nullable Context context, @Nullable ImageView imageView, @Nullable String str, int width, int height) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // A custom target sets the bitmap by hand. Failed and cleared loads do nothing, so the
        // view keeps what it showed, and with a null imageView the bitmap is dropped.
        Glide.with(context).asBitmap().override(width, height).load(str).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
            }

            @Override
            public void onResourceReady(@NotNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                Intrinsics.checkNotNullParameter(bitmap, "resource");
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
            }
        });
    }

    @Override
    public void loadGridImage(@NotNull Context context, @NotNull String str, @NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid tiles are decoded at 200 by 200 and center-cropped, with the placeholder shown
        // until the load completes.
        Glide.with(context).load(str).override(200, 200).centerCrop()
                .placeholder(R.drawable.ps_image_placeholder).into(imageView);
    }
}
