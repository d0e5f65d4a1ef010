package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.BaseFragment;

/**
 * 我的
 */
public class MyBKTKFragment extends BaseFragment {
}
