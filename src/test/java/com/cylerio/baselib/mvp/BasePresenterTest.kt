/*
 * Runs under Robolectric to check that BasePresenter hands out its view only while its Activity
 * host is alive and not finishing. It also checks that a String host or a null host never gets a
 * view.
 */
package com.cylerio.baselib.mvp

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasePresenterTest {

    private object Screen : IView

    private class Presenter(host: Any?) : BasePresenter<IView>(host, Screen)

    @Test
    fun viewIsHandedOutOnlyWhileTheActivityIsAlive() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val presenter = Presenter(controller.get())
        assertNotNull(presenter.view)

        /**
         * Calling finish() marks the activity as finishing, and that alone makes view become null.
         */
        controller.get().finish()
        assertNull(presenter.view)
    }

    @Test
    fun unknownHostGetsNoView() {
        assertNull(Presenter("not a host").view)
        assertNull(Presenter(null).view)
    }
}
