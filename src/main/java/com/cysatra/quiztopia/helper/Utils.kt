package com.cysatra.quiztopia.helper

import android.app.Activity
import com.cysatra.quiztopia.Constant
import com.cysatra.quiztopia.vollyConfigs.ApiConfig
import org.json.JSONObject

object Utils {
    // Adds the coins (a negative value spends) to the user's total on the server, which records the
    // transaction; TOTAL_COINS takes the total that the server answers. A refused value changes nothing.
    fun AddCoins(activity: Activity?, coins: String, title: String, type: String, status: String) {
        val parameters = hashMapOf(
            Constant.SET_USER_COINS to Constant.GET_DATA_KEY,
            Constant.userId to Session.getUserData("userId", activity!!),
            Constant.COINS to coins,
            Constant.TITLE to title,
            Constant.TYPE to type,
            Constant.STATUS to status
        )
        ApiConfig.RequestToVolley({ result: Boolean, response: String ->
            if (result) Constant.TOTAL_COINS = JSONObject(response).optInt(Constant.DATA, Constant.TOTAL_COINS)
        }, parameters, activity)
    }
}
