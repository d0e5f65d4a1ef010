package com.prisavan.activities;

/**
 * 选择考试（另一版式）
 */
public class SelectExaminTwoActivity extends BaseActivity {
}
