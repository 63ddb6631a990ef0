package com.cysatra.quiztopia.helper

import android.content.Context

// The signed-in user's data (sign-in itself is not part of this app).
class Session {
    companion object {
        const val PREFS = "user_session"

        fun getUserData(key: String, context: Context): String =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "")!!
    }
}
