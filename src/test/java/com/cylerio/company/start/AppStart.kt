package com.cylerio.company.start

import android.content.Intent
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README, tools/start.sh), run by name only: the app on Robolectric against the
 * back-end stand-in, from the launcher, or from the activity named by start.activity with the
 * string extras start.extra.NAME=VALUE. Prints the screen's texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = PhoneHost.PHONE)
class AppStart {

    companion object {
        @BeforeClass @JvmStatic
        fun boot() = PhoneHost.boot()
    }

    @Test
    fun start() {
        val host = PhoneHost()
        // Signs in first, so screens that need a user show their content. It does nothing if a
        // user is already signed in.
        host.signIn()
        // With no start.activity property, the name is empty and the launcher is used.
        val name = System.getProperty("start.activity").orEmpty()
        val screen = if (name.isEmpty()) host.launch() else {
            val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Every property start.extra.NAME becomes the string extra NAME. Extras can only be
            // strings here, so an activity that reads an int extra gets its default.
            System.getProperties().stringPropertyNames().filter { it.startsWith("start.extra.") }
                    .forEach { intent.putExtra(it.removePrefix("start.extra."), System.getProperty(it)) }
            host.start(intent)
        }
        println("screen: ${screen.javaClass.name}")
        host.screenTexts(screen).forEach { println("  $it") }
        // The file is named by the activity's simple name, so a later run on the same activity
        // overwrites it.
        println("screenshot: ${host.screenshot(screen, File("target/start/${screen.javaClass.simpleName}.png"))}")
    }
}
