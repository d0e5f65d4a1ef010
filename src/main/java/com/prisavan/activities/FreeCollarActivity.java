package com.prisavan.activities;

/**
 * 免费领课
 */
public class FreeCollarActivity extends BaseActivity {
}
