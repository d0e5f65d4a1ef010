/*
 * Robolectric tests of app start-up that step through each screen by hand. The splash screen asks
 * the local ApiServer for the ad list and then starts the boot-ad screen, which counts down into
 * MainActivity, whose bottom bar is built from the category list the server returns. A failed
 * answer must still lead on to the boot-ad screen, and with no network the splash goes straight to
 * MainActivity.
 */
package com.prisavan.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fendarix.R;

import com.prisavan.ApiServer;
import com.prisavan.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final ApiServer api = ApiServer.start();

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void launcherLeadsThroughBootAdToMainScreenWithServerTabs() {
        // ApiServer.CATEGORY supplies the category answer that the main screen's bar is built
        // from.
        api.answer("/userInfo/getAdList", "{\"errcode\":0,\"list\":[{\"id\":\"7\",\"title\":\"开屏\"}]}")
                .answer("/exam/findCategory", ApiServer.CATEGORY);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ApiServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent adIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals("main", adIntent.getStringExtra("act"));

        AdvertisementOneActivity ad = Robolectric.buildActivity(AdvertisementOneActivity.class, adIntent).setup().get();
        // Six seconds of looper time passes the five-second countdown, so the boot-ad screen has
        // moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent mainIntent = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        // The tabs fill in once the category answer arrives, so the test polls for three children;
        // the third is titled 我的.
        ApiServer.waitFor(() -> bar.getChildCount() == 3);
        assertEquals("我的", ((TextView) bar.getChildAt(2).findViewById(R.id.main_bar_title)).getText().toString());
    }

    @Test
    public void failedAdsStillLeadToBootAdScreenAndOfflineLeadsToMainScreen() {
        // An empty body counts as a failed fetch: the boot-ad screen still starts, just with no
        // banner extra.
        api.answer("/userInfo/getAdList", "");
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ApiServer.waitFor(() -> shadowOf(failed).peekNextStartedActivity() != null);
        assertNull(shadowOf(failed).getNextStartedActivity().getStringExtra("banner"));

        ConnectivityManager connectivity = failed.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Only create() is run, because with no active network the splash starts MainActivity with
        // offlineTag set and finishes within it.
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).create().get();
        Intent main = shadowOf(offline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("offlineTag", false));
        assertTrue(offline.isFinishing());
    }
}
