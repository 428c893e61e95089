// Stand-in for the TalkingData analytics SDK, which no registry serves: a small working
// replacement with only the members TalkingDataAG calls. After startA each event is logged
// (tag "TalkingDataSDK") as one JSON line with its parameters and the global key-values; the ids
// are generated once per install and kept in SharedPreferences.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TalkingDataSDK {
  private static final String TAG = "TalkingDataSDK";

  private static TalkingDataSDKConfig config = new TalkingDataSDKConfig();
  private static final Map<String, Object> globalKV = new HashMap<String, Object>();
  private static String appId;

  public static void setConfig(TalkingDataSDKConfig config) {
    TalkingDataSDK.config = config;
  }

  /**
   * The context, custom and extra arguments are ignored, and events are only logged. The real SDK
   * reports them to TalkingData's service.
   */
  public static void startA(Context context, String appId, String channel, String custom, Object extra) {
    TalkingDataSDK.appId = appId;
    Log.i(TAG, "start appId=" + appId + " channel=" + channel + " " + config);
  }

  public static void onEvent(Context context, String eventName, Map<String, Object> params) {
    if (appId == null) {
      return;
    }
    try {
      JSONObject event = new JSONObject();
      event.put("event", eventName);
      event.put("params", new JSONObject(params));
      event.put("global", new JSONObject(globalKV));
      Log.i(TAG, event.toString());
    } catch (JSONException e) {
      Log.e(TAG, "event " + eventName + " dropped", e);
    }
  }

  public static void setGlobalKV(String key, Object value) {
    globalKV.put(key, value);
  }

  public static void removeGlobalKV(String key) {
    globalKV.remove(key);
  }

  public static String getDeviceId(Context context) {
    return installId(context, "deviceId");
  }

  public static String getOAID(Context context) {
    return installId(context, "oaid");
  }

  private static String installId(Context context, String name) {
    SharedPreferences preferences = context.getSharedPreferences("TalkingDataSDK", Context.MODE_PRIVATE);
    String id = preferences.getString(name, null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      preferences.edit().putString(name, id).apply();
    }
    return id;
  }
}
