package com.prisavan.fragments;

/**
 * 热卖
 */
public class FeaturedCourseFragment extends BaseFragment {
}
