/*
 * Checks the wallet screen. It verifies the screen's title, its two tabs and the banner, that the
 * banner is gone after destroy, that a destroyed activity can be collected, and that both pages
 * show what the backend holds.
 */
package com.cysatra.quiztopia

import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.cysatra.quiztopia.earning.EarningActivity
import com.cysatra.quiztopia.earning.EarningFragment
import com.cysatra.quiztopia.earning.TransactionFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import java.lang.ref.WeakReference

class EarningActivityTest : AppTest() {
    /**
     * Finds the fragment of the given class among those held by the activity's fragment manager
     * and returns its root view.
     */
    private fun page(activity: EarningActivity, type: Class<*>) =
        activity.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()

    @Test
    fun opensWithTabsAndBanner() {
        val controller = buildActivity(EarningActivity::class.java).setup()
        val activity = controller.get()
        assertEquals("Wallet", activity.supportActionBar!!.title)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("My Earning", "Transaction"), (0..1).map { tabs.getTabAt(it)!!.text })
        val banner = activity.findViewById<ViewGroup>(R.id.banner_container)
        assertEquals("Ad", (banner.getChildAt(0) as TextView).text)
        controller.destroy()
        // After destroy the banner container must be empty.
        assertEquals(0, banner.childCount)
    }

    @Test
    fun destroyedWalletIsReleased() {
        // Only a weak reference is kept, so the activity can be collected. waitFor keeps asking
        // for garbage collection until the reference clears, and fails after five seconds if
        // something still holds the activity.
        val wallet = WeakReference(buildActivity(EarningActivity::class.java).setup().destroy().get())
        waitFor { System.gc(); wallet.get() == null }
    }

    @Test
    fun walletShowsServerCoinsAndTransactions() {
        // 30 in and 10 out: the total becomes 20, and two transactions are recorded with the spend
        // second.
        server(Constant.SET_USER_COINS, "coins" to "30", "title" to "Get Luckywheel Coins")
        server(Constant.SET_USER_COINS, "coins" to "-10", "title" to "SpinWheel use")
        val activity = buildActivity(EarningActivity::class.java).setup().get()
        val coins = page(activity, EarningFragment::class.java) as TextView
        val list = page(activity, TransactionFragment::class.java) as ListView
        // Each page sends its own request, so the test waits until both answers have landed.
        waitFor { coins.text == "20 Coins" && list.adapter?.count == 2 }
        // Item 1 is the second transaction; its line is the title, three spaces, the coins and
        // then a newline before the date.
        assertTrue((list.adapter.getItem(1) as String).startsWith("SpinWheel use   -10\n"))
    }
}
