/*
 * Provides the same Glide loaders as extension functions on ImageView, called as
 * imageView.loadUrl(url) rather than ImageUtils.loadUrl(view, url). The file annotation keeps
 * ImageUtilsKt as the Java facade class name instead of the default derived from this file name.
 * Every loader requests a 0.1 thumbnail and takes its options from requestOptions or
 * circleRequestOptions, with icon_default as the default for placeholder, error and fallback. The
 * receiver type is nullable, but it is asserted with !!, so calling any loader on a null ImageView
 * throws NullPointerException before Glide is reached.
 */
@file:JvmName("ImageUtilsKt")

package com.cylerio.baselib.utils

import android.net.Uri
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.base.R
import java.io.File

/**
 * 扩展函数版图片加载
 */

fun ImageView?.loadUrl(url: String, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
    Glide.with(this!!.context)
            .load(url)
            .thumbnail(0.1f)
            .apply(requestOptions(placeholderRes, errorRes, fallbackRes))
            .into(this)
}

fun ImageView?.loadURI(url: Uri, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
    Glide.with(this!!.context)
            .load(url)
            .thumbnail(0.1f)
            .apply(requestOptions(placeholderRes, errorRes, fallbackRes))
            .into(this)
}

fun ImageView?.loadFile(file: File, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
    Glide.with(this!!.context)
            .load(file)
            .thumbnail(0.1f)
            .apply(requestOptions(placeholderRes, errorRes, fallbackRes))
            .into(this)
}

fun ImageView?.loadRes(@DrawableRes resId: Int, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
    Glide.with(this!!.context)
            .load(resId)
            .thumbnail(0.1f)
            .apply(requestOptions(placeholderRes, errorRes, fallbackRes))
            .thumbnail(0.1f)
            .into(this)
}

fun ImageView?.loadCircleUrl(url: String, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
    // Unlike the other extensions, this one uses circleRequestOptions, so the loaded image is
    // circle-cropped.
    Glide.with(this!!.context)
            .load(url)
            .thumbnail(0.1f)
            .apply(circleRequestOptions(placeholderRes, errorRes, fallbackRes))
            .thumbnail(0.1f)
            .into(this)
}

// 圆形头像配置
internal fun circleRequestOptions(@DrawableRes placeholderRes: Int, @DrawableRes errorRes: Int, @DrawableRes fallbackRes: Int): RequestOptions = RequestOptions.circleCropTransform().placeholder(placeholderRes).error(errorRes).fallback(fallbackRes)

// 普通配置
internal fun requestOptions(@DrawableRes placeholderRes: Int, @DrawableRes errorRes: Int, @DrawableRes fallbackRes: Int): RequestOptions = RequestOptions().placeholder(placeholderRes).error(errorRes).fallback(fallbackRes)
