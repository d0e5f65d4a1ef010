package com.prisavan.fragments.module2;

import com.prisavan.fragments.BaseFragment;

/**
 * 热卖
 */
public class FeaturedCourseTowFragment extends BaseFragment {
}
