package com.prisavan.fragments;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {
}
