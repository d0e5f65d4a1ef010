package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.BaseFragment;

/**
 * 上课
 */
public class AttendClassFragment extends BaseFragment {
}
