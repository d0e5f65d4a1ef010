/*
 * Shows the home tab from the fragment_home layout and saves the notification permission switch in
 * the default preferences file.
 */
package com.prisavan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fendarix.R;

import com.prisavan.utils.PreferencesHelper;

import org.xutils.x;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * 保存通知权限开关状态："1"开，"0"关
     */
    public void setNoticeAuthority(String isOpen) {
        // Uses the application context from xUtils instead of the fragment's, so the write works
        // even when the fragment is not attached; apply saves to disk in the background.
        new PreferencesHelper(x.app(), null, Context.MODE_PRIVATE).edit()
                .putString("isOpenNoticeAuthority", isOpen).apply();
    }
}
