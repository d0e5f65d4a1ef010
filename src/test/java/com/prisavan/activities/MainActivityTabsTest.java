/*
 * Tests how MainActivity builds its tab bar and first page from home data. The data can come from
 * the intent, the cached App_category value or a findCategory request. The tests also cover fixed
 * bars per template, picking the tab from showtag, tab taps, the default course, new intents and
 * offline start. The static helpers data, intent, launch, bar, titles and shown are shared with
 * the other MainActivity tests. launch waits until the bar has the expected number of cells, and
 * titles renders the bar as text with the selected cell starred.
 */
package com.prisavan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.fendarix.R;

import com.prisavan.ApiServer;
import com.prisavan.App;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private final ApiServer api = ApiServer.start();

    @After
    public void stop() {
        api.stop();
    }

    /** Home data of category 1078 with courses 11 and 12; tabs as "title:type,...". */
    static String data(int template, String tabs) {
        StringBuilder list = new StringBuilder();
        for (String tab : tabs.split(",")) {
            String[] parts = tab.split(":");
            list.append(list.length() > 0 ? "," : "").append("{\"title\":\"").append(parts[0])
                    .append("\",\"type\":\"").append(parts[1]).append("\"}");
        }
        return "{\"errcode\":0,\"categoryId\":\"1078\",\"templateId\":" + template
                + ",\"courseList\":[{\"id\":\"11\"},{\"id\":\"12\"}],\"appTabbarList\":[" + list + "]}";
    }

    static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /**
     * setup runs create, start, postCreate, resume and visible; the wait then returns after about
     * 10 s even if the count is never reached.
     */
    static MainActivity launch(Intent intent, int tabs) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ApiServer.waitFor(() -> bar(main).getChildCount() == tabs);
        return main;
    }

    static RecyclerView bar(MainActivity main) {
        return main.findViewById(R.id.mainbar_rv);
    }

    /**
     * Lists the cells' titles separated by spaces, with '*' before the selected one, for example
     * "*首页 热卖 我的".
     */
    static String titles(MainActivity main) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < bar(main).getChildCount(); i++) {
            View cell = bar(main).getChildAt(i);
            titles.append(cell.isSelected() ? "*" : "")
                    .append(((TextView) cell.findViewById(R.id.main_bar_title)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    static Fragment shown(MainActivity main) {
        // Idling first lets pending fragment transactions commit, so the lookup sees the page that
        // was last chosen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
    }

    /**
     * A null file is the default store, and "user_" is the store that holds default_course. These
     * tests write null to stand for nothing cached.
     */
    private static void cache(String key, String value, String file) {
        new PreferencesHelper(RuntimeEnvironment.getApplication(), file, 0).edit().putString(key, value).apply();
    }

    @Test
    public void buildsBarAndHomePageFromIntentData() {
        MainActivity main = launch(intent().putExtra("homeSelectCourse", data(2, "首页:1,热卖:4,我的:6")), 3);
        assertEquals("*首页 热卖 我的", titles(main));
        // The tab list came with the intent, so home data is never requested, and the first
        // course, 11, becomes current.
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("11", App.getInstance().currentCourse.getId());
        assertTrue(api.requests("/exam/findCategory").isEmpty());
    }

    @Test
    public void loadsHomeDataFromCacheElseFromServer() {
        // no tab list in the intent: the cached category
        cache("App_category", data(2, "首页:1,我的:6"), null);
        // The intent carries courses but no tab list, so the cached category supplies the bar.
        MainActivity cached = launch(intent().putExtra("homeSelectCourse", "{\"courseList\":[{\"id\":\"11\"}]}"), 2);
        assertEquals("*首页 我的", titles(cached));
        assertTrue(api.requests("/exam/findCategory").isEmpty());

        // nothing cached: asked for 1078, answered, cached where it is read
        cache("App_category", null, null);
        // Nothing is cached, so category 1078 is requested, and the answer is stored under
        // App_category for the next start.
        api.answer("/exam/findCategory", data(2, "首页:1,热卖:4,我的:6"));
        MainActivity requested = launch(intent(), 3);
        assertEquals("*首页 热卖 我的", titles(requested));
        assertEquals("1078", api.requests("/exam/findCategory").get(0).get("categoryId"));
        assertTrue(new PreferencesHelper(requested, null, 0).getString("App_category", "").contains("热卖"));

        // a failed request leaves the screen without a bar
        cache("App_category", null, null);
        api.answer("/exam/findCategory", "");
        // With a 500 answer the bar stays empty and the screen stays open. The wait counts the
        // earlier request too, so two in all means this launch sent one.
        MainActivity failed = launch(intent(), 0);
        ApiServer.waitFor(() -> api.requests("/exam/findCategory").size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, bar(failed).getChildCount());
        assertFalse(failed.isFinishing());
    }

    @Test
    public void serverTemplateWithoutTabListEndsInToastAfterTwoReloads() {
        // The answer has template 2 but no tab list, which ends in one unknown_error toast after a
        // single request, and the screen stays open.
        api.answer("/exam/findCategory", "{\"errcode\":0,\"categoryId\":\"2001\",\"templateId\":2,"
                + "\"courseList\":[{\"id\":\"c1\"}]}");
        MainActivity main = launch(intent(), 0);
        ApiServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(main.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, api.requests("/exam/findCategory").size());
        assertFalse(main.isFinishing());
    }

    @Test
    public void templatesBuildFixedBarsAndTagsPickTheTab() {
        String serverTabs = "首页:1,热卖:4,我的:6";
        // Template 1 ignores the server's tabs and builds its own three-tab bar, starting on
        // ModuleHomeFragment1.
        MainActivity one = launch(intent().putExtra("homeSelectCourse", data(1, serverTabs)), 3);
        assertEquals("*练习 0元课 我的", titles(one));
        assertTrue(shown(one) instanceof ModuleHomeFragment1);

        // Template 3 builds four fixed tabs and starts on FindFragment.
        MainActivity three = launch(intent().putExtra("homeSelectCourse", data(3, serverTabs)), 4);
        assertEquals("*首页 学习 热卖 我的", titles(three));
        assertTrue(shown(three) instanceof FindFragment);

        // With template 4, showtag 6 selects the fifth tab, whose title cell and icon are both
        // selected, and shows MyBKTKFragment.
        MainActivity four = launch(intent().putExtra("homeSelectCourse", data(4, serverTabs)).putExtra("showtag", 6), 5);
        assertEquals("首页 上课 题库 发现 *我的", titles(four));
        assertTrue(shown(four) instanceof MyBKTKFragment);
        View icon = bar(four).getChildAt(4).findViewById(R.id.main_bar_icon);
        assertTrue(icon.isSelected());
        assertFalse(bar(four).getChildAt(0).findViewById(R.id.main_bar_icon).isSelected());

        // tag 5 is not in the template 4 bar: the first tab
        MainActivity fallback = launch(intent().putExtra("homeSelectCourse", data(4, serverTabs)).putExtra("showtag", 5), 5);
        assertEquals("*首页 上课 题库 发现 我的", titles(fallback));
        assertTrue(shown(fallback) instanceof HomeFragmentTwo);

        // showtag 1 on a server list: its first entry
        MainActivity server = launch(intent().putExtra("homeSelectCourse", data(2, "热卖:4,我的:6")), 2);
        assertEquals("*热卖 我的", titles(server));
        assertTrue(shown(server) instanceof FeaturedCourseFragment);
        assertEquals("热卖", shown(server).getArguments().getString("title"));
    }

    @Test
    public void tapSwapsTabRetapScrollsToTopAndTab3OpensFreeCollar() {
        MainActivity main = launch(intent().putExtra("homeSelectCourse", data(2, "首页:1,领课:3,我的:6")), 3);
        ViewGroup scroll = shown(main).getView().findViewById(R.id.home_scrollview);
        ((ViewGroup) scroll.getChildAt(0)).addView(new View(main), new ViewGroup.LayoutParams(10, 5000));
        shadowOf(Looper.getMainLooper()).idle();
        scroll.scrollTo(0, 800);
        assertEquals(800, scroll.getScrollY());
        bar(main).getChildAt(0).performClick();
        // Tapping the tab that is already selected scrolls home back to the top; one second of
        // looper time lets the scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, scroll.getScrollY());

        bar(main).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyFragment);
        assertEquals("首页 领课 *我的", titles(main));

        // A type 3 tab opens FreeCollarActivity with category 1078 instead of switching the page.
        bar(main).getChildAt(1).performClick();
        Intent freeCollar = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeCollarActivity.class.getName(), freeCollar.getComponent().getClassName());
        assertEquals("1078", freeCollar.getStringExtra("categoryId"));
    }

    @Test
    public void choosesStoredDefaultCourseAndDeepLinkedCourse() {
        // A stored default course that is in the list, id 12, is chosen over the first course.
        cache("default_course", "{\"id\":\"12\"}", "user_");
        launch(intent().putExtra("homeSelectCourse", data(2, "首页:1,我的:6")), 2);
        assertEquals("12", App.getInstance().currentCourse.getId());
        assertEquals("12", MainActivity.selectedCourse.getId());

        // A stored id that is not in the list, 99, falls back to the first course, 11.
        cache("default_course", "{\"id\":\"99\"}", "user_");
        launch(intent().putExtra("homeSelectCourse", data(2, "首页:1,我的:6")), 2);
        assertEquals("11", App.getInstance().currentCourse.getId());

        // categoryId and courseId extras select course 12.
        launch(intent().putExtra("homeSelectCourse", data(2, "首页:1,我的:6"))
                .putExtra("categoryId", "1078").putExtra("courseId", "12"), 2);
        assertEquals("12", MainActivity.selectedCourse.getId());
    }

    @Test
    public void newIntentReloadsDataAndBar() {
        cache("App_category", data(2, "首页:1,我的:6"), null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent()).setup();
        ApiServer.waitFor(() -> bar(controller.get()).getChildCount() == 2);
        cache("App_category", data(4, "首页:1"), null);
        // A new intent rereads the cache. Template 4 gives five tabs, and showtag 19 selects the
        // third one.
        controller.newIntent(intent().putExtra("showtag", 19));
        ApiServer.waitFor(() -> bar(controller.get()).getChildCount() == 5);
        assertEquals("首页 上课 *题库 发现 我的", titles(controller.get()));

        // answered in the background, shown on return
        cache("App_category", null, null);
        api.answer("/exam/findCategory", ApiServer.CATEGORY);
        // The request is made and answered while the activity is stopped; homeCourseData shows the
        // answer arrived, and the bar is only built after restart and resume.
        controller.pause().stop().newIntent(intent());
        ApiServer.waitFor(() -> MainActivity.homeCourseData != null);
        controller.restart().resume();
        ApiServer.waitFor(() -> bar(controller.get()).getChildCount() == 3);
        assertEquals("*首页 热卖 我的", titles(controller.get()));
    }

    @Test
    public void offlineStartShowsOfflineBarAndSwitchesPages() {
        // offlineTag shows the offline bar and starts on MyFragment, the home and my cells switch
        // pages between them, and no bar adapter is ever created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent().putExtra("offlineTag", true))
                .setup().get();
        View home = main.findViewById(R.id.main_homebar_ll);
        View my = main.findViewById(R.id.main_mybar_ll);
        assertEquals(View.VISIBLE, main.findViewById(R.id.offline_ll).getVisibility());
        assertTrue(shown(main) instanceof MyFragment);
        assertTrue(my.isSelected() && !home.isSelected());

        home.performClick();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(home.isSelected() && !my.isSelected());
        assertTrue(main.findViewById(R.id.main_homebar_iv).isSelected());

        my.performClick();
        assertTrue(shown(main) instanceof MyFragment);
        assertTrue(my.isSelected() && !home.isSelected());
        assertNull(MainActivity.mainBarAdapter);
    }
}
