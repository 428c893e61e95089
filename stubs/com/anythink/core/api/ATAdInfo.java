// Stand-in for the TopOn/AnyThink ad SDK (an ad service, not rebuilt here): what a callback
// tells of the ad it is about.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
