/*
 * Runs a daily lucky-wheel screen where each spin is unlocked by watching an ad or by paying
 * coins, and lands on a random slice whose numeric label is credited as coins. onCreate fills data
 * with ten slices, hands the list to the wheel and preloads a rewarded ad from the network chosen
 * by ADS_TYPE. The Google, Facebook and Unity paths each end in the same spin step: pick an index
 * with getRandomIndex, animate the wheel to it, report the spin through updateSpinCount and credit
 * numeric prizes with Utils.AddCoins. The shared Constant values SPIN_COUNT, MAX_SPIN_COUNT and
 * TOTAL_COINS decide whether an ad spin or a coin dialog is offered, and updateSpinCount writes
 * the server's count back into SPIN_COUNT.
 */
package com.cysatra.quiztopia.spin

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.cysatra.quiztopia.Constant
import com.cysatra.quiztopia.Constant.ADMOB_REWARDS_ADS
import com.cysatra.quiztopia.Constant.ADS_TYPE
import com.cysatra.quiztopia.Constant.FB_REWARDS_ADS
import com.cysatra.quiztopia.Constant.MAX_SPIN_COUNT
import com.cysatra.quiztopia.Constant.MORE_SPIN_COINS
import com.cysatra.quiztopia.Constant.SPIN_COINS
import com.cysatra.quiztopia.Constant.SPIN_COUNT
import com.cysatra.quiztopia.Constant.TOTAL_COINS
import com.cysatra.quiztopia.Constant.UPDATE_SPIN_COUNT
import com.cysatra.quiztopia.Constant.userId
import com.cysatra.quiztopia.R
import com.cysatra.quiztopia.ads.AdUtils
import com.cysatra.quiztopia.helper.AppController
import com.cysatra.quiztopia.helper.Session.Companion.getUserData
import com.cysatra.quiztopia.helper.Utils
import com.cysatra.quiztopia.model.LuckyItem
import com.cysatra.quiztopia.vollyConfigs.ApiConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import org.json.JSONObject
import java.util.HashMap
import java.util.Random


class SpinActivity : AppCompatActivity() {
    /**
     * Wheel view that draws data and animates to a target slice; it is looked up in onCreate and
     * dereferenced with !! in every spin path, so no spin may run before onCreate.
     */
    var luckyWheelView: LuckyWheelView? = null
    /**
     * Tap target that starts a spin; its click handler is set at the end of onCreate.
     */
    private var rotate: RelativeLayout? = null
    var toolbar: Toolbar? = null
    /**
     * Set to this activity in onCreate and passed with !! to dialogs, Volley requests and
     * AddCoins, so those calls rely on onCreate having run first.
     */
    var activity: AppCompatActivity? = null
    /**
     * Slice list in wheel order: the index passed to startLuckyWheelWithTargetIndex is also the
     * index read here to decide the prize, so the two must stay in the same order.
     */
    var data: MutableList<LuckyItem> = ArrayList()
    /**
     * Loaded AdMob rewarded ad, or null when none is ready, when loading failed or once an ad has
     * been shown.
     */
    var GoogleRewards: RewardedAd? = null
    lateinit var tvBulletmessage: TextView

    /**
     * Facebook rewarded ad; FacebookRewardsLoad replaces it with a new instance on each call.
     */
    private var FacebookRewards: RewardedVideoAd? = null

    /**
     * Show callbacks for the Unity path; a failed show falls back to the coin dialog, and only a
     * COMPLETED show grants a spin.
     */
    val showListenerRewards: IUnityAdsShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String
        ) {
            reWardsNotLoad()
            Log.e(
                "UnityAdsExample",
                "Unity Ads failed to show ad for $placementId with error: [$error] $message"
            )
        }

        override fun onUnityAdsShowStart(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: $placementId")
        }

        override fun onUnityAdsShowClick(placementId: String) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: $placementId")
        }

        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState
        ) {
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: $placementId")
            // Skipped or otherwise unfinished views fall through here and give no spin and no
            // count update.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                var index = getRandomIndex()
                println("SpinIndex:=$index")
                if (index == 9) {
                    index = 8
                }
                luckyWheelView!!.startLuckyWheelWithTargetIndex(index)

                updateSpinCount()
                // Only numeric labels are prizes: index 3 gives "30", which parses, so 30 coins
                // are credited; "No Luck!", "oops!" and "Lose!" parse to null and credit nothing.
                if (data[index].topText?.toIntOrNull() != null) {
                    Utils.AddCoins(
                        activity,
                        data[index].topText.toString(),
                        "Get Luckywheel Coins",
                        "Luckywheel",
                        "0"
                    )
                }
            }
        }
    }

    /**
     * Draws from 0 up to data.size - 2; with the ten slices built in onCreate the bound is 9, so
     * the result is 0 to 8 and the last slice, "100", is never chosen. With one or zero slices the
     * bound would be 0 or negative and nextInt would throw IllegalArgumentException.
     */
    private fun getRandomIndex(): Int {
        return Random().nextInt(data.size - 1)
    }

    companion object {
        /**
         * Shared by all instances; GoogleRewardsLoad replaces it with a fresh request on each
         * call.
         */
        var adRequest: AdRequest? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spin)
        toolbar = findViewById(R.id.toolBar)
        tvBulletmessage = findViewById(R.id.txtSpinBullet1)
        // The bullet text shows the daily limit read from Constant.MAX_SPIN_COUNT, the same value
        // the click handler compares against.
        tvBulletmessage.setText("●  You will get daily " + Constant.MAX_SPIN_COUNT + " spinwheel")
        activity = this@SpinActivity
        luckyWheelView = findViewById(R.id.wheel)
        // Ten slices with alternating colors; the numeric labels are the coin prizes and the word
        // labels are losing slices.
        var luckyItem = LuckyItem()
        luckyItem.topText = "No Luck!"
        luckyItem.color = getColor(R.color.spinprimary)
        data.add(luckyItem)
        var luckyItem2 = LuckyItem()
        luckyItem2.topText = "10"
        luckyItem2.color = getColor(R.color.spinsecoundry)
        data.add(luckyItem2)
        var luckyItem3 = LuckyItem()
        luckyItem3.topText = "20"
        luckyItem3.color = getColor(R.color.spinprimary)
        data.add(luckyItem3)
        var luckyItem4 = LuckyItem()
        luckyItem4.topText = "30"
        luckyItem4.color = getColor(R.color.spinsecoundry)
        data.add(luckyItem4)
        var luckyItem5 = LuckyItem()
        luckyItem5.topText = "oops!"
        luckyItem5.color = getColor(R.color.spinprimary)
        data.add(luckyItem5)
        var luckyItem6 = LuckyItem()
        luckyItem6.topText = "40"
        luckyItem6.color = getColor(R.color.spinsecoundry)
        data.add(luckyItem6)
        var luckyItem7 = LuckyItem()
        luckyItem7.topText = "50"
        luckyItem7.color = getColor(R.color.spinprimary)
        data.add(luckyItem7)
        var luckyItem8 = LuckyItem()
        luckyItem8.topText = "70"
        luckyItem8.color = getColor(R.color.spinsecoundry)
        data.add(luckyItem8)
        var luckyItem9 = LuckyItem()
        luckyItem9.topText = "Lose!"
        luckyItem9.color = getColor(R.color.spinprimary)
        data.add(luckyItem9)
        var luckyItem10 = LuckyItem()
        luckyItem10.topText = "100"
        luckyItem10.color = getColor(R.color.spinsecoundry)
        data.add(luckyItem10)
        luckyWheelView!!.data = data
        luckyWheelView!!.setRound(7)
        rotate = findViewById(R.id.rotate)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.title = getString(R.string.spin_wheel)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // Any ADS_TYPE other than "1", including the Unity type, preloads a Facebook ad here.
        if (ADS_TYPE == "1") {
            GoogleRewardsLoad()
        } else {
            FacebookRewardsLoad()
        }
        rotate!!.setOnClickListener {
            println("totalSpin::=" + SPIN_COUNT)
            // Below the daily limit a spin is unlocked by an ad from the configured network; at or
            // above it only the paid-spin dialog is offered. For example, with a limit of "5" and
            // SPIN_COUNT 5 the dialog opens.
            if (SPIN_COUNT < MAX_SPIN_COUNT!!.toInt()) {
                if (ADS_TYPE == "1") {
                    GoogleShowRewards()
                } else if (ADS_TYPE == "2") {
                    FaceBookShowRewards()
                } else {
                    LoadAds(activity!!)
                }
            } else {
                DailyLimitReached()
            }
        }
    }

    /**
     * Tells the server that one more spin was used, then copies the returned count into SPIN_COUNT
     * so the next click is checked against the server's value. When the response has no DATA
     * field, optInt keeps the current SPIN_COUNT; a failed request leaves it unchanged; a response
     * body that is not JSON makes the JSONObject constructor throw.
     */
    fun updateSpinCount() {
        val parameters: MutableMap<String, String> = HashMap()
        parameters[UPDATE_SPIN_COUNT] = Constant.GET_DATA_KEY
        parameters[Constant.userId] = getUserData("userId", activity!!)
        println("ValueGet:PAra::=$parameters")
        ApiConfig.RequestToVolley({ result: Boolean, response: String ->
            println("UpdateSpinCount:=$result $response")
            if (result) SPIN_COUNT = JSONObject(response).optInt(Constant.DATA, SPIN_COUNT)
        }, parameters, activity!!)
    }

    /**
     * Creates a new Facebook rewarded ad and starts loading it. The listener keeps its own
     * completed flag, so a spin is granted only when the video that this listener watched ran to
     * the end.
     */
    fun FacebookRewardsLoad() {
        FacebookRewards = RewardedVideoAd(this, FB_REWARDS_ADS)
        val rewardedVideoAdListener: RewardedVideoAdListener = object : RewardedVideoAdListener {
            var completed = false

            // Load errors are only logged; FaceBookShowRewards then finds an ad that is not loaded
            // and shows nothing.
            override fun onError(ad: Ad, error: AdError) {
                // Rewarded video ad failed to load
                Log.e(AppController.TAG, "Rewarded video ad failed to load: " + error.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d(AppController.TAG, "Rewarded video ad is loaded and ready to be displayed!")
            }

            override fun onAdClicked(ad: Ad) {
                // Rewarded video ad clicked
                Log.d(AppController.TAG, "Rewarded video ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
                Log.d(AppController.TAG, "Rewarded video ad impression logged!")
            }

            override fun onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                Log.d(AppController.TAG, "Rewarded video completed!")
                completed = true
                // A fresh ad is requested right away so that the next spin has one ready.
                FacebookRewardsLoad()
            }

            // Closing the ad always requests another one, whether or not the reward was earned.
            override fun onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card. The wheel turns only if the video completed.
                if (completed) {
                    var index = getRandomIndex()
                    println("SpinIndex:=$index")
                    if (index == 9) {
                        index = 8
                    }
                    luckyWheelView!!.startLuckyWheelWithTargetIndex(index)
                    updateSpinCount()
                    if (data[index].topText?.toIntOrNull() != null) {
                        Utils.AddCoins(
                            activity,
                            data[index].topText.toString(),
                            "Get Luckywheel Coins",
                            "Luckywheel",
                            "0"
                        )
                    }
                }
                FacebookRewardsLoad()
                Log.d(AppController.TAG, "Rewarded video ad closed!")
            }
        }
        // The listener is attached through the load config, so every FacebookRewardsLoad call gets
        // a new listener with completed set to false.
        FacebookRewards!!.loadAd(
            FacebookRewards!!.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build()
        )
    }

    /**
     * Loads an AdMob rewarded ad in the background; GoogleShowRewards reads the result later from
     * GoogleRewards.
     */
    fun GoogleRewardsLoad() {
        adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            this, ADMOB_REWARDS_ADS, adRequest!!,
            object : RewardedAdLoadCallback() {
                // Clearing the field makes the next GoogleShowRewards open the coin dialog instead
                // of trying to show an ad.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    GoogleRewards = null
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    GoogleRewards = rewardedAd
                }
            })
    }

    /**
     * Offers a paid spin once the daily ad spins are used up. Because setCancelable(false) is set,
     * the dialog closes only through ok or a successful purchase.
     */
    fun DailyLimitReached() {
        val dialogBuilder =
            AlertDialog.Builder(activity!!)
        val inflater = this.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.spin_adsntload_dialog, null)
        dialogBuilder.setView(dialogView)
        val ok = dialogView.findViewById<TextView>(R.id.ok)
        val btnYes = dialogView.findViewById<TextView>(R.id.btnYes)
        btnYes.text = getString(R.string.use) + " " + MORE_SPIN_COINS + " Coins"
        val title = dialogView.findViewById<TextView>(R.id.title)
        val txtMessage = dialogView.findViewById<TextView>(R.id.message)
        txtMessage.text = getString(R.string.dailylimit_reached)
        title.text = getString(R.string.title_dailylimit)
        val alertDialog = dialogBuilder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        // Set after show(), so the back button and outside taps are ignored from then on.
        alertDialog.setCancelable(false)
        ok.setOnClickListener { alertDialog.dismiss() }
        btnYes.setOnClickListener {
            // The local balance is lowered before the server debit, so repeated taps in the same
            // session see the reduced balance.
            if (TOTAL_COINS >= SPIN_COINS) {
                TOTAL_COINS = TOTAL_COINS - SPIN_COINS
                // The amount is sent as a negative string, which debits the user's coins on the
                // server.
                Utils.AddCoins(
                    activity,
                    "-$MORE_SPIN_COINS",
                    "SpinWheel use",
                    "SpinWheel",
                    "1"
                )
                // A paid spin does not call updateSpinCount, so SPIN_COUNT and the daily limit
                // stay the same.
                var index = getRandomIndex()
                println("SpinIndex:=$index")
                if (index == 9) {
                    index = 8
                }
                luckyWheelView!!.startLuckyWheelWithTargetIndex(index)
                if (data[index].topText?.toIntOrNull() != null) {
                    Utils.AddCoins(
                        activity,
                        data[index].topText.toString(),
                        "Get Luckywheel Coins",
                        "Luckywheel",
                        "0"
                    )
                }
                alertDialog.dismiss()
            } else {
                // The balance is too low; the dialog stays open so that the user can choose ok.
                Toast.makeText(
                    activity,
                    getString(R.string.coin_message1) + MORE_SPIN_COINS + " Coins.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Fallback for when no rewarded ad is ready or an ad failed to show: ok retries the ad load
     * for the configured network, and the coin button buys a spin in the same way as
     * DailyLimitReached.
     */
    fun reWardsNotLoad() {
        val dialogBuilder =
            AlertDialog.Builder(activity!!)
        val inflater = this.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.spin_adsntload_dialog, null)
        dialogBuilder.setView(dialogView)
        val ok = dialogView.findViewById<TextView>(R.id.ok)
        val btnYes = dialogView.findViewById<TextView>(R.id.btnYes)
        btnYes.text = getString(R.string.use) + " " + MORE_SPIN_COINS + " Coins"
        val title = dialogView.findViewById<TextView>(R.id.title)
        val txtMessage = dialogView.findViewById<TextView>(R.id.message)
        txtMessage.text = getString(R.string.spinrewards_message) + " " + MORE_SPIN_COINS + " Coins for Spin!!"
        title.text = getString(R.string.reward_ads_title)
        val alertDialog = dialogBuilder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        alertDialog.setCancelable(false)
        // Retrying only starts a new load; the user must tap the wheel again once the ad has
        // loaded.
        ok.setOnClickListener {
            if (ADS_TYPE == "1") {
                GoogleRewardsLoad()
            } else {
                FacebookRewardsLoad()
            }
            alertDialog.dismiss()
        }
        btnYes.setOnClickListener {
            if (TOTAL_COINS >= SPIN_COINS) {
                TOTAL_COINS = TOTAL_COINS - SPIN_COINS
                Utils.AddCoins(
                    activity,
                    "-$MORE_SPIN_COINS",
                    "SpinWheel use",
                    "SpinWheel",
                    "1"
                )
                var index = getRandomIndex()
                println("SpinIndex:=$index")
                if (index == 9) {
                    index = 8
                }
                luckyWheelView!!.startLuckyWheelWithTargetIndex(index)
                if (data[index].topText?.toIntOrNull() != null) {
                    Utils.AddCoins(
                        activity,
                        data[index].topText.toString(),
                        "Get Luckywheel Coins",
                        "Luckywheel",
                        "0"
                    )
                }
                alertDialog.dismiss()
            } else {
                Toast.makeText(
                    activity,
                    getString(R.string.coin_message1) + SPIN_COINS + " Coins.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Shows the loaded AdMob ad. The reward callback only sets rewardEarned, and the wheel turns
     * later in onAdDismissedFullScreenContent, after the ad has closed.
     */
    fun GoogleShowRewards() {
        if (GoogleRewards != null) {
            // Captured by both callbacks below; it stays false when the user closes the ad early,
            // so no spin is given.
            var rewardEarned = false
            GoogleRewards!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed; the wheel turns only if the reward was earned.
                    if (rewardEarned) {
                        var index = getRandomIndex()
                        println("SpinIndex:=$index")
                        if (index == 9) {
                            index = 8
                        }
                        luckyWheelView!!.startLuckyWheelWithTargetIndex(index)
                        updateSpinCount()
                        if (data[index].topText?.toIntOrNull() != null) {
                            Utils.AddCoins(
                                activity,
                                data[index].topText.toString(),
                                "Get Luckywheel Coins",
                                "Luckywheel",
                                "0"
                            )
                        }
                    }
                    // Runs after every dismissal, so a new ad starts loading whether or not the
                    // reward was earned.
                    GoogleRewardsLoad()
                }

                override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                    GoogleRewards = null
                    reWardsNotLoad()
                }
                override fun onAdShowedFullScreenContent() { // Called when ad is shown.
                    // The shown ad cannot be shown again, so the field is cleared at once; a tap
                    // while the replacement is still loading opens the coin dialog.
                    GoogleRewards = null
                }
            }
            // The reward lambda also starts a reload, so an earned reward leads to two
            // GoogleRewardsLoad calls, one here and one on dismissal.
            GoogleRewards!!.show(activity!!) { rewardItem: RewardItem? ->
                rewardEarned = true
                GoogleRewardsLoad()
            }
        } else {
            reWardsNotLoad()
        }
    }

    /**
     * Unity path: the load listener is handed to AdUtils.DisplayInterstitialAd; once a placement
     * loads it is shown with showListenerRewards, which performs the spin. A load failure is only
     * logged, so the user gets no dialog and no spin.
     */
    fun LoadAds(activity: Activity) {
        val loadListener: IUnityAdsLoadListener = object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                UnityAds.show(activity, placementId, showListenerRewards)
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String,
                error: UnityAds.UnityAdsLoadError,
                message: String
            ) {
                Log.e(
                    "UnityAdsExample",
                    "Unity Ads failed to load ad for $placementId with error: [$error] $message"
                )
            }
        }
        AdUtils.DisplayInterstitialAd(loadListener)

    }

    /**
     * A non-null ad that is still loading or has been invalidated is skipped without any message;
     * only a null ad leads to the coin dialog.
     */
    fun FaceBookShowRewards() {
        println("FaceBookRewards::$FacebookRewards")
        if (FacebookRewards != null) {
            if (FacebookRewards!!.isAdLoaded && !FacebookRewards!!.isAdInvalidated) {
                FacebookRewards!!.show()
            }
        } else {
            reWardsNotLoad()
        }
    }

    /**
     * The toolbar's up arrow closes the screen instead of navigating to a parent activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
