/*
 * Drives TopOn (AnyThink) rewarded-video and interstitial ads for a Cocos game through static
 * state. init stores the IDs and, on the UI thread, starts the SDK, then creates each ad object
 * with a listener and queues its first load. Each ad type has a busy flag, so only one delayed
 * load is pending per type. Listener callbacks clear that flag and queue the next load, so a new
 * ad is fetched after every show, failure or close. Game code polls isReady or isInterstitialReady
 * and calls show. Reward and close events reach script by evaluating TopOnAds.* strings on the
 * game thread.
 */
package com.ixberia.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TopOnAds {
    private static final String TAG = "TopOnAds";

    /**
     * Set by init. The posted init Runnable reads these static fields, not the parameters.
     */
    private static String rewardedID;
    private static String interstitialID;
    private static String appID;

    private static boolean isInit;

    /**
     * True from the moment a rewarded load is queued until a listener callback clears it. While it
     * is true, loadAd drops new requests.
     */
    static boolean isLoading;
    static boolean isInterstitialLoading;

    /**
     * Stays null until initRewardVideoAd runs with a non-empty ID. While null, isReady returns
     * false and loadAd does nothing.
     */
    private static ATRewardVideoAd mRewardVideoAd;
    private static ATInterstitial mInterstitialAd;
    private static Activity activity;

    /**
     * Same lazy lookup as the analytics wrapper. It returns null if reflection fails and tries
     * again on the next call.
     */
    private static Activity getActivity() {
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

    /**
     * Runs the script string on the Cocos game thread. Bridge errors are printed, not thrown, so a
     * missing script handler is silent.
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

    public static void init(String appID, String rewardedID, String interstitialID) {
        // The IDs are stored before the Runnable is posted, so they are in place when it runs on
        // the UI thread.
        TopOnAds.rewardedID = rewardedID;
        TopOnAds.appID = appID;
        TopOnAds.interstitialID = interstitialID;

        if (!TextUtils.isEmpty(appID)) {
            //sdk初始化
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Keeps the screen on while this Activity's window is shown.
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    ATSDK.setNetworkLogDebug(false);
                    // The SDK is initialised and started before either ad object is created below.
                    ATSDK.init(getActivity(), TopOnAds.appID, "YOUR_TOPON_APP_KEY");
                    ATSDK.start();
                    //初始化激励视频
                    initRewardVideoAd(TopOnAds.rewardedID);
                    //初始化插页广告
                    initInterstitialAd();
                }
            });



        }
        // Set whether or not appID is empty, and before the posted Runnable has run.
        isInit = true;
    }

    private static void initRewardVideoAd(String rewardedID) {
        // An empty ID leaves mRewardVideoAd null, so every rewarded call after this becomes a
        // no-op or returns false.
        if (!TextUtils.isEmpty(rewardedID)) {

            mRewardVideoAd = new ATRewardVideoAd(getActivity(), rewardedID);

            mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
                @Override
                public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
                    Log.i(TAG, "onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo networkConfirmInfo) {
                    Log.i(TAG, "onDownloadConfirm: " + entity.toString());
                }

                @Override
                public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {
                    Log.i(TAG, "onRewardedVideoAdAgainPlayStart:\n" + entity.toString());
                }

                @Override
                public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {
                    Log.i(TAG, "onRewardedVideoAdAgainPlayEnd:\n" + entity.toString());
                }

                @Override
                public void onRewardedVideoAdAgainPlayFailed(AdError error, ATAdInfo entity) {
                    Log.i(TAG, "onRewardedVideoAdAgainPlayFailed error: " + error.getFullErrorInfo());
                }

                @Override
                public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {
                    Log.i(TAG, "onRewardedVideoAdAgainPlayClicked: " + entity.toString());
                }

                @Override
                public void onAgainReward(ATAdInfo entity) {
                    Log.i(TAG, "onAgainReward:\n" + entity.toString());
                }


                @Override
                public void onRewardedVideoAdLoaded() {
                    Log.i(TAG, "onRewardedVideoAdLoaded 加载成功");
                    // A successful load only clears the flag. No new load is queued, so the loaded
                    // ad stays cached until it is shown.
                    isLoading = false;
                }

                @Override
                public void onRewardedVideoAdFailed(AdError errorCode) {
                    Log.i(TAG, "onRewardedVideoAdFailed error:" + errorCode.getFullErrorInfo());
                    isLoading = false;
                    // Retries a failed load after 10 s. The flag is cleared first; otherwise
                    // loadAd would drop the retry.
                    loadAd(10);
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
                    // Queues the next load 2 s after play starts, so a new ad can load while this
                    // one plays.
                    isLoading = false;
                    loadAd(2);
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                    Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                    Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" + entity.toString());
                    isLoading = false;
                    loadAd(2);
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                    // Close clears the flag again, so a second load is queued 2 s after close even
                    // if the one from play start is still pending.
                    isLoading = false;
                    loadAd(2);
                    javaToJS("TopOnAds.onRewardedVideoAdClosed()");

                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    Log.e(TAG, "onReward:\n" + entity.toString());
                    // Script is told of the reward here, apart from the close event.
                    javaToJS("TopOnAds.onReward()");

                }

            });
            // The per-source listener only logs bidding and load progress for each ad network.
            mRewardVideoAd.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());
            // Zero delay still goes through a Handler post. Because this runs inside the UI-thread
            // Runnable from init, that Handler uses the main Looper.
            loadAd(0);
        }
    }



    /**
     * delays is in seconds, e.g. 10 becomes 10000 ms. While isLoading is true, further calls are
     * dropped. Only a load, load-fail, play-start, play-fail or close callback clears it. new
     * Handler() needs a Looper on the calling thread.
     */
    private static void loadAd(final int delays) {
        if (mRewardVideoAd == null) {
            return;
        }
        if (!isLoading) {
            isLoading = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRewardVideoAd.load();
                }
            }, delays * 1000);
        }
    }




    public static boolean isReady() {
        if (mRewardVideoAd == null) {
            return false;
        }
        // Readiness comes from the SDK's own status, and isLoading plays no part. A cached ad can
        // therefore be ready while the flag is true.
        return mRewardVideoAd.checkAdStatus().isReady();
    }

    public static void showAd() {
        // When no ad is ready, the call does nothing and script gets no callback, so callers
        // should check isReady first.
        if (isReady()) {
            mRewardVideoAd.show(getActivity());
        }
    }


    public static class ATAdSourceStatusListenerImpl implements ATAdSourceStatusListener {
        /**
         * The tag comes from the runtime class, giving "ATAdSourceStatusListenerImpl" here.
         */
        private final String TAG = getClass().getSimpleName();

        @Override
        public void onAdSourceBiddingAttempt(ATAdInfo baseAdInfo) {
            Log.i(TAG, "onAdSourceBiddingAttempt: " + baseAdInfo.toString());
        }

        @Override
        public void onAdSourceBiddingFilled(ATAdInfo baseAdInfo) {
            Log.i(TAG, "onAdSourceBiddingFilled: " + baseAdInfo.toString());
        }

        @Override
        public void onAdSourceBiddingFail(ATAdInfo baseAdInfo, AdError adError) {
            Log.i(TAG, "onAdSourceBiddingFail Info: " + baseAdInfo.toString());
            // adError may be null in this callback, so its details are logged only when present.
            if (adError != null) {
                Log.i(TAG, "onAdSourceBiddingFail error: " + adError.getFullErrorInfo());
            }
        }

        @Override
        public void onAdSourceAttempt(ATAdInfo baseAdInfo) {
            Log.i(TAG, "onAdSourceAttempt: " + baseAdInfo.toString());
        }

        @Override
        public void onAdSourceLoadFilled(ATAdInfo baseAdInfo) {
            Log.i(TAG, "onAdSourceLoadFilled: " + baseAdInfo.toString());
        }

        @Override
        public void onAdSourceLoadFail(ATAdInfo baseAdInfo, AdError adError) {
            Log.i(TAG, "onAdSourceLoadFail Info: " + baseAdInfo.toString());
            Log.i(TAG, "onAdSourceLoadFail error: " + adError.getFullErrorInfo());
        }

    }

    //插页广告相关

    private static void initInterstitialAd() {
        if (!TextUtils.isEmpty(interstitialID)) {
            // Created only once. Later init calls keep the first ad object and listener and do not
            // queue another first load.
            if (mInterstitialAd == null) {
                mInterstitialAd = new ATInterstitial(getActivity(), interstitialID);
                mInterstitialAd.setAdListener(new ATInterstitialListener() {

                    @Override
                    public void onInterstitialAdLoaded() {
                        isInterstitialLoading = false;
                        Log.i(TAG, "插页 加载成功");
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        Log.e(TAG, "插页 加载失败 onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                        isInterstitialLoading = false;
                        // An interstitial load failure waits 15 s before retrying, longer than the
                        // 10 s used for rewarded video.
                        loadInterstitialAd(15);
                    }

                    @Override
                    public void onInterstitialAdClicked(ATAdInfo entity) {
                        // 广告被点击后的回调
                    }

                    @Override
                    public void onInterstitialAdShow(ATAdInfo entity) {
                        isInterstitialLoading = false;
                        // Like rewarded play start, showing queues the next load 2 s later. Close
                        // below clears the flag and queues one more.
                        loadInterstitialAd(2);
                    }

                    @Override
                    public void onInterstitialAdClose(ATAdInfo entity) {
                        isInterstitialLoading = false;
                        loadInterstitialAd(2);
                        // Script learns of the close after the reload has been queued.
                        javaToJS("TopOnAds.onInterstitialAdClose()");
                    }

                    @Override
                    public void onInterstitialAdVideoStart(ATAdInfo entity) {
                        // 插页广告视频播放开始的回调
                    }

                    @Override
                    public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                        // 插页广告视频播放结束的回调
                    }

                    @Override
                    public void onInterstitialAdVideoError(AdError errorCode) {
                        Log.e(TAG, "onInterstitialAdVideoError:" + errorCode.getFullErrorInfo());
                        isInterstitialLoading = false;
                        // A video error is handled like a close, apart from the script callback:
                        // clear the flag and reload after 2 s.
                        loadInterstitialAd(2);
                    }
                });
                // The first interstitial load is queued 1 s after the ad object is created.
                loadInterstitialAd(1);
            }
        }

    }

    /**
     * Mirrors loadAd. The delay is in seconds, so 15 becomes 15000 ms. Calls are dropped while
     * isInterstitialLoading is true, and the loaded, load-fail, show, close and video-error
     * callbacks clear it. new Handler() needs a Looper on the calling thread.
     */
    private static void loadInterstitialAd(final int delays) {
        if (mInterstitialAd == null) {
            return;
        }
        if (!isInterstitialLoading) {
            isInterstitialLoading = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.load();
                }
            }, delays * 1000);
        }
    }

    public static boolean isInterstitialReady() {
        if (mInterstitialAd == null) {
            return false;
        }
        // As with rewarded video, readiness is the SDK's status, not the loading flag.
        return mInterstitialAd.checkAdStatus().isReady();
    }

    public static void showInterstitialAd() {
        // Does nothing when no interstitial is ready, and no close callback reaches script in that
        // case.
        if (isInterstitialReady()) {
            mInterstitialAd.show(getActivity());
        }
    }


}
