/*
 * Keeps notification state in the PreferencesHelper store opened with a null name in private mode.
 * That state is a flag for a pending page jump, the jump's parameters as JSON, and the day the
 * notification settings dialog was last closed. The single shared instance holds no fields, and
 * each call opens the store again through the given Context. Any Context of the app therefore
 * reads what another one wrote.
 */
package notice;

import android.content.Context;

import com.google.gson.Gson;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.PreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通知：推送留下的待跳转页面，通知设置弹窗的关闭记录
 */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    private PreferencesHelper preferences(Context context) {
        return new PreferencesHelper(context, null, Context.MODE_PRIVATE);
    }

    public boolean hasPendingJump(Context context) {
        return preferences(context).getBoolean("pendingJump", false);
    }

    public JumpParam getJumpParam(Context context) {
        // The parameters are read as stored under jumpParam; this class only reads that key and
        // never writes it.
        return new Gson().fromJson(preferences(context).getString("jumpParam", ""), JumpParam.class);
    }

    public void setPendingJump(Context context, boolean pending) {
        preferences(context).edit().putBoolean("pendingJump", pending).apply();
    }

    /**
     * 记录通知设置弹窗被关闭的日期
     */
    public void onNoticeDialogClosed(Context context) {
        // The day is stored as an eight-digit year-month-day string, so closing twice on one day
        // leaves the same value.
        preferences(context).edit().putString("noticeDialogClosedDate",
                new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())).apply();
    }

    /**
     * 退出时放弃未执行的跳转
     */
    public void onExit(Context context) {
        // Only the flag is cleared; the stored jumpParam stays, but it no longer counts as
        // pending.
        setPendingJump(context, false);
    }
}
