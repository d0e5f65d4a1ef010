package com.prisavan.fragments.module2;

import com.prisavan.fragments.BaseFragment;

/**
 * 学习
 */
public class StudyFragment extends BaseFragment {
}
