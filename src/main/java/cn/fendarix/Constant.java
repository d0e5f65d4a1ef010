/*
 * Holds constants shared across the app: a session lifetime in milliseconds, a token and key, two
 * service base URLs, and action strings for counting, timer pause and timer resume.
 */
package cn.fendarix;

/**
 * 主要存储将要使用到的常量
 */
public class Constant {
    //设置一个session保存的最大时间(单位毫秒)==10700000
    public static final long SESSION_MAX = 10700000L;

    public static final String TOKEN = "YOUR_TOKEN";
    public static final String PWDKEY = "YOUR_PWDKEY";

    /**
     * Both base URLs end with a slash, so a relative path can be appended directly.
     */
    public static final String API2_SERVICE_URL = "http://api2.exam-service.example/Api/";

    public static final String API_SERVICE_URL = "http://api.exam-service.example/App/";

    public static final String ACTION_COUNT_CHANGED = "cn.bkw.question.COUNT_CHANGED";
    //计时暂停
    public static final String ACTION_COUNT_PASUE = "cn.bkw.question.COUNT_PASUE";

    //计时开始
    public static final String ACTION_COUNT_RESUME = "cn.bkw.question.COUNT_RESUME";
}
