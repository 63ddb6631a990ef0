// Stand-in for Unity Ads (stubs/): only the members this app calls. A placement loads, and plays to its end
// when shown, at once; one whose id is empty fails.
package com.unity3d.ads

import android.app.Activity

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String)
    fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String)
    fun onUnityAdsShowStart(placementId: String)
    fun onUnityAdsShowClick(placementId: String)
    fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
}

object UnityAds {
    enum class UnityAdsLoadError { INVALID_ARGUMENT }
    enum class UnityAdsShowError { INVALID_ARGUMENT }
    enum class UnityAdsShowCompletionState { COMPLETED }

    /**
     * Calls the listener at once, before returning; Unity's own load and show report back later,
     * asynchronously.
     */
    fun load(placementId: String, listener: IUnityAdsLoadListener) {
        if (placementId.isEmpty()) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "Invalid placement id")
        } else {
            listener.onUnityAdsAdLoaded(placementId)
        }
    }

    fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener) {
        if (placementId.isEmpty()) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.INVALID_ARGUMENT, "Invalid placement id")
        } else {
            listener.onUnityAdsShowStart(placementId)
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED)
        }
    }
}
