package com.cysatra.quiztopia

object Constant {
    // The backend (by default the stand-in in stubs/).
    var API_URL = "http://localhost:8080/"

    // Ad unit ids; an empty one fails to load.
    var ADMOB_REWARDS_ADS = "admob-rewarded"
    var FB_REWARDS_ADS = "fb-rewarded"
    var FB_BANNER_ADS = "fb-banner"
    var UNITY_REWARDS_ADS = "unity-rewarded"

    // "1" Google's ads, "2" Facebook's, anything else Unity's.
    var ADS_TYPE = "1"
    var MAX_SPIN_COUNT: String? = "5"

    // As the server last answered them.
    var SPIN_COUNT = 0
    var TOTAL_COINS = 0

    // A spin's price in coins.
    const val SPIN_COINS = 10
    const val MORE_SPIN_COINS = SPIN_COINS

    // The backend's keys; an action's key is sent with GET_DATA_KEY.
    const val GET_DATA_KEY = "1"
    const val UPDATE_SPIN_COUNT = "update_spin_count"
    const val SET_USER_COINS = "set_user_coins"
    const val GET_USER_COINS = "get_user_coins"
    const val GET_TRANSACTIONS = "get_transactions"
    const val userId = "user_id"
    const val COINS = "coins"
    const val TITLE = "title"
    const val TYPE = "type"
    const val STATUS = "status"
    const val DATE = "date"
    const val DATA = "data"
}
