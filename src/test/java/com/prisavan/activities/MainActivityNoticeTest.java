/*
 * Tests MainActivity's notification dialog, pending page jumps and double-back exit against an
 * ApiServer. Each test launches the main screen with a two-tab template-2 bar taken from the
 * intent, then drives it through public methods and the shared preference store. That store is the
 * default PreferencesHelper store that NoticeManager also opens, so the test reads and writes the
 * same keys as the app.
 */
package com.prisavan.activities;

import static com.prisavan.activities.MainActivityTabsTest.data;
import static com.prisavan.activities.MainActivityTabsTest.intent;
import static com.prisavan.activities.MainActivityTabsTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import cn.fendarix.R;

import com.prisavan.ApiServer;
import com.prisavan.App;
import com.prisavan.utils.PreferencesHelper;

import notice.NoticeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNoticeTest {
    /**
     * Template 2 with two server tabs, so launch waits for two bar cells.
     */
    private static final String TABS = data(2, "首页:1,我的:6");
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh server and freshly
     * reset statics.
     */
    private final ApiServer api = ApiServer.start();
    /**
     * Mode 0 equals Context.MODE_PRIVATE, so this opens the same store NoticeManager uses.
     */
    private final PreferencesHelper preferences = new PreferencesHelper(RuntimeEnvironment.getApplication(), null, 0);

    @After
    public void stop() {
        api.stop();
    }

    private Dialog noticeDialog(MainActivity main) {
        // Shows the dialog directly rather than through the screen's own trigger, and returns
        // whatever dialog Robolectric saw last.
        main.showNoticeDialog();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void noticeDialogClosesOrOpensNotificationSettings() {
        MainActivity main = launch(intent().putExtra("homeSelectCourse", TABS), 2);
        Dialog dialog = noticeDialog(main);
        assertTrue(dialog.isShowing());
        // The dialog can be left only through its own buttons: back and outside touches do not
        // cancel it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.findViewById(R.id.close_iv).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog records the day it was closed.
        assertFalse(preferences.getString("noticeDialogClosedDate", "").isEmpty());

        Dialog again = noticeDialog(main);
        again.findViewById(R.id.btn_go).performClick();
        assertFalse(again.isShowing());
        // The go button opens this app's notification settings screen and dismisses the dialog.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("cn.fendarix", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void noticeDialogBringsStoredAuthorityInLine() {
        MainActivity main = launch(intent().putExtra("homeSelectCourse", TABS), 2);
        // The stored flag starts as "0" while notifications are enabled, and showing the dialog
        // rewrites it as "1"; disabling notifications brings it back to "0".
        preferences.edit().putString("isOpenNoticeAuthority", "0").apply();
        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        noticeDialog(main);
        assertEquals("1", preferences.getString("isOpenNoticeAuthority", ""));

        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        noticeDialog(main);
        assertEquals("0", preferences.getString("isOpenNoticeAuthority", ""));
    }

    @Test
    public void pendingJumpRunsOnceForLoggedInUserAfterTabsLoad() {
        // A logged-in user with jump parameters for page 6 and the pending flag set.
        preferences.edit().putBoolean("login_state", true).putString("jumpParam", "{\"pageId\":\"6\"}").apply();
        NoticeManager.getInstance().setPendingJump(RuntimeEnvironment.getApplication(), true);
        App.isVisitor = true;
        // As a visitor the jump is not taken, so the flag is still set after launch.
        launch(intent().putExtra("homeSelectCourse", TABS), 2);
        assertTrue(NoticeManager.getInstance().hasPendingJump(RuntimeEnvironment.getApplication()));

        App.isVisitor = false;
        // For a non-visitor the flag is cleared at launch. Page 6 then becomes App.pendingTab, and
        // MainActivity starts itself to show that tab.
        MainActivity main = launch(intent().putExtra("homeSelectCourse", TABS), 2);
        assertFalse(NoticeManager.getInstance().hasPendingJump(main));
        ApiServer.waitFor(() -> App.pendingTab == 6);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() throws InterruptedException {
        MainActivity main = launch(intent().putExtra("homeSelectCourse", TABS), 2);
        // A second live activity, used to check that exiting finishes every activity and not just
        // the main one.
        FreeCollarActivity other = Robolectric.buildActivity(FreeCollarActivity.class).setup().get();
        NoticeManager.getInstance().setPendingJump(main, true);
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2.1 s is longer than the 2 s window, so the second press counts as a new first press. It
        // shows a second toast, and the screen stays open.
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // This press comes within 2 s of the previous one, so the app exits. Exiting clears the
        // pending jump and logs "release" under the VodSite tag.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
        assertFalse(NoticeManager.getInstance().hasPendingJump(main));
        assertEquals("release", ShadowLog.getLogsForTag("VodSite").get(0).msg);
    }
}
