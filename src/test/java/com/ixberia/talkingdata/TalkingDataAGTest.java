package com.ixberia.talkingdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cocos.service.SDKWrapper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataAGTest {

  @Before
  public void registerGameActivity() throws Exception {
    // The bridge keeps the activity of an earlier test in a static field.
    Field cached = TalkingDataAG.class.getDeclaredField("activity");
    cached.setAccessible(true);
    // The field is static, so set takes null as the target object.
    cached.set(null, null);
    SDKWrapper.shared().init(Robolectric.buildActivity(Activity.class).setup().get());
  }

  private static List<String> logs(String tag) {
    List<String> messages = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  private static JSONObject lastEvent() throws Exception {
    List<String> events = logs("TalkingDataSDK");
    // Parses the newest TalkingDataSDK line. It throws if nothing was logged, or if the newest
    // line is the start line rather than an event's JSON.
    return new JSONObject(events.get(events.size() - 1));
  }

  @Test
  public void initStartsWithCollectionOffAndTellsScriptAfterDelay() {
    TalkingDataAG.init("app-1", "channel-1");
    String start = logs("TalkingDataSDK").get(0);
    assertTrue(start.contains("appId=app-1") && start.contains("channel=channel-1"));
    // The start line also carries the config's text, in which init has switched every collection
    // option off.
    assertTrue(start.contains("imeiAndMeid=false mac=false appList=false location=false"));
    // At 1499 ms the script has heard nothing. One more millisecond reaches the 1500 ms delay, and
    // exactly one onInitSuc line is logged.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
    assertTrue(logs("CocosJavascriptJavaBridge").isEmpty());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertEquals(List.of("TalkingData.onInitSuc()"), logs("CocosJavascriptJavaBridge"));
  }

  @Test
  public void emptyAppIdOrChannelStartsNothing() {
    // An empty app id and a null channel each stop init before the SDK starts, and even after 2 s
    // no callback reaches the script.
    TalkingDataAG.init("", "channel-1");
    TalkingDataAG.init("app-1", null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(logs("TalkingDataSDK").isEmpty());
    assertTrue(logs("CocosJavascriptJavaBridge").isEmpty());
  }

  @Test
  public void eventsCarryParametersAndGlobalKeyValues() throws Exception {
    TalkingDataAG.init("app-1", "channel-1");
    TalkingDataAG.setGlobalKV("level", 3);
    TalkingDataAG.onEvent("open", "from", "menu");
    JSONObject event = lastEvent();
    assertEquals("open", event.getString("event"));
    assertEquals("menu", event.getJSONObject("params").get("from"));
    // "global" carries the key-values set before the event. The 3 arrives as an int, not a string.
    assertEquals(3, event.getJSONObject("global").get("level"));
    TalkingDataAG.onEvent("score", "points", 42);
    assertEquals(42, lastEvent().getJSONObject("params").get("points"));
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("a", "x");
    map.put("b", 2);
    TalkingDataAG.onEvent("many", map);
    // The expected string relies on JSONObject printing a before b.
    assertEquals("{\"a\":\"x\",\"b\":2}", lastEvent().getJSONObject("params").toString());
  }

  @Test
  public void removedGlobalKeyValueLeavesLaterEvents() throws Exception {
    TalkingDataAG.init("app-1", "channel-1");
    TalkingDataAG.setGlobalKV("vip", true);
    TalkingDataAG.removeGlobalKV("vip");
    TalkingDataAG.onEvent("open", "from", "menu");
    // The removal reaches the SDK's global map, so later events no longer carry the key.
    assertFalse(lastEvent().getJSONObject("global").has("vip"));
  }

  @Test
  public void idsStayTheSame() {
    // No init happens first, so the ids do not depend on it.
    String deviceId = TalkingDataAG.getDeviceId();
    String oaid = TalkingDataAG.getOAID();
    assertFalse(deviceId.isEmpty());
    assertEquals(deviceId, TalkingDataAG.getDeviceId());
    assertEquals(oaid, TalkingDataAG.getOAID());
    // The two ids are separate random values, stored under different preference keys.
    assertNotEquals(deviceId, oaid);
  }
}
