package com.prisavan.fragments.module2;

import com.prisavan.fragments.BaseFragment;

/**
 * 我的
 */
public class MTowMineFragment extends BaseFragment {
}
