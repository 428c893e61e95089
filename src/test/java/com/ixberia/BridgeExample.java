package com.ixberia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cocos.service.SDKWrapper;
import com.ixberia.talkingdata.TalkingDataAG;
import com.ixberia.topon.TopOnAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The example: the calls the game's script makes on both bridges, with the engine's part done by
 * the stand-in in stubs/. Not a test; a README command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

  /**
   * Moves the main looper's clock forward by millis and runs every task that falls due in that
   * time. 1500 covers TalkingData's delayed init callback, and 1000 covers the interstitial's
   * delayed load.
   */
  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static void print(String label, String tag) {
    // ShadowLog keeps every line logged so far in the run, so each call prints all lines for the
    // tag in the order they were logged.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      System.out.println(label + item.msg);
    }
  }

  @Test
  public void run() {
    // The engine's game activity registers itself, as it does on start.
    SDKWrapper.shared().init(Robolectric.buildActivity(Activity.class).setup().get());

    TalkingDataAG.init("demo-app-id", "demo-channel");
    idle(1500);
    TalkingDataAG.setGlobalKV("level", 3);
    TalkingDataAG.onEvent("open", "from", "menu");
    TalkingDataAG.onEvent("score", "points", 42);
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("item", "sword");
    map.put("count", 2);
    TalkingDataAG.onEvent("buy", map);
    // The key-value is removed before the last event, so "quit" is logged without "level", while
    // the three events before it carry level 3.
    TalkingDataAG.removeGlobalKV("level");
    TalkingDataAG.onEvent("quit", "from", "menu");
    // Each id is created on its first request and kept in preferences, so asking again in the same
    // run returns the same value.
    System.out.println("getDeviceId() = " + TalkingDataAG.getDeviceId());
    System.out.println("getOAID() = " + TalkingDataAG.getOAID());

    TopOnAds.init("demo-app-id", "demo-rewarded-id", "demo-interstitial-id");
    idle(1000);
    // Prints true, because the rewarded video loaded at once during init on Robolectric's default
    // connected network.
    System.out.println("isReady() = " + TopOnAds.isReady());
    TopOnAds.showAd();
    // Prints true, because the interstitial's load was due at 1000 ms and idle(1000) reached it.
    System.out.println("isInterstitialReady() = " + TopOnAds.isInterstitialReady());
    TopOnAds.showInterstitialAd();

    print("analytics: ", "TalkingDataSDK");
    print("script: ", "CocosJavascriptJavaBridge");
  }
}
