/*
 * Robolectric tests of the boot-ad screen, which is started with an "act" extra naming the next
 * screen and a "banner" extra holding the ad list as JSON. Each launch shows one ad, counts down
 * from five seconds and then starts the screen that act chooses, passing extras such as
 * homeSelectCourse along. Skips and logged-in taps are sent to a local ApiServer as ad records,
 * which the tests read back by path. The position of the shown ad is kept in preferences between
 * launches, so a test that seeds it must do so before launching.
 */
package com.prisavan.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.fendarix.R;

import com.prisavan.ApiServer;
import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementOneActivityTest {
    /**
     * Three ads in a fixed order: a0 points at page 4, a1 at page 16 and a2 at a web link, so the
     * rotation, page-jump and browser cases each have their own entry.
     */
    private static final String THREE_ADS = "{\"list\":[{\"id\":\"a0\",\"title\":\"广告0\",\"pageId\":\"4\"},"
            + "{\"id\":\"a1\",\"title\":\"广告1\",\"pageId\":\"16\"},{\"id\":\"a2\",\"title\":\"广告2\",\"link\":\"https://example.com/\"}]}";
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and request log,
     * which stop() closes afterwards.
     */
    private final ApiServer api = ApiServer.start();

    @After
    public void stop() {
        api.stop();
    }

    /**
     * A null banner is put as a null extra, which the activity handles the same way as an empty
     * list.
     */
    private static Intent intent(String act, String banner) {
        return new Intent(RuntimeEnvironment.getApplication(), AdvertisementOneActivity.class)
                .putExtra("act", act).putExtra("banner", banner);
    }

    private static AdvertisementOneActivity launch(Intent intent) {
        return Robolectric.buildActivity(AdvertisementOneActivity.class, intent).setup().get();
    }

    private static String text(AdvertisementOneActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a real down and up pair, 50 ms apart at point (50, 50), rather than calling
     * performClick, so the gesture reaches the view's touch handling as a finger would.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void showsOneAdWithNoticeAndCountsDownToMainScreen() {
        AdvertisementOneActivity ad = launch(intent("main", THREE_ADS)
                .putExtra("homeSelectCourse", "{\"categoryId\":\"1078\"}"));
        assertEquals("广告0", text(ad, R.id.ad_title));
        assertEquals(View.GONE, ad.findViewById(R.id.root_ad_pager_indicator).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.default_ad).getVisibility());
        assertEquals("考试题库", text(ad, R.id.id_tv_title));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年考试题库已更新", text(ad, R.id.id_tv_content));
        assertEquals("跳过5s", text(ad, R.id.id_jump));

        // The label drops one second per tick: after 4.1 s of main-looper time it has gone 5, 4,
        // 3, 2, 1 and nothing has started yet; one more second passes the five-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals("跳过1s", text(ad, R.id.id_jump));
        assertNull(shadowOf(ad).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("homeSelectCourse").contains("\"categoryId\":\"1078\""));
        assertTrue(ad.isFinishing());
        // skip after moving on starts nothing more
        ad.findViewById(R.id.id_jump).performClick();
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void rotatesOneAdPerLaunch() {
        // Preferences survive between launches within one test, so four launches step through
        // positions 0, 1 and 2, then wrap back to 0.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            shown.append(text(launch(intent("main", THREE_ADS)), R.id.ad_title)).append(' ');
        }
        assertEquals("广告0 广告1 广告2 广告0 ", shown.toString());
    }

    @Test
    public void skipRecordsShownAdAndMovesOn() {
        // Seeding the stored position with 2 makes the next launch show a2; skipping reports it
        // with event 3, while a logged-in tap reports event 2.
        new PreferencesHelper(RuntimeEnvironment.getApplication(), null, 0).edit().putInt("CurBootAdPosition", 2).apply();
        AdvertisementOneActivity ad = launch(intent("main", THREE_ADS));
        ad.findViewById(R.id.id_jump).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // The record arrives asynchronously, so the test polls for it instead of asserting at
        // once.
        ApiServer.waitFor(() -> !api.requests("/userInfo/addAdRecord").isEmpty());
        Map<String, String> record = api.requests("/userInfo/addAdRecord").get(0);
        assertEquals("a2", record.get("id"));
        assertEquals("3", record.get("event"));
    }

    @Test
    public void tapLoggedInRecordsAndJumpsToAdPage() {
        // A tap sends an ad record only with login_state true; the logged-out test below checks
        // that none is sent.
        new PreferencesHelper(RuntimeEnvironment.getApplication(), null, 0).edit().putBoolean("login_state", true).apply();
        // ad 0: page 4, a main tab; the boot-ad screen stays until it resumes
        AdvertisementOneActivity ad = launch(intent("main", THREE_ADS));
        tap(ad.findViewById(R.id.root_ad_pager));
        ApiServer.waitFor(() -> shadowOf(ad).peekNextStartedActivity() != null);
        // The ad's pageId is handed to MainActivity through the static App.pendingTab.
        assertEquals(4, App.pendingTab);
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ad.isFinishing());
        ApiServer.waitFor(() -> !api.requests("/userInfo/addAdRecord").isEmpty());
        assertEquals("a0", api.requests("/userInfo/addAdRecord").get(0).get("id"));
        assertEquals("2", api.requests("/userInfo/addAdRecord").get(0).get("event"));

        // ad 1: page 16 also moves on at once
        AdvertisementOneActivity second = launch(intent("main", THREE_ADS));
        tap(second.findViewById(R.id.root_ad_pager));
        assertTrue(second.isFinishing());
        ApiServer.waitFor(() -> App.pendingTab == 16);
        // getNextStartedActivity removes each intent it returns, so this loop ends once the second
        // screen's queue is empty.
        while (shadowOf(second).getNextStartedActivity() != null) {
            // the started screens of ad 1 are not looked at
        }

        // ad 2: a link opens in the browser
        AdvertisementOneActivity third = launch(intent("main", THREE_ADS));
        tap(third.findViewById(R.id.root_ad_pager));
        ApiServer.waitFor(() -> shadowOf(third).peekNextStartedActivity() != null);
        Intent view = shadowOf(third).getNextStartedActivity();
        // An ad with a link and no pageId opens the link with an ACTION_VIEW intent whose data is
        // the URL.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/", view.getDataString());
    }

    @Test
    public void tapLoggedOutMovesOnWithoutRecord() {
        AdvertisementOneActivity ad = launch(intent("main", THREE_ADS));
        tap(ad.findViewById(R.id.root_ad_pager));
        assertTrue(ad.isFinishing());
        // Idling one second gives any request time to be sent before the check that none arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(api.requests("/userInfo/addAdRecord").isEmpty());
    }

    @Test
    public void routesByActAndMovesOnWithoutAds() {
        // Each act value maps to a fixed next screen; "main" is covered by the other tests.
        String[][] routes = {{"login", ChooseLoginModeActivity.class.getName()},
                {"selectSubject", SelectSubjectActivity.class.getName()},
                {"selectExamin", SelectExaminActivity.class.getName()}};
        for (String[] route : routes) {
            AdvertisementOneActivity ad = launch(intent(route[0], THREE_ADS));
            ad.findViewById(R.id.id_jump).performClick();
            assertEquals(route[1], shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        }
        for (String banner : new String[]{null, "{\"list\":[]}"}) {
            // Only create() is run, because with no ads the activity finishes and starts
            // MainActivity there already.
            AdvertisementOneActivity ad = Robolectric.buildActivity(AdvertisementOneActivity.class,
                    intent("main", banner)).create().get();
            assertTrue(ad.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backDoesNotLeave() {
        AdvertisementOneActivity ad = launch(intent("main", THREE_ADS));
        // onKeyDown returns true for back, consuming the key, so the screen is not finished.
        assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(ad.isFinishing());
    }
}
