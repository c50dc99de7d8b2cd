package com.cylerio.company.activity

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import backend.StandInBackend
import org.junit.Assert.assertEquals

/** A finger pulls [view] (a refresh layout) up past the end of its list, to load more. */
internal fun pullUp(view: View) {
    val time = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 350f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)
            .forEach { (action, y) -> view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0)) }
}

/** The request carries the [expected] form fields (besides the common ones every request carries). */
internal fun assertFields(expected: Map<String, String>, request: StandInBackend.Request) =
        assertEquals(expected, request.fields.filterKeys { it in expected })
