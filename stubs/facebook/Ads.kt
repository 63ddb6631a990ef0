// Stand-in for Facebook Audience Network (stubs/): only the members this app calls. A rewarded video
// loads at once, unless its placement id is empty, and plays to its end at once when shown; the banner
// is a grey bar that says "Ad".
package com.facebook.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

interface Ad

class AdError(val errorMessage: String)

interface RewardedVideoAdListener {
    fun onError(ad: Ad, error: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
    fun onRewardedVideoCompleted()
    fun onRewardedVideoClosed()
}

class RewardedVideoAd(context: Context, private val placementId: String) : Ad {
    private var listener: RewardedVideoAdListener? = null
    var isAdLoaded = false
        private set
    val isAdInvalidated = false

    class RewardedVideoLoadAdConfig {
        var listener: RewardedVideoAdListener? = null
        fun withAdListener(listener: RewardedVideoAdListener) = apply { this.listener = listener }
        fun build() = this
    }

    fun buildLoadAdConfig() = RewardedVideoLoadAdConfig()

    fun loadAd(config: RewardedVideoLoadAdConfig) {
        listener = config.listener
        isAdLoaded = placementId.isNotEmpty()
        if (isAdLoaded) listener?.onAdLoaded(this) else listener?.onError(this, AdError("Invalid placement id"))
    }

    fun show(): Boolean {
        if (!isAdLoaded) return false
        isAdLoaded = false
        listener?.onLoggingImpression(this)
        listener?.onRewardedVideoCompleted()
        listener?.onRewardedVideoClosed()
        return true
    }
}

class AdView(context: Context, placementId: String) : TextView(context) {
    fun loadAd() {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
    }

    fun destroy() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
