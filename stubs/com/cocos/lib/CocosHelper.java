// Stand-in for the Cocos engine's CocosHelper (the engine is not rebuilt here): there is no
// separate game thread, so game-thread work runs at once on the caller's thread.
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
