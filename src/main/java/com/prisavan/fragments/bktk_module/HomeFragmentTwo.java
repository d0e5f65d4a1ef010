package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.BaseFragment;

/**
 * 首页
 */
public class HomeFragmentTwo extends BaseFragment {
}
