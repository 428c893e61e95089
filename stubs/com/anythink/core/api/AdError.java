// Stand-in for the TopOn/AnyThink ad SDK (an ad service, not rebuilt here): why a load or a play
// failed.
package com.anythink.core.api;

public class AdError {
    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}
