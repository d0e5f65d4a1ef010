package com.prisavan.fragments;

/**
 * 0元课
 */
public class HomeMicroClassFragment extends BaseFragment {
}
