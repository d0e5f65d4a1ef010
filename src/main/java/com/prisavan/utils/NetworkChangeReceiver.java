/*
 * Watches for connectivity broadcasts and a custom action, turns each one into a single network
 * type code and passes that code to a listener. Only the two-argument constructor registers the
 * receiver with its context, and unregister uses that stored context to undo it. The last computed
 * code stays in the public networkType field, and the listener is called only when the device
 * reports mobile or Wi-Fi info.
 */
package com.prisavan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 检查网络变化广播类
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Stored only so unregister can remove the receiver; it stays null with the no-argument
     * constructor, which makes unregister do nothing.
     */
    private Context context;

    public ConnectionListener listener;

    /**
     * Starts at 0, the same value as TYPE_MOBILE, until the first broadcast that gets past the
     * early returns.
     */
    public int networkType;

    public NetworkChangeReceiver() {

    }


    /**
     * 注册网络广播
     */
    public NetworkChangeReceiver(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //自定义广播也触发网络检查
        filter.addAction("cn.fendarix");
        // The receiver is live as soon as construction ends, so each instance built this way needs
        // a matching unregister call.
        this.context.registerReceiver(this, filter);
    }

    public void unregister() {
        try {
            if (null != context) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example on a second call, and the catch turns that into a
                // printed trace.
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before every early return, so the GrowingIO agent sees each broadcast even when the
        // listener is not called.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        //获得网络连接服务
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service the method returns without touching networkType or the listener.
        if (connectivityManager == null) {
            return;
        }

        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager
                .TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // The listener gets no call at all when neither network type is available on the device.
        if (mobile == null && wifi == null) {
            return;
        }

        if (mobile != null || wifi != null) {
            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                // Set to -1 whenever there is no active connected network, even if mobile or Wi-Fi
                // info objects exist.
                networkType = -1; //当前网络不可用
            } else {
                // Mobile is checked first, so if both report connected, TYPE_MOBILE is reported.
                // If neither is connected, the active network's own type is reported.
                if (mobile != null && mobile.isConnected()) {
                    networkType = ConnectivityManager.TYPE_MOBILE; //当前网络恢复到移动网络
                } else if (wifi != null && wifi.isConnected()) {
                    networkType = ConnectivityManager.TYPE_WIFI; //当前网络恢复到WiFi
                } else {
                    // For example, an active Ethernet network would report TYPE_ETHERNET here.
                    networkType = activeNetInfo.getType();
                }
            }

            // networkType is updated even when there is no listener, such as after the no-argument
            // constructor.
            if (listener != null) {
                listener.onNetworkChanged(networkType);
            }
        }
    }

    /**
     * 监听网络变化接口
     */
    public interface ConnectionListener {
        //网络类型（TYPE_MOBILE，TYPE_WIFI，-1=网络不可用，其他=当前活动网络的类型）
        void onNetworkChanged(int networkType);
    }
}
