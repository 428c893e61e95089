// Stand-in for the Cocos engine's SDKWrapper (the engine is not rebuilt here): holds the game's
// activity, which the engine's game activity hands in through init().
package com.cocos.service;

import android.app.Activity;

public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();

    private Activity activity;

    public static SDKWrapper shared() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
