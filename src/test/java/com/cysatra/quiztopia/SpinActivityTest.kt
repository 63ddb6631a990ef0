/*
 * Drives the spin screen against the backend. It covers a spin paid for by each of the three
 * rewarded ad kinds, a spin bought with coins once the daily count is used up, and the dialog
 * shown when no ad loads. It also checks that the backend refuses a coin amount that is not a
 * number and that the cached total stays the same.
 */
package com.cysatra.quiztopia

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import com.cysatra.quiztopia.helper.Utils
import com.cysatra.quiztopia.spin.LuckyWheelView
import com.cysatra.quiztopia.spin.SpinActivity
import com.cysatra.quiztopia.vollyConfigs.ApiConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.roundToInt

class SpinActivityTest : AppTest() {
    private fun open() = buildActivity(SpinActivity::class.java).setup().get()

    // Lets the wheel stop, then waits until the server's count and coins, and the app's, show the spin.
    private fun assertSpun(activity: SpinActivity, spins: Int, coinsBefore: Int) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4))
        val wheel = activity.findViewById<LuckyWheelView>(R.id.wheel)
        // At least seven full turns shows that a spin actually ran.
        assertTrue(wheel.rotation >= 7 * 360f)
        // Turns the final angle back into the slice under the pointer, for ten 36° slices. For
        // example, 3132 % 360 = 252 and (360 - 252) / 36 = 3, so slice 3 ("30"). The last % 10
        // maps an angle rounding up to 10 back to slice 0.
        val slice = ((360 - wheel.rotation % 360) % 360 / 36).roundToInt() % 10
        // Labels that are not numbers, such as "No Luck!", pay nothing.
        val coins = coinsBefore + (wheel.data[slice].topText!!.toIntOrNull() ?: 0)
        // Three values must agree: the app's spin count, the backend's total and the app's cached
        // total.
        waitFor { Constant.SPIN_COUNT == spins && serverCoins() == coins && Constant.TOTAL_COINS == coins }
    }

    private fun click(activity: SpinActivity) = activity.findViewById<View>(R.id.rotate).performClick()

    /**
     * Takes the latest dialog and checks its title.
     */
    private fun dialog(title: String) = ShadowDialog.getLatestDialog().also {
        assertEquals(title, it.findViewById<TextView>(R.id.title).text)
    }

    @Test
    fun opensWithWheelAndBullet() {
        val activity = open()
        assertEquals("Spin Wheel", activity.supportActionBar!!.title)
        assertEquals("●  You will get daily 5 spinwheel", activity.tvBulletmessage.text)
        val wheel = activity.findViewById<LuckyWheelView>(R.id.wheel)
        // Ten labels means ten slices of 36°, the count that assertSpun relies on.
        assertEquals(listOf("No Luck!", "10", "20", "30", "oops!", "40", "50", "70", "Lose!", "100"), wheel.data.map { it.topText })
        activity.onSupportNavigateUp()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun googleAdSpinCountsAndPays() {
        val activity = open()
        click(activity)
        assertSpun(activity, 1, 0)
    }

    @Test
    fun facebookAndUnityAdsSpinToo() {
        // One spin per ad type. The backend's count keeps rising over the loop, and coinsBefore is
        // read right after the click, before any answer is delivered, so it is the total the
        // previous spin left.
        listOf("2", "3").forEachIndexed { i, type ->
            Constant.ADS_TYPE = type
            val activity = open()
            click(activity)
            assertSpun(activity, i + 1, Constant.TOTAL_COINS)
        }
    }

    @Test
    fun noAdOffersCoinsOrReload() {
        // With an empty ad unit id no Google ad loads, and the test expects the Reward Ads dialog
        // instead.
        Constant.ADMOB_REWARDS_ADS = ""
        val activity = open()
        click(activity)
        val dialog = dialog("Reward Ads")
        // With 0 coins, buying a spin is refused with a toast and leaves no transaction.
        dialog.findViewById<View>(R.id.btnYes).performClick()
        assertEquals("You do not have enough coins. A spin needs 10 Coins.", ShadowToast.getTextOfLatestToast())
        assertEquals(0, Constant.TOTAL_COINS)
        // The id is restored before OK so that a fresh load can succeed; the test then expects the
        // dialog closed and GoogleRewards set.
        Constant.ADMOB_REWARDS_ADS = "admob-rewarded"
        dialog.findViewById<View>(R.id.ok).performClick()
        assertFalse(dialog.isShowing)
        assertNotNull(activity.GoogleRewards)
        assertEquals(0, transactions().length())
    }

    @Test
    fun dailyLimitSpendsCoinsForSpin() {
        // Five counted spins reaches MAX_SPIN_COUNT, which is "5".
        Constant.SPIN_COUNT = 5
        val activity = open()
        Utils.AddCoins(activity, "50", "Quiz", "Quiz", "0")
        waitFor { Constant.TOTAL_COINS == 50 }
        click(activity)
        dialog("Daily Limit Reached").findViewById<View>(R.id.btnYes).performClick()
        // The count stays at 5, and the total goes from 50 to 40 before the prize. Transaction 0
        // is the Quiz 50 and transaction 1 is the -10 spend.
        assertSpun(activity, 5, 40)
        assertEquals(-10, transactions().getJSONObject(1).getInt("coins"))
    }

    @Test
    fun refusedCoinsLeaveTotalAlone() {
        val activity = open()
        Utils.AddCoins(activity, "20", "Quiz", "Quiz", "0")
        // The backend refuses "Lose!" with an error answer that has no data field, so optInt in
        // AddCoins keeps the old total.
        Utils.AddCoins(activity, "Lose!", "Get Luckywheel Coins", "Luckywheel", "0")
        var answer = ""
        // Sent without user_id, so the backend answers with an error. Answers return in the order
        // sent, so once this one arrives both AddCoins answers have already been delivered.
        ApiConfig.RequestToVolley({ _, response -> answer = response }, mapOf(Constant.SET_USER_COINS to "1", Constant.COINS to "30"), activity)
        waitFor { answer.isNotEmpty() }
        assertTrue(JSONObject(answer).getBoolean("error"))
        assertEquals(20, Constant.TOTAL_COINS)
        // Only the Quiz 20 was recorded.
        assertEquals(1, transactions().length())
    }
}
