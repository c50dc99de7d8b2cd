// Stand-in for Anko support-v4 Commons 0.10.x (org.jetbrains.anko:anko-support-v4-commons), which no
// registry here serves. Only what the project calls: toast, startActivity and dip from a support Fragment,
// through the activity it is attached to.
@file:JvmName("SupportContextUtilsKt")
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.Toast
import org.jetbrains.anko.dip as contextDip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.toast as contextToast

fun Fragment.toast(message: CharSequence): Toast = requireActivity().contextToast(message)

fun Fragment.toast(message: Int): Toast = requireActivity().contextToast(message)

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

fun Fragment.dip(value: Int): Int = requireActivity().contextDip(value)
