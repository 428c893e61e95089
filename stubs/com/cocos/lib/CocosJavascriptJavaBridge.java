// Stand-in for the Cocos engine's script bridge (the engine is not rebuilt here): there is no
// script engine, so each line the game's script would run is logged (tag
// "CocosJavascriptJavaBridge").
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("CocosJavascriptJavaBridge", value);
    }
}
