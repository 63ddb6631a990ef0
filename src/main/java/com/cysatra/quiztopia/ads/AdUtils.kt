package com.cysatra.quiztopia.ads

import android.app.Activity
import android.view.ViewGroup
import com.cysatra.quiztopia.Constant
import com.cysatra.quiztopia.R
import com.facebook.ads.AdView
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

object AdUtils {
    var mAdView: AdView? = null

    // Puts Facebook's banner at the bottom of the activity's layout and loads it.
    fun loadFacebookBannerAds(activity: Activity) {
        mAdView = AdView(activity, Constant.FB_BANNER_ADS)
        activity.findViewById<ViewGroup>(R.id.banner_container).addView(mAdView)
        mAdView!!.loadAd()
    }

    // Loads Unity's rewarded ad; the listener shows it once loaded.
    fun DisplayInterstitialAd(loadListener: IUnityAdsLoadListener) {
        UnityAds.load(Constant.UNITY_REWARDS_ADS, loadListener)
    }
}
