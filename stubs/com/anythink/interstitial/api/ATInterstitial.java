// Stand-in for the TopOn/AnyThink ad SDK (an ad service, not rebuilt here): a shown interstitial
// shows, then closes.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATBaseAd<ATInterstitialListener> {
    public ATInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onFailed(AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void onShow() {
        listener.onInterstitialAdShow(adInfo);
        listener.onInterstitialAdClose(adInfo);
    }

    @Override
    protected void onPlayFailed(AdError error) {
        listener.onInterstitialAdVideoError(error);
    }
}
