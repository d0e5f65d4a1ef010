/*
 * Models an ad list: a list of ads, each with an id, a title, an image address and a jump target
 * given as a pageId or a link.
 */
package com.prisavan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表
 */
public class ADMData {
    /**
     * Starts as an empty list, so an instance whose list is never set still returns a non-null,
     * empty list.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String imgUrl;
        //跳转页面
        private String pageId;
        private String link;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPageId() {
            return pageId;
        }

        public String getLink() {
            return link;
        }
    }
}
