// Stand-in for Anko Commons 0.10.x (org.jetbrains.anko:anko-commons), which no registry here serves.
// Only what the project calls: a typed findViewById and the view properties textColor,
// backgroundResource and backgroundDrawable.
@file:JvmName("ViewsKt")
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

/** Only set: a view does not keep the id of its background resource. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("'backgroundResource' property does not have a getter")
    set(v) = setBackgroundResource(v)

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) {
        background = v
    }
