// Stand-in for the TopOn/AnyThink ad SDK (an ad service, not rebuilt here): a shown rewarded
// video starts, rewards, ends and closes.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATBaseAd<ATRewardVideoExListener> {
    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    // There is a single ad source here, so the per-source listener is never told anything.
    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onFailed(AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void onShow() {
        listener.onRewardedVideoAdPlayStart(adInfo);
        listener.onReward(adInfo);
        listener.onRewardedVideoAdPlayEnd(adInfo);
        listener.onRewardedVideoAdClosed(adInfo);
    }

    @Override
    protected void onPlayFailed(AdError error) {
        listener.onRewardedVideoAdPlayFailed(error, adInfo);
    }
}
