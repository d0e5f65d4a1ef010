package com.prisavan.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：上次点击后500毫秒内的点击被忽略
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    /**
     * Starting at -500 lets the first click pass even when elapsed time is below 500, e.g. now =
     * 100 gives 600.
     */
    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks do not move lastClickTime: clicks at 1000, 1300 and 1500 fire only at
        // 1000 and 1500.
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
