// Stand-in for the TopOn/AnyThink ad SDK (an ad service, not rebuilt here), shared by the
// rewarded video and the interstitial: a load fills at once, or fails when the device reports no
// active network; a show of a ready ad plays it through its listener's callbacks, or fails to play
// it without a network.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class ATBaseAd<L> {
    private final Context context;
    protected final ATAdInfo adInfo;
    protected L listener;
    private boolean ready;

    protected ATBaseAd(Context context, String placementId) {
        this.context = context;
        this.adInfo = new ATAdInfo(placementId);
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    private boolean connected() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void load() {
        if (!connected()) {
            onFailed(new AdError("no network"));
            return;
        }
        ready = true;
        onLoaded();
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready);
    }

    /**
     * The activity is ignored here. The real SDK shows the ad over it.
     */
    public void show(Activity activity) {
        if (ready) {
            ready = false;
            if (connected()) {
                onShow();
            } else {
                onPlayFailed(new AdError("no network"));
            }
        }
    }

    protected abstract void onLoaded();

    protected abstract void onFailed(AdError error);

    protected abstract void onShow();

    protected abstract void onPlayFailed(AdError error);
}
