package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.BaseFragment;

/**
 * 发现
 */
public class DiscoverFragment extends BaseFragment {
}
