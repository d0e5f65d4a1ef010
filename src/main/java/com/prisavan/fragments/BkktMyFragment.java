package com.prisavan.fragments;

/**
 * 我的
 */
public class BkktMyFragment extends BaseFragment {
}
