package cn.fendarix;

/**
 * Codes are strings with gaps (no 4, 8–10 or 15), so compare them with equals, not numerically.
 */
public interface LearnType {
    //更多
    String MORE = "1";
    //继续练习
    String PRACTICE_MODE = "2";
    //自由刷题
    String SELF_TEST = "3";
    //报名
    String INSCRIBE = "6";
    //回顾错题
    String REVIEW_WRONG_QUESTION = "7";
    //继续模拟
    String SIMULATION_TEST = "5";
    //继续真题
    String REAL_TEST="11";
    //我的收藏
    String COLLECT_QUESTION="12";
    //我的笔记
    String NOTE_QUESTION="13";
    //继续视频
    String VIDEO_QUESTION="14";
    //继续同步
    String WITH_PRACTICE = "16";
}
