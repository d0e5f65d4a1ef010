package com.prisavan.fragments;

/**
 * 题库
 */
public class QuestionBankCourseFragment extends BaseFragment {
}
