/*
 * Lists the user's coin transactions. A get-transactions request goes out for the saved user id.
 * When it succeeds, each element of the answer's data array becomes one text line in the ListView,
 * through a plain ArrayAdapter. Until then, or after a failed request, the list has no adapter and
 * shows nothing.
 */
package com.cysatra.quiztopia.earning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.cysatra.quiztopia.Constant
import com.cysatra.quiztopia.R
import com.cysatra.quiztopia.helper.Session
import com.cysatra.quiztopia.vollyConfigs.ApiConfig
import org.json.JSONArray
import org.json.JSONObject

// "Transaction": the user's coin transactions from the server, one line each (title, coins, date).
class TransactionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.fragment_transaction, container, false) as ListView
        val parameters = hashMapOf(
            Constant.GET_TRANSACTIONS to Constant.GET_DATA_KEY,
            Constant.userId to Session.getUserData("userId", requireActivity())
        )
        ApiConfig.RequestToVolley({ result: Boolean, response: String ->
            if (result) {
                // A missing data array gives an empty list instead of a null.
                val data = JSONObject(response).optJSONArray(Constant.DATA) ?: JSONArray()
                val lines = List(data.length()) {
                    val item = data.getJSONObject(it)
                    // Each element needs title, coins and date, or getString and getInt throw. For
                    // example, {"title":"SpinWheel use","coins":-10,...} becomes "SpinWheel use
                    // -10", with the date on a second line.
                    item.getString(Constant.TITLE) + "   " + item.getInt(Constant.COINS) + "\n" + item.getString(Constant.DATE)
                }
                list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, lines)
            }
        }, parameters, requireActivity())
        return list
    }
}
