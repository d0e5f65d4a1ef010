package com.prisavan.fragments.module;

import com.prisavan.fragments.BaseFragment;

/**
 * 热卖
 */
public class FeaturedCourseOneFragment extends BaseFragment {
}
