/*
 * Creates the practice fragment through newInstance, which stores showTitle in the arguments
 * Bundle so the value survives when the system recreates the fragment.
 */
package com.prisavan.fragments;

import android.os.Bundle;

/**
 * 我的练习
 */
public class MyQuestionsFragment extends BaseFragment {
    public static MyQuestionsFragment newInstance(boolean showTitle) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        return fragment;
    }
}
