package com.prisavan.utils;

/**
 * 广告页面类型（1起）对应的选项卡名称，即MainActivity.tabEnabledMap的键
 */
public class PageTypeUtil {
    private static final String[] TAB_NAMES = {"首页", "考点练习", "历年真题", "模拟测试", "每日一练", "考前押题",
            "高频题库", "章节课", "精选", "我的", "推广中心", "题库", "热卖", "学习", "发现", "0元课", "干货", "上课", "练习"};

    /**
     * 未知的页面类型返回空串
     */
    public static String getTabName(String pageType) {
        try {
            // "1" gives the first name and "19" the last. "0", "20", null or text that is not a
            // number raise an exception caught below, which gives an empty string.
            return TAB_NAMES[Integer.parseInt(pageType) - 1];
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return "";
        }
    }
}
