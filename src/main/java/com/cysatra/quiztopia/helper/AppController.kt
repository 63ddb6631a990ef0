package com.cysatra.quiztopia.helper

import android.app.Application
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache

class AppController : Application() {
    // One network thread: the backend gets and answers the coins requests in the order they were sent.
    val requestQueue by lazy { RequestQueue(NoCache(), BasicNetwork(HurlStack()), 1).apply { start() } }

    companion object {
        val TAG: String = AppController::class.java.simpleName
    }
}
