/*
 * Loads images into an ImageView through Glide from a URL string, Uri, File or drawable resource.
 * Each call builds new RequestOptions whose placeholder, error and fallback drawables all default
 * to icon_default. Glide.with receives the ImageView's context, so the request follows whatever
 * lifecycle Glide derives from that context. loadRes and loadCircleUrl also request a thumbnail,
 * and loadCircleUrl crops the image to a circle.
 */
package com.cylerio.baselib.utils

import android.net.Uri
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.base.R
import java.io.File

/**
 * Created to：图片加载工具
 */
object ImageUtils {

    /**
     * Glide shows the placeholder while loading, the error drawable when the load fails, and the
     * fallback when the model handed to load is null.
     */
    fun loadUrl(imageView: ImageView, url: String, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
        Glide.with(imageView.context)
                .load(url)
                .apply(RequestOptions().placeholder(placeholderRes).error(errorRes).fallback(fallbackRes))
                .into(imageView)
    }

    fun loadURI(imageView: ImageView, url: Uri, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
        Glide.with(imageView.context)
                .load(url)
                .apply(RequestOptions().placeholder(placeholderRes).error(errorRes).fallback(fallbackRes))
                .into(imageView)
    }

    fun loadFile(imageView: ImageView, file: File, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
        Glide.with(imageView.context)
                .load(file)
                .apply(RequestOptions().placeholder(placeholderRes).error(errorRes).fallback(fallbackRes))
                .into(imageView)
    }

    fun loadRes(imageView: ImageView, @DrawableRes resId: Int, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
        // thumbnail(0.1f) loads the same source at one tenth of the target size and shows it until
        // the full image arrives.
        Glide.with(imageView.context)
                .load(resId)
                .apply(RequestOptions().placeholder(placeholderRes).error(errorRes).fallback(fallbackRes))
                .thumbnail(0.1f)
                .into(imageView)
    }

    fun loadCircleUrl(imageView: ImageView, url: String, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
        Glide.with(imageView.context)
                .load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholderRes).error(errorRes).fallback(fallbackRes))
                .thumbnail(0.1f)
                .into(imageView)
    }

}
