/*
 * Terminates the process with status zero when run; the splash screen posts it.
 */
package com.cylerio.company.activity

internal object ExitRunnable : Runnable {
    override fun run() {
        System.exit(0)
    }
}
