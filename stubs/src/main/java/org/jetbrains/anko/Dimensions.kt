// Stand-in for Anko Commons 0.10.x (org.jetbrains.anko:anko-commons), which no registry here serves.
// Only what the project calls: dp to pixels with the screen density.
@file:JvmName("DimensionsKt")
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
