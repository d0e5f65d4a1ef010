package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.BaseFragment;

/**
 * 题库
 */
public class QuestionBankFragment extends BaseFragment {
}
