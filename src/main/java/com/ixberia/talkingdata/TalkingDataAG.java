/*
 * Wraps the TalkingData analytics SDK in static calls for a Cocos game. init first applies a
 * config that turns off IMEI/MEID, MAC, app-list and location collection. It then starts the SDK
 * only when both appID and channel are non-empty, and about 1.5 s later sends
 * TalkingData.onInitSuc() to script. Events, global key-values, the device id and the OAID are
 * passed straight to the SDK. All calls share one Activity, found once by reflection on the Cocos
 * SDKWrapper and kept in a static field.
 */
package com.ixberia.talkingdata;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataSDK;
import com.tendcloud.tenddata.TalkingDataSDKConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TalkingDataAG {

  public static String TAG = "==TalkingDataAG==";

  public static void init(String appID, String channel) {

    TalkingDataSDKConfig config = new TalkingDataSDKConfig();
        config.setIMEIAndMEIDEnabled(false).
            setMACEnabled(false).
            setAppListEnabled(false).
            setLocationEnabled(false);
        // The config is applied before the appID/channel check, so it takes effect even when init
        // returns without starting the SDK.
        TalkingDataSDK.setConfig(config);
    if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(channel)) {
      TalkingDataSDK.startA(getActivity(), appID, channel, "", null);
      ShowLog("TalkingDataSDK.initSDK AppID:" + appID + "渠道:" + channel);
      // onInitCall builds a Handler with no arguments, and running it on the UI thread binds that
      // Handler to the main Looper.
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          onInitCall();
        }
      });
    }
  }

  private static void onInitCall() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        ShowLog("==发送TalkingData初始成功");
        // The string is evaluated as script, so the game side must define TalkingData.onInitSuc
        // for this notification to land.
        javaToJS("TalkingData.onInitSuc()");
      }
    }, 1500);
  }

  /**
   * Posts evalString to the game thread through CocosHelper.runOnGameThread. Lookup errors here
   * are printed and not thrown. Errors inside the Runnable are caught on their own because they
   * happen later, on the game thread.
   */
  private static void javaToJS(String evalString) {
    try {
      Class<?> cl = Class.forName("com.cocos.lib.CocosHelper");
      Method helperMethod = cl.getMethod("runOnGameThread", Runnable.class);
      helperMethod.invoke(null, new Runnable() {
        @Override
        public void run() {
          try {
            Class<?> bridge = Class.forName("com.cocos.lib.CocosJavascriptJavaBridge");
            Method bridgeMethod = bridge.getMethod("evalString", String.class);
            bridgeMethod.invoke(null, evalString);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  public static String getDeviceId() {
    return TalkingDataSDK.getDeviceId(getActivity());
  }

  public static String getOAID() {
    return TalkingDataSDK.getOAID(getActivity());
  }

  public static void setGlobalKV(String key, Object value) {
    TalkingDataSDK.setGlobalKV(key, value);
  }

  public static void removeGlobalKV(String key) {
    TalkingDataSDK.removeGlobalKV(key);
  }

  /**
   * 自定义事件和参数
   */
  public static void onEvent(String event, String key, String value) {
    // Wraps one pair in a map. For example, onEvent("level", "id", "3") sends the event "level"
    // with {"id": "3"}.
    Map<String, Object> map = new HashMap<String, Object>();
    map.put(key, value);
    onEvent(event, map);
  }

  /**
   * 自定义事件和参数
   */
  public static void onEvent(String event, String key, int value) {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put(key, value);
    onEvent(event, map);
  }

  public static void onEvent(String eventName, Map<String, Object> map) {
    TalkingDataSDK.onEvent(getActivity(), eventName, map);
    ShowLog("==发送事件:" + eventName);
  }

  /********************* Logcat日志打印方法 *************************************************************/

  public static void ShowLog(String msg) {
    Log.i(TAG, msg);
  }

  private static Activity activity;

  public static Activity getActivity() {
    // Resolved lazily. If reflection fails, the exception is swallowed and null is returned, and
    // the field stays null, so the next call tries the lookup again.
    if (activity == null) {
      try {
        Class<?> cla = Class.forName("com.cocos.service.SDKWrapper");
        Method shared = cla.getMethod("shared");
        Object sharedObj = shared.invoke(null);
        Method getActivity = cla.getMethod("getActivity");
        activity = (Activity) getActivity.invoke(sharedObj);
      } catch (Exception e) {
      }
    }
    return activity;
  }

}
