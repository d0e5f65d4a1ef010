/*
 * Robolectric tests of network change handling. Each step sets the ConnectivityManager shadow to a
 * chosen state, sends a broadcast and idles the main looper so receivers run. One test checks that
 * an open FreeCollarActivity shows the network_error toast when the network is lost and stops once
 * destroyed. The other feeds NetworkChangeReceiver a series of states and reads back the
 * connection type it reports to its callback.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.fendarix.R;

import com.prisavan.activities.FreeCollarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));

    /**
     * Builds an available network of the given type with subtype 0, whose detailed and plain
     * states are both connected or both disconnected.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private void broadcast(String action) {
        // Broadcasts are delivered on the main looper, so idling it makes the receivers run before
        // the test checks.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screensToastWhenTheNetworkIsLostUntilDestroyed() {
        ActivityController<FreeCollarActivity> screen = Robolectric.buildActivity(FreeCollarActivity.class).setup();
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, false));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        // The loss after destroy adds no toast, so the count stays at the one shown before.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void reportsMobileWifiOrNoneAlsoWithoutMobileRadio() {
        List<Integer> reports = new ArrayList<>();
        // The receiver registers itself when built and hands each connection type to reports::add
        // until unregister() is called.
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(app, reports::add);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, true);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setActiveNetworkInfo(mobile);
        // Both the "cn.fendarix" action and CONNECTIVITY_ACTION make the receiver report.
        broadcast("cn.fendarix");

        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, true);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setActiveNetworkInfo(wifi);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, false));
        broadcast("cn.fendarix");

        // A null mobile entry stands for a device with no mobile radio; the active wifi network is
        // still reported as TYPE_WIFI.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setActiveNetworkInfo(wifi);
        broadcast("cn.fendarix");
        // Reports in order: connected mobile gives TYPE_MOBILE, connected wifi gives TYPE_WIFI, a
        // disconnected active network gives -1, and wifi with no mobile entry gives TYPE_WIFI
        // again.
        assertEquals(List.of(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, -1,
                ConnectivityManager.TYPE_WIFI), reports);

        receiver.unregister();
        broadcast("cn.fendarix");
        assertEquals(4, reports.size());
    }
}
