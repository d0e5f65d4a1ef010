package com.prisavan.fragments;

/**
 * 我的班级
 */
public class MyClassFragment extends BaseFragment {
}
