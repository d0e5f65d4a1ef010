package com.prisavan.fragments.module;

import com.prisavan.fragments.BaseFragment;

/**
 * 练习
 */
public class ModuleHomeFragment1 extends BaseFragment {
}
