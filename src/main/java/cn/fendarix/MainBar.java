package cn.fendarix;

/**
 * 主界面 选择条目
 */
public interface MainBar {
    //首页
    int HOME_BAR = 1;
    //发现
    int FIND_BAR = 2;
    //个人中心
    int PERSONAL_CENTER_BAR = 3;
    //更多
    int MORE_BAR = 4;
}
