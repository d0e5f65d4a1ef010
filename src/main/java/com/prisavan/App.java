/*
 * Holds state shared by all screens: static flags and selections that activities and fragments
 * read and write, the current home course, and a list of every live activity. onCreate sets the
 * singleton and initializes xUtils, so it must run before getInstance, exit or xUtils helpers are
 * used. User info and device id are read from the default preferences file on each call and are
 * not cached.
 */
package com.prisavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.fendarix.BuildConfig;
import cn.fendarix.Constant;

import com.google.gson.Gson;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.HomeSelectCourse.CourseListBean;
import com.prisavan.bean.UserInfo;
import com.prisavan.utils.LogFileWriter;
import com.prisavan.utils.PreferencesHelper;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The application: state the screens share, the stored user and the open activities.
 */
public class App extends Application {
    //渠道
    public static String market = "";
    //接口地址，不带结尾的斜杠
    public static String baseUrl = Constant.API_SERVICE_URL.substring(0, Constant.API_SERVICE_URL.length() - 1);
    public static boolean bootAdEnabled = true;
    public static boolean bootAdShown;
    public static boolean isOffline;
    public static boolean needRecheck;
    public static boolean isMember;
    public static String memberCourseId = "";
    public static CourseListBean classCourse;
    public static HomeSelectCourse classCategory;
    //待显示的选项卡，-1为无
    public static int pendingTab = -1;
    public static int pendingCourseId = -1;
    public static int currentTab;
    public static boolean examChanged;
    public static boolean adChanged;
    public static boolean isVisitor;

    /**
     * Set in onCreate and null before that.
     */
    private static App instance;

    public HomeSelectCourse homeSelectCourse;
    public CourseListBean currentCourse;
    public boolean needGioBinding = true;
    public boolean mainCreated;
    private MainActivity mainActivity;
    /**
     * Filled and emptied by the lifecycle callbacks registered in onCreate, so it holds each
     * activity created and not yet destroyed, in creation order.
     */
    private final List<Activity> openActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initializes xUtils with this application; the x.image() and x.app() calls elsewhere
        // depend on it.
        x.Ext.init(this);
        LogFileWriter.enabled = BuildConfig.DEBUG;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Adding on create and removing on destroy is all that exit needs to reach every
                // open page.
                openActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                openActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 登录保存的用户，未登录时各项为空
     */
    public static UserInfo getUser(Context context) {
        // Parses the JSON stored under userInfo. When nothing is stored, the default is empty
        // text, for which Gson returns null, so a new UserInfo with empty fields comes back
        // instead.
        UserInfo user = new Gson().fromJson(
                new PreferencesHelper(context, null, Context.MODE_PRIVATE).getString("userInfo", ""), UserInfo.class);
        return user != null ? user : new UserInfo();
    }

    /**
     * 设备标识：首次使用时生成并保存
     */
    public static String getDeviceId(Context context) {
        PreferencesHelper preferences = new PreferencesHelper(context, null, Context.MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", "");
        // Only the first call generates an id; later calls read the stored one, so the id lasts
        // until the app's data is cleared.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * 关闭所有打开的页面
     */
    public static void exit() {
        // Loops over a copy, so removals made by onActivityDestroyed cannot change the list during
        // the loop.
        for (Activity activity : new ArrayList<>(instance.openActivities)) {
            activity.finish();
        }
    }

    public void onMainCreate() {
        mainCreated = true;
    }

    public void onMainDestroy() {
        mainCreated = false;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * 释放持有的首页
     */
    public void releaseResources() {
        // Drops the reference so the application no longer keeps the home activity reachable.
        mainActivity = null;
    }

    public void recheck() {
        needRecheck = false;
    }
}
