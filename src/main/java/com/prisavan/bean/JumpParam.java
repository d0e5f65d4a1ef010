/*
 * Copies the jump target of a ViewPagerBanner; JumpUtil checks pageId first and falls back to
 * link.
 */
package com.prisavan.bean;

/**
 * 页面跳转参数：应用内页面或链接
 */
public class JumpParam {
    private String pageId;
    private String link;

    public JumpParam(ViewPagerBanner banner) {
        this.pageId = banner.getPageId();
        this.link = banner.getLink();
    }

    public String getPageId() {
        return pageId;
    }

    public String getLink() {
        return link;
    }
}
