package com.prisavan.fragments;

/**
 * 公开课
 */
public class PublicClassFragment extends BaseFragment {
}
