// Stand-in for the TalkingData SDK's config (the SDK is not served by a registry): keeps the
// collection switches TalkingDataAG sets; TalkingDataSDK logs them when it starts.
package com.tendcloud.tenddata;

public class TalkingDataSDKConfig {
  private boolean imeiAndMeidEnabled = true;
  private boolean macEnabled = true;
  private boolean appListEnabled = true;
  private boolean locationEnabled = true;

  public TalkingDataSDKConfig setIMEIAndMEIDEnabled(boolean enabled) {
    imeiAndMeidEnabled = enabled;
    return this;
  }

  public TalkingDataSDKConfig setMACEnabled(boolean enabled) {
    macEnabled = enabled;
    return this;
  }

  public TalkingDataSDKConfig setAppListEnabled(boolean enabled) {
    appListEnabled = enabled;
    return this;
  }

  public TalkingDataSDKConfig setLocationEnabled(boolean enabled) {
    locationEnabled = enabled;
    return this;
  }

  @Override
  public String toString() {
    return "imeiAndMeid=" + imeiAndMeidEnabled + " mac=" + macEnabled + " appList=" + appListEnabled
        + " location=" + locationEnabled;
  }
}
