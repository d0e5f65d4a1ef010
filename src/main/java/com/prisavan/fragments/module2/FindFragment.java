package com.prisavan.fragments.module2;

import com.prisavan.fragments.BaseFragment;

/**
 * 首页
 */
public class FindFragment extends BaseFragment {
}
