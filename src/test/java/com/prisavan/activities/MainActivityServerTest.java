/*
 * Tests the main screen's server calls against an ApiServer while logged in as user u1. The calls
 * covered are the class-tab check on resume, the red dot on the bar, ad requests and their dialog,
 * ad event records and the GIO binding report. Each test sets answers before the calls are made,
 * launches the screen with a three-tab template-2 bar, and waits with ApiServer.waitFor. It then
 * checks the views, dialogs, toasts and logs, and the form fields the app sent.
 */
package com.prisavan.activities;

import static com.prisavan.activities.MainActivityTabsTest.bar;
import static com.prisavan.activities.MainActivityTabsTest.data;
import static com.prisavan.activities.MainActivityTabsTest.intent;
import static com.prisavan.activities.MainActivityTabsTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.fendarix.R;

import com.google.gson.Gson;
import com.prisavan.ApiServer;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.PreferencesHelper;

import dialog.AdDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityServerTest {
    /**
     * Three server tabs, so launch waits for three bar cells.
     */
    private static final String TABS = data(2, "首页:1,热卖:4,我的:6");
    /**
     * One ad with id 9, so a shown ad dialog has exactly one page.
     */
    private static final String ADS = "{\"errcode\":0,\"list\":[{\"id\":\"9\",\"title\":\"弹窗广告\"}]}";
    private final ApiServer api = ApiServer.start();

    /**
     * Runs before each test and writes the login flag and user JSON that the requests below read
     * uid u1, nickname and phone from.
     */
    @Before
    public void logIn() {
        new PreferencesHelper(RuntimeEnvironment.getApplication(), null, 0).edit().putBoolean("login_state", true)
                .putString("userInfo", "{\"uid\":\"u1\",\"sessionid\":\"s1\",\"nickname\":\"小明\",\"username\":\"13800000000\"}")
                .apply();
    }

    @After
    public void stop() {
        api.stop();
    }

    /** The main screen, resumed again with a class check pending as another screen leaves it. */
    private MainActivity classCheck(String isShow, boolean withCourse, BooleanSupplier answered) {
        // The answer is set before the screen is built, so the first class check already sees it.
        api.answer("/exam/findClassTabbar", "{\"errcode\":0,\"isShow\":\"" + isShow + "\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                intent().putExtra("homeSelectCourse", TABS)).setup();
        // Waiting for the bar first keeps the first resume's work from mixing with the class check
        // that follows.
        ApiServer.waitFor(() -> bar(controller.get()).getChildCount() == 3);
        // A pending tab other than -1, with the class category and optional course filled in,
        // makes the next resume run the class check.
        App.pendingTab = 9527;
        App.classCategory = new Gson().fromJson("{\"categoryId\":\"1078\"}", HomeSelectCourse.class);
        App.classCourse = withCourse ? new Gson().fromJson("{\"id\":\"12\"}", HomeSelectCourse.CourseListBean.class) : null;
        // Pausing and resuming again stands in for returning from another screen.
        controller.pause().resume();
        ApiServer.waitFor(answered);
        return controller.get();
    }

    @Test
    public void classCheckWithClassOpensSubjectSelection() {
        // isShow "1" with a course opens subject selection for category 1078 with a course list
        // that includes course 12, and clears App.classCourse.
        MainActivity main = classCheck("1", true, () -> App.classCourse == null);
        Intent subject = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectSubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertTrue(subject.getStringExtra("courseList").contains("\"12\""));
        assertEquals("1078", subject.getStringExtra("categoryId"));
        assertNull(App.classCourse);
    }

    @Test
    public void classCheckWithoutClassOffersCustomerService() {
        // isShow "0" shows the no-class dialog and resets pendingTab to -1.
        MainActivity main = classCheck("0", false, () -> App.pendingTab == -1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("暂无班级学习功能模块，如有疑问请联系客服",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(-1, App.pendingTab);
        // The left button enters customer chat, which is logged under the Udesk tag with the uid,
        // nickname and phone.
        dialog.findViewById(R.id.dialog_left).performClick();
        assertFalse(dialog.isShowing());
        String chat = ShadowLog.getLogsForTag("Udesk").get(0).msg;
        assertTrue(chat, chat.startsWith("entryChat u1 ") && chat.contains("nick_name=小明") && chat.contains("cellphone=13800000000"));

        // offline, the chat is not entered
        shadowOf((ConnectivityManager) main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        App.pendingTab = 9527;
        // Calling the check directly while offline produces the same dialog. Its left button now
        // only toasts the network error, and the Udesk log still holds one entry.
        main.requestClassTabbar("1078");
        ApiServer.waitFor(() -> App.pendingTab == -1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("Udesk").size());
    }

    @Test
    public void redDotFollowsServerAfterBarBuild() {
        // redDot "1" should show the dot on the third cell only.
        api.answer("/exam/findClassTabbar", "{\"errcode\":0,\"redDot\":\"1\"}");
        MainActivity main = launch(intent().putExtra("homeSelectCourse", TABS), 3);
        View dot = bar(main).getChildAt(2).findViewById(R.id.main_bar_dot);
        ApiServer.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
        Map<String, String> request = api.requests("/exam/findClassTabbar").get(0);
        // The class check is posted with type 8 and the logged-in uid.
        assertEquals("8", request.get("type"));
        assertEquals("u1", request.get("uid"));
        assertEquals(View.GONE, bar(main).getChildAt(0).findViewById(R.id.main_bar_dot).getVisibility());
    }

    @Test
    public void requestAdsOncePerTabUntilExamOrAdsChange() {
        api.answer("/userInfo/getAdList", ADS);
        MainActivity main = launch(intent().putExtra("homeSelectCourse", TABS), 3);
        // The first call for this tab is sent with isChange "0" and shows an AdDialog titled with
        // the ad's title.
        MainActivity.requestAds("2", "1078", "11", "1.0", "1", main);
        ApiServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("弹窗广告", ((TextView) dialog.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("0", api.requests("/userInfo/getAdList").get(0).get("isChange"));
        dialog.findViewById(R.id.ad_close).performClick();
        assertFalse(dialog.isShowing());

        // Four calls produce three requests, so one of the three later calls sends nothing. The
        // requests run on other threads and their order is not fixed, so the values are sorted
        // before the check: two carry isChange "0" and one carries "1".
        MainActivity.requestAds("2", "1078", "11", "1.0", "1", main);
        App.examChanged = true;
        MainActivity.requestAds("2", "1078", "11", "1.0", "1", main);
        App.adChanged = true;
        MainActivity.requestAds("2", "1078", "11", "1.0", "1", main);
        ApiServer.waitFor(() -> api.requests("/userInfo/getAdList").size() == 3);
        assertEquals("0 0 1", api.requests("/userInfo/getAdList").stream().map(r -> r.get("isChange")).sorted()
                .collect(Collectors.joining(" ")));
    }

    @Test
    public void requestAdsShowsNoDialogForNoAdsAndToastsTransportError() {
        // An empty list sends a request but shows no dialog.
        api.answer("/userInfo/getAdList", "{\"errcode\":0,\"list\":[]}");
        MainActivity main = launch(intent().putExtra("homeSelectCourse", TABS), 3);
        MainActivity.requestAds("2", "1078", "11", "1.0", "1", main);
        ApiServer.waitFor(() -> api.requests("/userInfo/getAdList").size() == 1);
        // An extra idle lets any dialog posted after the response appear before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AdDialog);

        // An empty answer makes the server reply 500; this call differs from the earlier ones only
        // in its last argument, and the failure surfaces as the network error toast.
        api.answer("/userInfo/getAdList", "");
        MainActivity.requestAds("2", "1078", "11", "1.0", "15", main);
        ApiServer.waitFor(() -> main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordAdEventPostsTheEvent() {
        // market is reset to "" before the assert, so a failing check does not leave it set for
        // later tests.
        App.market = "m1";
        MainActivity.recordAdEvent("9", "1", "4", RuntimeEnvironment.getApplication(), "首页");
        ApiServer.waitFor(() -> !api.requests("/userInfo/addAdRecord").isEmpty());
        Map<String, String> record = api.requests("/userInfo/addAdRecord").get(0);
        App.market = "";
        // All the fields are joined into one string, so a failure shows every value at once.
        assertEquals("m1 u1 9 1 4", String.join(" ", record.get("market"), record.get("uid"), record.get("id"),
                record.get("event"), record.get("pageType")));
    }

    @Test
    public void reportsGioBindingAtStartAndStaysSilentOnError() {
        // The binding report gets a 500 answer. The request must still carry the device id, uid
        // u1, the package name, is_visitor 0 and platform 2, and 6 s of looper time must pass
        // without any toast.
        api.answer("/index/addGIOMsg", "");
        launch(intent().putExtra("homeSelectCourse", TABS), 3);
        ApiServer.waitFor(() -> !api.requests("/index/addGIOMsg").isEmpty());
        Map<String, String> binding = api.requests("/index/addGIOMsg").get(0);
        assertEquals(App.getDeviceId(RuntimeEnvironment.getApplication()), binding.get("phone_uuid"));
        assertEquals("u1 cn.fendarix 0 2", String.join(" ", binding.get("userid"), binding.get("package_name"),
                binding.get("is_visitor"), binding.get("platform")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
