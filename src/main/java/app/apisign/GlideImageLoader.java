package app.apisign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

import e.e.a.r.r.d.e0;
import e.l.a.a.t.c_2;

import guangdongai.com.R;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GlideImageLoader
        implements e.l.a.a.g.f_2 {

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
            // The second check inside the lock lets only one of several concurrent first calls
            // create the loader.
            if (peekInstance() == null) {
                synchronized (GlideImageLoader.class) {
                    if (peekInstance() == null) {
                        GlideImageLoader.setInstance(new GlideImageLoader(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return peekInstance();
        }
    }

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

    @Override
    public void a(@NotNull Context context, @NotNull String str, @NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // Nothing is loaded when c_2.a rejects the context.
        if (!c_2.a(context)) {
            return;
        }
        Glide.with(context).load(str).into(imageView);
    }

    @Override
    public void b(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Glide.with(context).S();
    }

    @Override
    public void c(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Glide.with(context).U();
    }

    @Override
    public void d(@NotNull Context context, @NotNull String str, @NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        if (!c_2.a(context)) {
            return;
        }
        // The decode is requested at 180×180 with sizeMultiplier 0.5, so about 90×90 pixels are
        // loaded.
        Glide.with(context).asBitmap().load(str).override(180, 180).sizeMultiplier(0.5f)
                .transform(new e.e.a.r.r.d.l_2(), new e0(8)).w0(R.drawable.ps_image_placeholder).into(imageView);
    }

    @SuppressWarnings("all")
    @Override
    public void e(@Nullable Context context, @Nullable ImageView imageView, @Nullable String str, int width, int height) {
        if (!c_2.a(context)) {
            return;
        }
        Glide.with(context).asBitmap().override(width, height).load(str).into(new e.e.a.v.m.e_2<Bitmap>() {
            @Override
            public void k(@Nullable Drawable drawable) {
            }

            @Override
            public void b(@NotNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                Intrinsics.checkNotNullParameter(bitmap, "resource");
            }

            @Override
            public void p(@Nullable Drawable drawable) {
            }
        });
    }

    @Override
    public void f(@NotNull Context context, @NotNull String str, @NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        if (!c_2.a(context)) {
            return;
        }
        // The decode is requested at 200×200 whatever the view's size.
        Glide.with(context).load(str).override(200, 200).i()
                .w0(R.drawable.ps_image_placeholder).into(imageView);
    }
}
