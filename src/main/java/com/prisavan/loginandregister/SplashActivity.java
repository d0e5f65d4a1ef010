/*
 * Chooses the first screen at launch. Without a connection it opens MainActivity with offlineTag
 * set. With a connection it posts an ad-list request and, on success or failure, opens
 * AdvertisementOneActivity with the raw response, or null, as the banner extra. Every path
 * finishes the splash, so Back does not return to it.
 */
package com.prisavan.loginandregister;

import android.content.Intent;
import android.os.Bundle;

import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.utils.HttpUtil;
import com.prisavan.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：有网时取开屏广告并进入广告页，无网时离线进入首页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetworkUtil.isConnected(this)) {
            startActivity(new Intent(this, MainActivity.class).putExtra("offlineTag", true));
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("pageType", "0");
        params.put("market", App.market);
        params.put("uid", App.getUser(this).getUid());
        // Tagged with requestTag, so leaving before the response arrives cancels it and no ad
        // screen opens.
        HttpUtil.request(this, requestTag, App.baseUrl + "/userInfo/getAdList", "【启动】获取开屏广告", params,
                this::startAdvertisement, error -> startAdvertisement(null));
    }

    private void startAdvertisement(String banner) {
        startActivity(new Intent(this, AdvertisementOneActivity.class).putExtra("act", "main")
                .putExtra("banner", banner));
        finish();
    }
}
