/*
 * Base class for the Robolectric tests. Before each test it starts a fresh backend, points API_URL
 * at it, resets the ad settings and the counters in Constant, and saves user id u1 in the session
 * preferences. server() queries the backend directly through answer(), without HTTP, so tests can
 * check what it holds. waitFor runs the main looper until app state catches up.
 */
package com.cysatra.quiztopia

import android.os.Looper.getMainLooper
import backend.BackendServer
import com.cysatra.quiztopia.helper.Session
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Each test: the backend stand-in on a free port of this machine, and user u1 signed in.
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: BackendServer

    @Before
    fun start() {
        // Port 0 lets the system pick the port; port() reports which one was chosen.
        backend = BackendServer(0)
        Constant.API_URL = "http://localhost:${backend.port()}/"
        Constant.ADS_TYPE = "1"
        Constant.ADMOB_REWARDS_ADS = "admob-rewarded"
        // Constant is one object for the whole process, so values changed by one test would
        // otherwise carry into the next.
        Constant.SPIN_COUNT = 0
        Constant.TOTAL_COINS = 0
        RuntimeEnvironment.getApplication().getSharedPreferences(Session.PREFS, 0).edit().putString("userId", "u1").commit()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Sends the same params the app sends: the user id, the action key set to "1", and any extras.
     * For a new user, server("get_user_coins") gives {"error":false,"data":0}.
     */
    fun server(action: String, vararg more: Pair<String, String>) =
        JSONObject(backend.answer(mapOf("user_id" to "u1", action to "1", *more)))

    fun serverCoins() = server(Constant.GET_USER_COINS).getInt("data")

    fun transactions() = server(Constant.GET_TRANSACTIONS).getJSONArray("data")

    // Volley's answers arrive on the main looper: idle it until the condition holds.
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            // Fails after five seconds instead of hanging the test.
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
