package com.cylerio.company.start

import android.app.Activity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A job test: the app on its phone (PhoneHost) against the back-end stand-in, the sample shop signed in
 * (unless [signedIn] is false), the stand-in's record and answers of earlier tests forgotten. All job tests
 * share this configuration, so they run in one Robolectric sandbox with one stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = PhoneHost.PHONE)
abstract class JobTest(private val signedIn: Boolean = true) {

    /**
     * Runs before the application is created, so App finds a default uncaught-exception handler to
     * wrap.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun boot() = PhoneHost.boot()
    }

    protected lateinit var host: PhoneHost

    @Before
    fun phone() {
        host = PhoneHost()
        // Clears answers set by earlier tests, so the sign-in gets the data-file answers.
        PhoneHost.backend.reset()
        if (signedIn) host.signIn()
        // Reset again after the sign-in, so that sent() in a test sees only that test's own
        // requests.
        PhoneHost.backend.reset()
    }

    @After
    fun putAway() = host.close()

    /** Asserts that the screen of [activity] (with a dialog over it) shows each of [wanted]: a shown text holds it. */
    protected fun assertShows(activity: Activity, vararg wanted: String) = assertShows(host.screenTexts(activity), *wanted)

    protected fun assertShows(texts: List<String>, vararg wanted: String) =
            wanted.forEach { w -> assertTrue("$w in $texts", texts.any { w in it }) }
}
