package com.prisavan.fragments;

/**
 * 班级
 */
public class ClassFragment extends BaseFragment {
}
