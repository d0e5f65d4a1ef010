/*
 * Turns a JumpParam into a screen change. Home tabs are opened by setting App.pendingTab and
 * starting MainActivity; other targets with a link open in a viewing app.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.JumpParam;

import java.util.Arrays;
import java.util.List;

/**
 * 页面跳转：首页选项卡经App.pendingTab由MainActivity打开，链接用浏览器打开
 */
public class JumpUtil {
    private static final JumpUtil INSTANCE = new JumpUtil();
    //MainActivity.showFragment能打开的选项卡
    private static final List<String> TAB_TYPES = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "19", "20");

    public static JumpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 可在子线程调用，跳转在主线程执行
     */
    public void jump(Context context, JumpParam param) {
        // Posting to the main looper lets callers on worker threads jump; the choice is made when
        // the post runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent;
            // pageId "7" sets App.pendingTab to 7 and opens MainActivity. pageId "17" is not in
            // the list, so a non-empty link opens instead. With neither, nothing happens.
            if (TAB_TYPES.contains(param.getPageId())) {
                App.pendingTab = Integer.parseInt(param.getPageId());
                intent = new Intent(context, MainActivity.class);
            } else if (!TextUtils.isEmpty(param.getLink())) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.getLink()));
            } else {
                return;
            }
            // Needed because context may not be an activity, and starting an activity from such a
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }
}
