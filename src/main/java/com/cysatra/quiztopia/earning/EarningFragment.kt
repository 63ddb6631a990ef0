/*
 * Shows the user's coin total in one text view. It sends a get-coins request for the user id saved
 * in the session and, when a successful answer arrives, writes its data value followed by "
 * Coins".
 */
package com.cysatra.quiztopia.earning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cysatra.quiztopia.Constant
import com.cysatra.quiztopia.R
import com.cysatra.quiztopia.helper.Session
import com.cysatra.quiztopia.vollyConfigs.ApiConfig
import org.json.JSONObject

// "My Earning": the user's total coins, as the server holds them.
class EarningFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires the layout's root to be a TextView. That same view is returned below
        // at once and filled in later by the callback.
        val txtCoins = inflater.inflate(R.layout.fragment_earning, container, false) as TextView
        val parameters = hashMapOf(
            Constant.GET_USER_COINS to Constant.GET_DATA_KEY,
            Constant.userId to Session.getUserData("userId", requireActivity())
        )
        // A failed request leaves the text as the layout set it. optInt gives 0 when data is
        // missing or not a number, so such an answer shows "0 Coins".
        ApiConfig.RequestToVolley({ result: Boolean, response: String ->
            if (result) txtCoins.text = "${JSONObject(response).optInt(Constant.DATA)} Coins"
        }, parameters, requireActivity())
        return txtCoins
    }
}
