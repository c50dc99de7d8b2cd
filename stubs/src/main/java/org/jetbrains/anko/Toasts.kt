// Stand-in for Anko Commons 0.10.x (org.jetbrains.anko:anko-commons), which no registry here serves.
// Only what the project calls: a short Toast with the message, shown at once.
@file:JvmName("ToastsKt")
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.toast(message: Int): Toast =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
