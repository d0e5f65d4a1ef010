/*
 * Describes one bottom-bar cell: an icon resource, a title and a type that the constructor turns
 * from int into text. MainBarAdapter can then compare it with String.valueOf of the selected type,
 * e.g. 6 becomes "6".
 */
package com.prisavan.bean;

/**
 * 首页底部栏的一项
 */
public class MainBarList {
    private int icon;
    private String title;
    //选项卡类型
    private String type;

    public MainBarList(int icon, String title, int type) {
        this.icon = icon;
        this.title = title;
        this.type = String.valueOf(type);
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
