/*
 * Stand-in for the customer-service chat SDK: entering the chat logs the customer and the user's details
 * under the tag "Udesk" instead of opening the chat screen.
 */
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String customerId) {
        Log.i("Udesk", "entryChat " + customerId + " " + config.defaultUserInfo);
    }
}
