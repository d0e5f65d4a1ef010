package com.prisavan.fragments;

/**
 * 直播课
 */
public class LiveFragmentNew extends BaseFragment {
}
