// Stand-in for the TopOn/AnyThink ad SDK (an ad service, not rebuilt here).
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
    void onAdSourceBiddingAttempt(ATAdInfo baseAdInfo);

    void onAdSourceBiddingFilled(ATAdInfo baseAdInfo);

    void onAdSourceBiddingFail(ATAdInfo baseAdInfo, AdError adError);

    void onAdSourceAttempt(ATAdInfo baseAdInfo);

    void onAdSourceLoadFilled(ATAdInfo baseAdInfo);

    void onAdSourceLoadFail(ATAdInfo baseAdInfo, AdError adError);
}
