package com.prisavan.fragments.module;

import com.prisavan.fragments.BaseFragment;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {
}
