package com.cylerio.company.start

import android.view.View
import com.cylerio.company.MainActivity
import com.cylerio.company.R
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start as README gives it: launcher, sign-in of the sample shop, MainActivity's tabs. */
class AppStartTest : JobTest() {

    @Test
    fun launcherOpensMainActivityWithItsFourTabsFilledFromTheBackEnd() {
        val main = host.launch() as MainActivity
        // Clicks the tabs in this order and reads each tab's texts after its data has loaded. The
        // index of a tab matches the list of expected texts below.
        val tabs = listOf(R.id.rl_home, R.id.rl_order, R.id.rl_cheats, R.id.rl_my).map { tab ->
            main.findViewById<View>(tab).performClick()
            host.settle(main)
            host.screenTexts(main)
        }
        // one item of each tab's test data (src/test/resources/backend-data)
        listOf("Order service rules updated for December", "Mrs. Zhang", "How to win a homeowner at the first visit", "Li Ming")
                .forEachIndexed { tab, text -> assertTrue("tab $tab: ${tabs[tab]}", tabs[tab].any { text in it }) }
    }
}
