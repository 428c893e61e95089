package com.ixberia.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.WindowManager;

import com.cocos.service.SDKWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopOnAdsTest {

    private Activity activity;

    @Before
    public void registerGameActivity() throws Exception {
        // The bridge keeps its activity, ads and loading flags of an earlier test in static fields.
        for (String name : new String[] {"activity", "mRewardVideoAd", "mInterstitialAd"}) {
            Field field = TopOnAds.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // These two flags are visible to the test package, so they are reset directly instead of
        // through reflection.
        TopOnAds.isLoading = false;
        TopOnAds.isInterstitialLoading = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKWrapper.shared().init(activity);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> scriptLines() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CocosJavascriptJavaBridge")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void rewardedVideoLoadsOnInitAndShowTellsScript() {
        TopOnAds.init("app-1", "reward-1", "inter-1");
        // init sets the keep-screen-on flag on the registered activity's window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // idle(0) runs only the tasks already due. The rewarded load has finished by then.
        idle(0);
        assertTrue(TopOnAds.isReady());
        TopOnAds.showAd();
        // A rewarded show tells the script about the reward and then the close, in that order.
        // Play start and play end produce no script line.
        assertEquals(List.of("TopOnAds.onReward()", "TopOnAds.onRewardedVideoAdClosed()"), scriptLines());
        assertFalse(TopOnAds.isReady());
        // After the close, the bridge reloads within 2 s and the ad is ready again.
        idle(2000);
        assertTrue(TopOnAds.isReady());
    }

    @Test
    public void interstitialLoadsAfterOneSecondAndShowTellsScript() {
        TopOnAds.init("app-1", "reward-1", "inter-1");
        // At 999 ms the interstitial is not ready. At 1000 ms its delayed load runs and fills at
        // once.
        idle(999);
        assertFalse(TopOnAds.isInterstitialReady());
        idle(1);
        assertTrue(TopOnAds.isInterstitialReady());
        TopOnAds.showInterstitialAd();
        assertEquals(List.of("TopOnAds.onInterstitialAdClose()"), scriptLines());
        assertFalse(TopOnAds.isInterstitialReady());
        idle(2000);
        assertTrue(TopOnAds.isInterstitialReady());
    }

    @Test
    public void emptyIdsOrUnloadedAdsShowNothing() {
        // With an empty app id nothing loads, even after 2 s.
        TopOnAds.init("", "reward-1", "inter-1");
        idle(2000);
        assertFalse(TopOnAds.isReady());
        // With empty placement ids neither ad loads, and shows on unloaded ads send no script
        // lines.
        TopOnAds.init("app-1", "", "");
        idle(2000);
        assertFalse(TopOnAds.isReady());
        assertFalse(TopOnAds.isInterstitialReady());
        TopOnAds.showAd();
        TopOnAds.showInterstitialAd();
        assertTrue(scriptLines().isEmpty());
    }

    @Test
    public void failedLoadsAndPlaysAreTriedAgainLater() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        TopOnAds.init("app-1", "reward-1", "inter-1");
        // With no network, the rewarded load fails during init at 0 ms and the interstitial load
        // fails at 1000 ms.
        idle(1000);
        shadowOf(manager).setActiveNetworkInfo(network);
        // The network is back from 1000 ms on. The rewarded video is still not ready at 9999 ms
        // and becomes ready at 10000 ms.
        idle(8999);
        assertFalse(TopOnAds.isReady());
        idle(1);
        assertTrue(TopOnAds.isReady());
        // The interstitial is not ready at 15999 ms and becomes ready at 16000 ms.
        idle(5999);
        assertFalse(TopOnAds.isInterstitialReady());
        idle(1);
        assertTrue(TopOnAds.isInterstitialReady());
        shadowOf(manager).setActiveNetworkInfo(null);
        // Offline, the show clears the ready flag and the play fails, so no reward reaches the
        // script.
        TopOnAds.showAd();
        assertFalse(TopOnAds.isReady());
        shadowOf(manager).setActiveNetworkInfo(network);
        // After the failed play, the reload succeeds within 2 s once the network is back.
        idle(2000);
        assertTrue(TopOnAds.isReady());
    }
}
