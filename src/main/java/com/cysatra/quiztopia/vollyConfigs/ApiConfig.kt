package com.cysatra.quiztopia.vollyConfigs

import android.app.Activity
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.cysatra.quiztopia.Constant
import com.cysatra.quiztopia.helper.AppController

object ApiConfig {
    // POSTs the params to the backend; the callback gets (true, body) or (false, the error).
    fun RequestToVolley(callback: (Boolean, String) -> Unit, params: Map<String, String>, activity: Activity) {
        val request = object : StringRequest(Request.Method.POST, Constant.API_URL,
            { response -> callback(true, response) }, { error -> callback(false, error.toString()) }) {
            override fun getParams() = params
        }
        (activity.application as AppController).requestQueue.add(request)
    }
}
