package com.prisavan.fragments;

/**
 * 视频课
 */
public class HomeVideoModuleFragment extends BaseFragment {
}
