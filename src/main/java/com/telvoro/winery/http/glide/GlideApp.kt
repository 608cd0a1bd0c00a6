/*
 * Thin static facade: each with overload and get forwards straight to the matching Glide call.
 * JvmStatic lets Java callers write GlideApp.with without going through INSTANCE.
 */
package com.telvoro.winery.http.glide

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 *  图片加载入口：交给 Glide
 */
object GlideApp {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    fun get(context: Context): Glide = Glide.get(context)
}
