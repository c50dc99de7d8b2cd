// Stand-in for Anko Commons 0.10.x (org.jetbrains.anko:anko-commons), which no registry here serves.
// Only what the project calls: append a text that carries the given spans.
@file:JvmName("SpansKt")
package org.jetbrains.anko

import android.text.SpannableStringBuilder
import android.text.Spanned

fun SpannableStringBuilder.append(text: CharSequence, vararg spans: Any) {
    val start = length
    append(text)
    for (span in spans) {
        setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
