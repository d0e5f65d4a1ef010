/*
 * Holds a fixed carousel jump target, a pageId and a link, which JumpParam copies for JumpUtil.
 */
package com.prisavan.bean;

/**
 * 轮播图的跳转目标
 */
public class ViewPagerBanner {
    private final String pageId;
    private final String link;

    public ViewPagerBanner(String pageId, String link) {
        this.pageId = pageId;
        this.link = link;
    }

    public String getPageId() {
        return pageId;
    }

    public String getLink() {
        return link;
    }
}
