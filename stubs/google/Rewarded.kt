// Stand-in for Google Mobile Ads' rewarded ads (stubs/): an ad loads at once, unless its ad unit id is
// empty, and plays to its end at once when shown.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardItem

abstract class RewardedAdLoadCallback {
    abstract fun onAdLoaded(rewardedAd: RewardedAd)
    abstract fun onAdFailedToLoad(loadAdError: LoadAdError)
}

class RewardedAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        listener.onUserEarnedReward(RewardItem())
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, callback: RewardedAdLoadCallback) {
            if (adUnitId.isEmpty()) callback.onAdFailedToLoad(LoadAdError())
            else callback.onAdLoaded(RewardedAd())
        }
    }
}
