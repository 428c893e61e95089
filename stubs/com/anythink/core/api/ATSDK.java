// Stand-in for the TopOn/AnyThink ad SDK (an ad service, not rebuilt here): init and start only
// log; the ads fill by themselves.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";

    /**
     * The body is empty here. In the real SDK this switches the debug logging on or off.
     */
    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId);
    }

    public static void start() {
        Log.i(TAG, "start");
    }
}
