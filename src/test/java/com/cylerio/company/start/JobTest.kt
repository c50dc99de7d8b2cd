package com.cylerio.company.start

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

    companion object {
        @BeforeClass @JvmStatic
        fun boot() = PhoneHost.boot()
    }

    protected lateinit var host: PhoneHost

    @Before
    fun phone() {
        host = PhoneHost()
        PhoneHost.backend.reset()
        if (signedIn) host.signIn()
        PhoneHost.backend.reset()
    }
}
