package com.prisavan.fragments;

/**
 * 直播课
 */
public class HomeLiveModuleFragment extends BaseFragment {
}
