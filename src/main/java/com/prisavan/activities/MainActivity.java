/*
 * Runs the app's main screen: a bottom tab bar built from a list of tab entries, over a content
 * frame whose fragment is replaced on every tab switch. On startup it reads the screen metrics,
 * the user's saved default course and the intent extras. It then either opens the offline "my" tab
 * at once, or gets the exam and course data from the intent, a cached category or a server request
 * and passes it to applyCourseSelection. That method builds the tab list for the template, picks
 * the course and the tab, and calls showFragment. Much of the state is static and shared outside
 * this instance: homeCourseData, selectedCourse, the bar adapter and the per-tab flags that limit
 * ad requests. App-level fields such as pendingTab, pendingCourseId and currentTab steer which tab
 * showFragment opens, and they are cleared once used.
 */
package com.prisavan.activities;

import adapter.MainBarAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fendarix.Errcode;
import cn.fendarix.R;
import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.HomeSelectCourse.CourseListBean;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeMicroClassFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.AttendClassFragment;
import com.prisavan.fragments.bktk_module.DiscoverFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.utils.CollectionUtil;
import com.prisavan.utils.HttpUtil;
import com.prisavan.utils.JumpUtil;
import com.prisavan.utils.LogFileWriter;
import com.prisavan.utils.NetworkUtil;
import com.prisavan.utils.PageTypeUtil;
import com.prisavan.utils.PreferencesHelper;
import com.prisavan.view.CommonDialog;
import com.prisavan.view.CustomToast;
import com.prisavan.view.MyScrollView;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;

import dialog.AdDialog;
import notice.NoticeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 屏幕宽度
     */
    public static int screenWidth;
    /**
     * Pixel height of the default display, filled once in onCreate; these metric fields are public
     * and static so other code can read them without an instance.
     */
    public static int screenHeight;
    /**
     * The dp sizes are the pixel sizes divided by the density and truncated, e.g. 1080 px at
     * density 3.0 gives 360 dp, and 1080 px at 2.75 gives 392 rather than 392.7.
     */
    public static int screenWidthDp;
    public static int screenHeightDp;
    public static int screenDensityDpi;
    public static float screenDensity;
    /**
     * Replaced by a new instance each time tab 1 opens under the default template;
     * showNoticeDialog calls into whichever instance this field holds.
     */
    public static HomeFragment homeFragment;
    public static ClassFragment classFragment;
    public static MyClassFragment myClassFragment;
    private FeaturedCourseFragment featuredCourseFragment;
    private MyFragment myFragment;
    private BkktMyFragment bkktMyFragment;
    /**
     * Set only when tab 1 opens under template 1, the only branch that builds this fragment.
     */
    public ModuleHomeFragment1 moduleHomeFragment;
    private MineFragment mineFragment;
    public LiveFragmentNew liveFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;
    /**
     * Taken from the "tag" extra of the launching intent; it is 2 when the extra is absent.
     */
    public int launchTag;

    private RecyclerView mainBarRecyclerView;
    /**
     * Static and rebuilt by every setupMainBar call, so it always belongs to the latest tab list;
     * it stays null until the first setup, and requestClassTabbarWithType checks for that before
     * pushing the red dot.
     */
    public static MainBarAdapter mainBarAdapter;
    private FrameLayout contentLayout;
    private int pendingTag = Integer.MIN_VALUE;

    /**
     * Shown only on the offline start path in onCreate.
     */
    public static LinearLayout offlineLayout;
    /**
     * 主菜单
     */
    public static LinearLayout mainMenuLayout;
    /**
     * The current exam data: the tab template id, the category id, the course list and the server
     * tab list. It is replaced from the intent, the "App_category" cache, a server reply or
     * handler message 1824, and getTemplateType puts in an empty object when it is null.
     */
    public static HomeSelectCourse homeCourseData;
    public PreferencesHelper prefs;
    private LinearLayout homeBarLayout, myBarLayout;
    private ImageView selectedTabIcon;
    private TextView selectedTabText;
    private LinearLayout selectedTabLayout;
    private PreferencesHelper userPrefs;

    /**
     * The course the screens work on. It starts as the user's stored default course and is then
     * chosen again by applyCourseSelection, and by the categoryId/courseId extras in onCreate.
     */
    public static CourseListBean selectedCourse;
    /**
     * 保存用户选择的科目
     */
    private List<CourseListBean> courseList;
    /**
     * 返回判断
     */
    private long lastBackPressTime = 0L;
    /**
     * Copied from the intent in onCreate and onNewIntent; courseId is later handed to
     * applyCourseSelection when handler message 1824 arrives with a pending category index.
     */
    private String categoryId;
    private String courseId;

    public static int lastShowTag;
    /**
     * One flag per tab name that lets a tab request ads once. checkAndConsumeTab returns the flag
     * and sets it to false, and all flags go back to true when App.examChanged is set.
     */
    public static Map<String, Boolean> tabEnabledMap = new HashMap<String, Boolean>() {{
        put("首页", true);
        put("考点练习", true);
        put("历年真题", true);
        put("模拟测试", true);
        put("每日一练", true);
        put("考前押题", true);
        put("高频题库", true);
        put("章节课", true);
        put("精选", true);
        put("我的", true);
        put("推广中心", true);
        put("题库", true);
        put("热卖", true);
        put("学习", true);
        put("发现", true);
        put("0元课", true);
        put("干货", true);
        put("上课", true);
        put("练习", true);
    }};
    public static boolean isTabFlagOn = true;
    public static boolean isSecondFlagOn = true;
    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the activity is
     * paused.
     */
    public static boolean isResumed = false;
    public static boolean isActive = false;

    /**
     * The entries behind the bottom bar, in display order; each entry's type is parsed as an int
     * and used as the tab tag for showFragment. The default template swaps this reference for the
     * server's list object, which can be null.
     */
    public List<MainBarList> mainBarList = new ArrayList<>();
    // 红点标记：true，有；false，无
    private boolean hasRedDot = false;
    /**
     * Counts reloads made when the tab list comes back null. It is never reset, so one activity
     * instance reloads at most twice in total.
     */
    private int retryCount = 0;

    /**
     * Startup order matters: the user id, layout and metrics come first, then the offline flag,
     * which must be set before the branch that reads it, and the views are bound before any tab
     * code touches the bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics user id is set to the logged-in uid before anything else is shown.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);
        // The metrics come from the default display, so they are the window's size in pixels at
        // this moment, not the physical panel size.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensityDpi = metrics.densityDpi;
        screenDensity = metrics.density;
        // 计算dp
        screenWidthDp = (int) (screenWidth / screenDensity);
        screenHeightDp = (int) (screenHeight / screenDensity);
        // The preferences file is named "user_" plus the uid, so each account keeps its own
        // default course.
        userPrefs = new PreferencesHelper(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE);
        // Restores the default course that was saved as JSON for this user.
        selectedCourse = new Gson().fromJson(userPrefs.getString("default_course", ""),
                HomeSelectCourse.CourseListBean.class);
        Intent intent = getIntent();
        launchTag = intent.getIntExtra("tag", 2);
        isActive = true;
        // The offline flag is global and is read by showFragment to highlight the fixed home and
        // my bar items.
        App.isOffline = intent.getBooleanExtra("offlineTag", false);
        //选项卡标记
        int showTag = intent.getIntExtra("showtag", 1);
        // Offline start: this path builds no tab list or adapter; it shows the offline bar, reuses
        // the course data already held by App, and opens tab 6 directly.
        if (App.isOffline) {
            bindViews();
            offlineLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            homeCourseData = App.getInstance().homeSelectCourse;
            showFragment(6);
        } else {
            // prefs is set only on the online path; handleMessage later writes the "App_category"
            // cache through it.
            prefs = new PreferencesHelper(context, null, Context.MODE_PRIVATE);
            homeCourseData = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"),
                    HomeSelectCourse.class);

            // The views must be bound before selectCourseTab runs below, because setupMainBar uses
            // mainBarRecyclerView.
            bindViews();
            App.getInstance().onMainCreate();
            if (App.needRecheck) {
                App.getInstance().recheck();
            }
            App.getInstance().setMainActivity(this);
            // The data from the intent is used directly only when it has at least one course and a
            // non-empty tab bar list; otherwise it is fetched again, with the same requested tab.
            if (homeCourseData != null && !CollectionUtil.isEmpty(homeCourseData.getCourseList())
                    && !homeCourseData.isEmptyBarList()) {
                selectCourseTab(showTag);
            } else {
                //请求可选考试
                loadHomeCourses(showTag);
            }
            // The binding report is sent only when App has flagged it as needed.
            if (App.getInstance().needGioBinding) {
                reportGioBinding();
            }
        }
        //通知关联考试到相应的科目
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");
        // A categoryId extra forces a search for the courseId extra, unless selectedCourse already
        // has that id. Every match is assigned, so the last one wins, and when nothing matches
        // selectedCourse is left as it was.
        if (!TextUtils.isEmpty(categoryId) && homeCourseData != null && homeCourseData.getCourseList() != null
                && (selectedCourse == null || !selectedCourse.getId().equals(courseId))) {
            for (CourseListBean courseListBean : homeCourseData.getCourseList()) {
                if (TextUtils.equals(courseId, courseListBean.getId())) {
                    selectedCourse = courseListBean;
                }
            }
        }
    }

    @Instrumented
    @Override
    protected void onNewIntent(Intent intent) {
        // Re-entry into the existing activity: the extras are read again, and the course data is
        // always reloaded instead of being used straight from the intent.
        VdsAgent.onNewIntent(this, intent);
        int showTag = intent.getIntExtra("showtag", 1);
        // The bottom menu is made visible again in case a screen had hidden it.
        mainMenuLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mainMenuLayout, View.VISIBLE);
        // homeCourseData is replaced by whatever the intent carries, null included, before
        // loadHomeCourses chooses a data source.
        homeCourseData = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"),
                HomeSelectCourse.class);
        //通知关联考试到相应的科目
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");
        // When App.pendingTab holds 9528, the requested tag becomes 9528 as well; showFragment
        // reads the same pending value and opens tab 5.
        if (App.pendingTab == 9528) {
            //选中我的科目
            showTag = 9528;
        }
        loadHomeCourses(showTag);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only isResumed is reset here; isActive and the static fragment and adapter fields keep
        // their values after destruction.
        isResumed = false;
        App.getInstance().onMainDestroy();
        // App-level resources are released and the update download listener is removed, so nothing
        // calls back into a destroyed activity.
        App.getInstance().releaseResources();
        Beta.unregisterDownloadListener();
    }

    public void loadHomeCourses(int showTag) {
        // The category literal is tested for a comma. A single value takes the cache or
        // category-request path and returns; a comma-separated list goes on to the interest
        // request and is matched against the returned category below.
        if (!("1078".contains(","))) {
            PreferencesHelper preferences = new PreferencesHelper(context, null, Context.MODE_PRIVATE);
            // The cache is the JSON that handleMessage stores on message 1824. When it is missing,
            // the category is requested with this activity's handler so the result can come back
            // as a message; when it is present, it is parsed and applied at once.
            String json = preferences.getString("App_category", null);
            if (TextUtils.isEmpty(json)) {
                SelectSubjectActivity.requestCategory(context, handler, "1078");
            } else {
                homeCourseData = new Gson().fromJson(json, HomeSelectCourse.class);
                selectCourseTab(showTag);
            }
            // Returning here keeps the server request below from being sent on the single-category
            // path.
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", App.getUser(context).getSessionid());
        params.put("uid", App.getUser(context).getUid());
        params.put("market", App.market);
        // The loading indicator is hidden at the start of both the reply and the error callback,
        // so a failed or malformed reply never leaves it on screen.
        showLoading(false);
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/findUserInterestCourse",
                "【首页】第四步_获取首页顶部选择的考试及科目", params, response -> {
                    hideLoading();
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        int errCode = responseJson.optInt("errcode");
                        if (errCode == Errcode.OK) {
                            JSONArray courseListArray = responseJson.optJSONArray("courseList");
                            if (courseListArray.length() > 0) {
                                for (int i = 0; i < courseListArray.length(); i++) {
                                    JSONObject courseListItemObj = courseListArray.getJSONObject(i);
                                    String id = courseListItemObj.optString("id");
                                    // Membership is updated only from the entry whose id equals
                                    // App's current course id. "isMember" of "1" marks the user a
                                    // member of that course, any other value clears it, and a
                                    // missing key keeps the earlier values.
                                    if (App.getInstance().currentCourse != null
                                            && !TextUtils.isEmpty(App.getInstance().currentCourse.getId())
                                            && id.equals(App.getInstance().currentCourse.getId())) {
                                        if (courseListItemObj.has("isMember")) {
                                            if (courseListItemObj.optString("isMember").equals("1")) {
                                                //会员
                                                App.isMember = true;
                                                App.memberCourseId = id;
                                            } else {
                                                App.isMember = false;
                                                App.memberCourseId = "";
                                            }
                                        }
                                    }
                                }
                            }
                            // The interestExam object becomes the new homeCourseData, and
                            // isShowUnit is copied onto it from the top level of the reply.
                            JSONObject interestExamObj = responseJson.optJSONObject("interestExam");
                            Gson gson = new Gson();
                            homeCourseData = gson.fromJson(interestExamObj.toString(), HomeSelectCourse.class);

                            homeCourseData.setIsShowUnit(responseJson.optInt("isShowUnit"));
                            JSONArray appTabBarlistArray = responseJson.optJSONArray("appTabbarList");
                            // The server tab list replaces mainBarList only when it is non-empty;
                            // otherwise mainBarList keeps its earlier entries and homeCourseData
                            // keeps whatever tab list the interestExam JSON held.
                            if (appTabBarlistArray != null && appTabBarlistArray.length() > 0) {
                                mainBarList.clear();
                                MainBarList tabbarData;
                                for (int i = 0; i < appTabBarlistArray.length(); i++) {
                                    tabbarData = new Gson().fromJson(appTabBarlistArray.opt(i).toString(),
                                            MainBarList.class);
                                    mainBarList.add(tabbarData);
                                }
                                homeCourseData.setAppTabbarList(mainBarList);
                            }

                            // flag records whether the returned category is allowed. With a single
                            // literal it is always true; with a list such as "12,34" and category
                            // 34, the loop reaches "34", sets true and stops, while category 56
                            // leaves it false.
                            boolean flag = false;
                            if ("1078".contains(",")) {
                                String categoryId = String.valueOf(homeCourseData.getCategoryId());
                                String[] split = "1078".split(",");
                                for (String s : split) {
                                    if (s.equals(categoryId)) {
                                        flag = true;
                                        break;
                                    } else {
                                        flag = false;
                                    }
                                }
                            } else {
                                flag = true;
                            }

                            // An unmatched category on the list path opens exam selection instead
                            // of building tabs; the second screen is chosen when the two package
                            // literals compared below are equal.
                            if (!flag && ("1078".contains(","))) {
                                Intent intent = new Intent(context, SelectExaminActivity.class);
                                if ("com.bkquestionbank".equals("cn.fendarix")) {
                                    intent = new Intent(context, SelectExaminTwoActivity.class);
                                }
                                startActivity(intent);
                                return;
                            }

                            // The tab rebuild is posted to the handler rather than run inside the
                            // network callback, so it runs after this callback has returned.
                            handler.post(() -> reloadHomeCourseTab(showTag));
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged: the loading indicator is already
                        // hidden and no tab is built.
                        e.printStackTrace();
                    }
                }, this::onInterestRequestError);
    }
    /**
     * A separate method so the posted lambda needs only the tag; it goes through the same
     * first-course selection as selectCourseTab.
     */
    private void reloadHomeCourseTab(int showTag) {
        selectCourseTab(showTag);
    }
    //请求考试兴趣-异常
    private void onInterestRequestError(VolleyError error) {
        // On a network failure no tab list is built; only the loading indicator is hidden and a
        // network-error toast is shown.
        hideLoading();
        showToast(R.string.network_error);
    }

    /**
     * 获取该考试有无班级
     * @param categoryId
     */
    public void requestClassTabbar(String categoryId) {
        // Asks the server whether the category has the class module; onResume calls it when
        // App.pendingTab is 9527.
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        showLoading(false);
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级", params, response -> {
                    hideLoading();
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        int errCode = responseJson.optInt("errcode");
                        if (errCode == Errcode.OK) {
                            // A reply without "isShow" changes nothing, App.pendingTab included.
                            if (responseJson.has("isShow")) {
                                if (responseJson.optString("isShow").equals("1")) {//isShow=1时有班级
                                    List<CourseListBean> courseListBeans = new ArrayList<>();
                                    // App.classCourse is consumed once: it is wrapped in a
                                    // one-item list, the subject screen is opened with it, and it
                                    // is cleared. When it is absent, only the pending tab is
                                    // cleared.
                                    if (App.classCourse != null) {
                                        courseListBeans.add(App.classCourse);
                                        SelectSubjectActivity.start(context, courseListBeans, categoryId, 0, -2);
                                        App.classCourse = null;
                                    } else {
                                        App.pendingTab = -1;
                                    }
                                } else {
                                    // Without the class module, the dialog offers customer-service
                                    // chat or a plain dismiss, and the pending tab is cleared
                                    // either way so onResume does not ask again.
                                    showConfirmDialog(null,
                                            "暂无班级学习功能模块，如有疑问请联系客服",
                                            "联系客服", new CommonDialog.OnButtonClickListener() {
                                                @Override
                                                public void onButtonClick(int position, View btn) {
                                                    // The chat opens only when a network is connected.
                                                    // The uid serves both as the SDK token and as the
                                                    // customer id, and the nickname and username fill
                                                    // the default user info.
                                                    if (NetworkUtil.isConnected(MainActivity.this)) {
                                                        String customerId = App.getUser(context).getUid();
                                                        Map<String, String> map = new HashMap<>();
                                                        map.put("sdk_token", customerId);
                                                        map.put("nick_name", App.getUser(context).getNickname());
                                                        map.put("cellphone",
                                                                App.getUser(context).getUsername());
                                                        map.put("description", "用户");
                                                        UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                                        builder.setdefaultUserInfo(map);
                                                        UdeskSDKManager.getInstance().entryChat(context, builder.build(), customerId);
                                                    } else {
                                                        hideLoading();
                                                        showToast(R.string.network_error);
                                                    }
                                                }
                                            }, "我知道了",
                                            new CommonDialog.OnButtonClickListener() {
                                                @Override
                                                public void onButtonClick(int position, View btn) {
                                                    // The second button only hides the loading
                                                    // indicator; it changes nothing else.
                                                    hideLoading();
                                                }
                                            });
                                    App.pendingTab = -1;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, this::onClassTabbarRequestError);
    }

    //请求该考试是否有班级-异常
    private void onClassTabbarRequestError(VolleyError error) {
        hideLoading();
        showToast(R.string.network_error);
    }
    /**
     * 获取该考试是否有班级
     *
     * @param categoryId
     */
    public void requestClassTabbarWithType(String categoryId,String type) {
        // Same endpoint as requestClassTabbar but with a type, uid and session id; only the
        // red-dot flag is taken from this reply. setupMainBar calls it with type "8" on each bar
        // build.
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        params.put("type", type);
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        showLoading(false);
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级", params, response -> {
                    hideLoading();
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        int errCode = responseJson.optInt("errcode");
                        if (errCode == Errcode.OK) {
                            // The flag is true only when "redDot" equals "1"; a missing key or any
                            // other value clears it.
                            if (responseJson.has("redDot")) {
                                //true，有，false，无
                                hasRedDot = "1".equals(responseJson.optString("redDot"));
                            } else {
                                hasRedDot = false;
                            }
                            // The adapter can still be null if no bar has been built yet; the flag
                            // is kept in hasRedDot either way.
                            if (mainBarAdapter != null) {
                                mainBarAdapter.setRedDot(hasRedDot);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, this::onCourseRequestError);
    }
    //请求红点标记-异常
    private void onCourseRequestError(VolleyError error) {
        hideLoading();
        showToast(R.string.network_error);
    }
    /**
     * 设置首页底部栏数据适配
     */
    public void setupMainBar(int defaultTag, boolean isAddZero, boolean isShowBadge) {
        // A null or empty list builds no bar and shows an unknown-error toast, leaving any earlier
        // adapter in place.
        if (mainBarList != null && mainBarList.size() > 0) {
            //配置首页底部数据
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, mainBarList.size());
            // The grid has one column per tab, so every entry gets an equal share of the width,
            // e.g. 4 entries give 4 columns in a single row.
            mainBarRecyclerView.setLayoutManager(gridLayoutManager);

            // Up to 10 recycled views of view type 0 are kept in the pool.
            RecyclerView.RecycledViewPool recycledViewPool = mainBarRecyclerView.getRecycledViewPool();
            recycledViewPool.setMaxRecycledViews(0, 10);
            mainBarRecyclerView.setRecycledViewPool(recycledViewPool);

            // A new adapter replaces the static one on every setup, so the highlighted tab is
            // always defaultTag of this call.
            mainBarAdapter = new MainBarAdapter(defaultTag, context, mainBarList, getTemplateType(), isAddZero, isShowBadge);
            mainBarRecyclerView.setAdapter(mainBarAdapter);
            // The red-dot state is fetched again for the current category each time the bar is
            // rebuilt.
            requestClassTabbarWithType(String.valueOf(homeCourseData.getCategoryId()),"8");
            //选项卡显示tab
            mainBarAdapter.setOnItemClickListener(new MainBarAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping the tab that is already current does nothing; otherwise the
                    // highlight and the content switch to the tapped entry's type, which must
                    // parse as an int.
                    if (App.currentTab != Integer.parseInt(mainBarList.get(position).getType())) {
                        mainBarAdapter.setSelectedType(
                                Integer.parseInt(mainBarList.get(position).getType()));
                        showFragment(Integer.parseInt(mainBarList.get(position).getType()));
                    }
                }

                @Override
                public void onScrollToTop(View view) {
                    // Scrolls the content fragment's home_scrollview to the top when its layout
                    // has one; fragments without that view are left alone.
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
                    MyScrollView scrollView = fragment.getView().findViewById(R.id.home_scrollview);
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                }
            });
        } else {
            showToast(R.string.unknown_error);
        }
    }

    /**
     * The defaults show neither the zero-price entry nor the badge.
     */
    public void setupMainBarWithDefaults(int defaultTag) {
        setupMainBar(defaultTag, false, false);
    }

    public MainBarAdapter getMainBarAdapter() {
        return mainBarAdapter;
    }

    /**
     * 请求成功，展示fragment和mainBar
     *
     * @param showTag
     * @param courseId <p>若courseId为"0"或null,取第一条课程</p>
     */
    private void applyCourseSelection(int showTag, String courseId) {
        // Without courses nothing can be selected, so the else branch logs and sends the user to
        // exam selection.
        if (homeCourseData != null && !CollectionUtil.isEmpty(homeCourseData.getCourseList())) {
            // Templates 3, 4 and 1 get fixed tab lists whose entries carry the tab tags
            // showFragment knows; any other template uses the server list.
            switch (getTemplateType()) {
                case 3:
                    //加载底部数据
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "首页", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));

                    break;
                case 4:
                    //加载底部数据
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_attend_class_selector, "上课", 20));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_gan_huo_selector, "发现", 16));
                    mainBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));

                    break;
                case 1:
                    //加载底部数据
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "练习", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_micro_class_selector, "0元课", 14));
                    mainBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                    break;
                // The server list object itself becomes mainBarList, so later clears and edits act
                // on the same list homeCourseData holds.
                default:
                    //使用服务端返回的底部数据
                    mainBarList = homeCourseData.getAppTabbarList();
                    break;
            }
            // A null list triggers a full reload that asks for tag 1, at most twice per instance;
            // on the third null an unknown-error toast is shown and nothing is built.
            if (mainBarList == null) {
                if (retryCount < 2) {
                    retryCount++;
                    loadHomeCourses(1);
                } else {
                    showToast(R.string.unknown_error);
                }
                return;
            }
            if (mainBarList.size() > 0) {
                // Tag 1 means the first configured tab, e.g. a server list that begins with type 4
                // opens tab 4. Any other tag must be present in the list or the first tab is used.
                if (showTag == 1) {
                    //首页展示，取配置的第一个
                    showTag = Integer.parseInt(mainBarList.get(0).getType());
                } else {
                    // isError is set only when the last index is reached without a match; a match
                    // at the last index breaks first. For example, template 1 with tag 4 finds no
                    // match among 1, 14 and 6 and falls back to 1.
                    boolean isError = false;
                    //选项卡数据不包含该入口时取第一个
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (showTag == Integer.parseInt(mainBarList.get(i).getType())) {
                            break;
                        }
                        if (i == mainBarList.size() - 1) {
                            isError = true;
                        }
                    }
                    if (isError) {
                        showTag = Integer.parseInt(mainBarList.get(0).getType());
                    }
                }
                // The bar is built with the resolved tag highlighted. An empty list only shows a
                // toast, and the course and fragment selection below still runs.
                setupMainBarWithDefaults(showTag);
            } else {
                showToast(R.string.unknown_error);
            }
            // 保存课程信息到全局变量
            App.getInstance().homeSelectCourse = homeCourseData;
            // The course data is also kept on App so other screens read the same object.
            courseList = homeCourseData.getCourseList();

            //若传递的courseId存在，对应的selectedCourse就为该课程
            int selectCourseIndex = 0;
            // courseId "0" or empty keeps the first course. Otherwise the first course with a
            // matching id is used, e.g. an id found at index 2 selects index 2, and an id that is
            // not found falls back to index 0.
            if (!"0".equals(courseId) && !TextUtils.isEmpty(courseId)) {
                for (int i = 0; i < courseList.size(); i++) {
                    if (courseId.equals(courseList.get(i).getId())) {
                        selectCourseIndex = i;
                        break;
                    }
                }
            }
            selectedCourse = courseList.get(selectCourseIndex);
            App.getInstance().currentCourse = selectedCourse;
            //针对默认选课，赋值selectedCourse
            String userID = "user_" + App.getUser(context).getUid();
            // The user's stored default course overrides the choice above when its id is in the
            // current list; the stored object, not the list entry, becomes current. The override
            // is skipped when showTag is 9528.
            PreferencesHelper prefs = new PreferencesHelper(context, userID, Context.MODE_PRIVATE);
            String courseData = prefs.getString("default_course", null);

            if (!TextUtils.isEmpty(courseData) && showTag != 9528) {
                CourseListBean courseListBean = new Gson().fromJson(courseData, CourseListBean.class);
                for (CourseListBean course : homeCourseData.getCourseList()) {
                    if (course.getId().equals(courseListBean.getId())) {
                        App.getInstance().currentCourse = courseListBean;
                        selectedCourse = courseListBean;
                        break;
                    }
                }
            }


            // Each known tag opens the same tab. An unknown tag such as 3 opens tab 1, except
            // 9528, which opens tab 5.
            switch (showTag) {
                case 1:// 首页
                    showFragment(1);
                    break;
                case 2:// 班级
                    showFragment(2);
                    break;
                case 4:// 热卖
                    showFragment(4);
                    break;
                case 5:// 我的班级
                    showFragment(5);
                    break;
                case 6:// 我的
                    showFragment(6);
                    break;
                case 7:// 直播课
                    showFragment(7);
                    break;
                case 8:// 我的练习
                    showFragment(8);
                    break;
                case 9:// 公开课
                    showFragment(9);
                    break;
                case 10:// 热卖（需要传参）
                    showFragment(10);
                    break;
                case 11:// 视频课（需要传参）
                    showFragment(11);
                    break;
                case 12:// 题库（需要传参）
                    showFragment(12);
                    break;
                case 13:// 直播课（需要传参）
                    showFragment(13);
                    break;
                case 14:// 0元课
                    showFragment(14);
                    break;
                case 15:// 学习
                    showFragment(15);
                    break;
                case 16:// 发现
                    showFragment(16);
                    break;
                case 19:// 题库
                    showFragment(19);
                    break;
                case 20:// 上课
                    showFragment(20);
                    break;
                default:
                    if (showTag == 9528) {
                        showFragment(5);
                    } else {
                        showFragment(1);
                    }
                    break;
            }

            // Pending notice jumps run only after a tab has been shown.
            handlePendingJump();
        } else {
            // The log line records why the user was sent to exam selection.
            LogFileWriter.error("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            //切换考试
            startActivity(new Intent(context, SelectExaminActivity.class));
        }
    }

    /** 处理待跳转事件 */
    private void handlePendingJump() {
        // A pending jump runs only when the user is logged in and is not a visitor. The flag is
        // cleared before the jump so it does not run twice; a null parameter leaves the flag set
        // for a later try.
        if (NoticeManager.getInstance().hasPendingJump(this)
                && new PreferencesHelper(context, null, Context.MODE_PRIVATE).getBoolean("login_state", false) && !App
                .isVisitor) {
            JumpParam param = NoticeManager.getInstance().getJumpParam(context);
            if (param != null) {
                // 标记已执行
                NoticeManager.getInstance().setPendingJump(context, false);
                JumpUtil.getInstance().jump(context, param);
            }
        }
    }

    /**
     * 请求成功，展示fragment和mainBar
     *
     * @param showTag
     */
    private void selectCourseTab(int showTag) {
        // Passing "0" selects the first course, before any stored default course override applies.
        applyCourseSelection(showTag, "0");
    }

    @Override
    protected void handleMessage(Message msg) {
        // Message 1824 carries the category data; it is cached under "App_category", where
        // loadHomeCourses looks first, and then applied. A null obj is ignored.
        switch (msg.what) {
            case 1824:
                if (msg.obj != null) {
                    homeCourseData = (HomeSelectCourse) msg.obj;
                    PreferencesHelper.Editor editor = prefs.edit();
                    editor.putString("App_category", new Gson().toJson(homeCourseData));
                    editor.apply();
                    // A pending category index is used as the requested tag together with the
                    // intent's courseId and then reset to -1; otherwise tag 1 and the first course
                    // are used.
                    if (pendingCategoryIndex != -1) {
                        applyCourseSelection(pendingCategoryIndex, courseId);
                        pendingCategoryIndex = -1;
                    } else {
                        selectCourseTab(1);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * Lets each named tab act once. An unknown name returns false; otherwise the tab's flag is
     * returned and set to false, e.g. the first call for "首页" returns true and later calls return
     * false until the exam changes.
     */
    public static boolean checkAndConsumeTab(String tabName) {
        if (tabEnabledMap.containsKey(tabName)) {
            //处理切换考试
            if (App.examChanged) {
                // An exam change sets every tab's flag back to true before the lookup, then clears
                // the change flag so this reset happens once per change.
                for (String key : tabEnabledMap.keySet()) {
                    tabEnabledMap.put(key, true);
                }
                App.examChanged = false;
            }
            // 遍历 map
            boolean isExecute;
            // A direct get would find the same entry; the loop returns inside its first match, so
            // the set is not changed while it is being walked.
            for (String key : tabEnabledMap.keySet()) {
                if (key.equals(tabName)) {
                    isExecute = tabEnabledMap.get(key);
                    tabEnabledMap.put(key, false);
                    return isExecute;
                }
            }
        }
        return false;
    }

    /**
     * 请求广告list
     */
    public static void requestAds(String type, String categoryId, String courseId, String version, String pageType, Context context) {
        // The tab name from the page type is both the once-per-tab key and the request tag for
        // this call.
        String tabName = PageTypeUtil.getTabName(pageType);
        Map<String, String> params = new HashMap<>(16);
        params.put("type", type);
        params.put("market", App.market);
        params.put("categoryid", categoryId);
        params.put("courseid", courseId);
        params.put("uid", App.getUser(context).getUid());
        params.put("version", version);
        params.put("pageType", pageType);
        // A pending ad change forces the request with isChange "1" and leaves the tab flag
        // unconsumed; otherwise the request goes out only when the tab has not yet used its turn,
        // with isChange "0".
        if (App.adChanged) {
            params.put("isChange", "1");
            App.adChanged = false;
        } else {
            if (!checkAndConsumeTab(tabName)) {
                return;
            }
            params.put("isChange", "0");
        }

        //调用请求广告接口
        HttpUtil.request(context, tabName, App.baseUrl + "/userInfo/getAdList",
                "【首页】获取广告列表", params, response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errCode = jsonObject.optInt("errcode");
                        if (errCode == Errcode.OK) {
                            ADMData admData = new Gson().fromJson(response, ADMData.class);
                            // The ad dialog opens only for a successful reply whose list holds at
                            // least one ad.
                            if (admData != null && admData.getList().size() > 0) {
                                //显示广告弹窗
                                showAdDialog(admData.getList(), context);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        });

    }

    /**
     * 调用记录接口
     *
     * @param id
     * @param event
     */
    public static void recordAdEvent(String id, String event, String pageType,
                                     Context context, String tabName) {
        // Sends one ad event such as a show or a click, using the caller's tab name as the request
        // tag; the reply changes no state here and a failure only shows a toast.
        Map<String, String> params = new HashMap<>(16);
        params.put("market", App.market);
        params.put("uid", App.getUser(context).getUid());
        params.put("id", id);
        params.put("event", event);
        params.put("pageType", pageType);
        HttpUtil.request(context, tabName, App.baseUrl + "/userInfo/addAdRecord", "添加广告记录",
                params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleRecord(response);
                    }

                    public void handleRecord(String response) {
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            responseObj.optInt("errcode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
            Toast toast =  CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // App.pendingTab of -1 means nothing is pending. 9527 asks whether the class module exists
        // and keeps the value until that reply clears it. 9528 is left for showFragment. Any other
        // value opens that tab and is cleared.
        if(App.pendingTab != -1){
            //首页调用该考试是否有班级
            if(App.pendingTab == 9527){
                if (App.classCategory != null && App.classCategory.getCategoryId() != null) {
                    requestClassTabbar(App.classCategory.getCategoryId());
                }
            }else if(App.pendingTab != 9528){
                showFragment(App.pendingTab);
                App.pendingTab = -1;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds the views once per start. The home and my bar items get this activity as their click
     * listener; onClick handles only those two.
     */
    private void bindViews() {
        mainMenuLayout = findViewById(R.id.main_menu);
        mainBarRecyclerView = findViewById(R.id.mainbar_rv);
        contentLayout = findViewById(R.id.main_content_fl);
        offlineLayout = findViewById(R.id.offline_ll);
        homeBarLayout = findViewById(R.id.main_homebar_ll);
        myBarLayout = findViewById(R.id.main_mybar_ll);
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);
    }

    /**
     * 显示指定的fragment
     *
     */
    public void showFragment(int showTag) {
        // A pending App tab overrides the requested tag, and 9528 maps to tab 5, so onResume and
        // onNewIntent can steer any caller of this method.
        if (App.pendingTab != -1) {
            showTag = App.pendingTab;
        }
        if (App.pendingTab == 9528) {
            showTag = 5;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every tab case sets App.currentTab and puts a new fragment instance into the content
        // frame. The tracking wrapper receives the result of transaction.replace, so the replace
        // itself is done while its arguments are built.
        switch (showTag) {
            case 1:// 首页
                App.currentTab = 1;

                // Only the template 1 and default home fragments receive the selected course as
                // JSON.
                Bundle arg1 = new Bundle();
                arg1.putString("courseListBean", new Gson().toJson(selectedCourse));
                if (getTemplateType() == 1) {
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(arg1);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, moduleHomeFragment, transaction.replace(R.id.main_content_fl, moduleHomeFragment));
                } else if (getTemplateType() == 3) {
                    FindFragment findFragment = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, findFragment, transaction.replace(R.id.main_content_fl, findFragment));
                } else if (getTemplateType() == 4) {
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragmentTwo, transaction.replace(R.id.main_content_fl, homeFragmentTwo));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(arg1);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragment, transaction.replace(R.id.main_content_fl, homeFragment));
                }
                // In offline mode the fixed bar items are highlighted by hand, because no adapter
                // was built.
                if (App.isOffline) {
                    selectBottomTab(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
                break;
            case 2:// 班级
                App.currentTab = 2;
                classFragment = new ClassFragment();
                Bundle bundle1 = new Bundle();
                // isClass comes from the intent that started this activity and is 0 when absent.
                bundle1.putInt("isClass", getIntent().getIntExtra("isClass", 0));
                classFragment.setArguments(bundle1);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, classFragment, transaction.replace(R.id.main_content_fl, classFragment));
                break;
            // Tag 3 starts another screen instead of replacing the content, so App.currentTab
            // keeps its old value.
            case 3://免费领课
                startActivity(new Intent(this, FreeCollarActivity.class).putExtra("categoryId", homeCourseData.getCategoryId()));
                break;
            case 4:// 热卖
                App.currentTab = 4;
                Bundle bundle4 = new Bundle();
                // A pending course id is handed to the purchase screen once and then reset to -1.
                if (App.pendingCourseId != -1) {
                    bundle4.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                // The title comes from the bar entry of type 4, falling back to "购买" when there is
                // no such entry.
                String title = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundle4.putString("title", title);
                if (getTemplateType() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle4);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment, transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateType() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(bundle4);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseTowFragment, transaction.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle4);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment, transaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 5:// 我的班级
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myClassFragment, transaction.replace(R.id.main_content_fl, myClassFragment));
                break;
            case 6:// 我的
                App.currentTab = 6;
                if (getTemplateType() == 1) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mineFragment, transaction.replace(R.id.main_content_fl, mineFragment));
                } else if (getTemplateType() == 3) {
                    MTowMineFragment minetowFragment = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, minetowFragment, transaction.replace(R.id.main_content_fl, minetowFragment));
                } else if (getTemplateType() == 4) {
                    MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myBKTKFragment, transaction.replace(R.id.main_content_fl, myBKTKFragment));
                } else {
                    // Under the default template the choice between the two "my" fragments rests
                    // on isBkclassroomApp.
                    if (isBkclassroomApp()) {
                        bkktMyFragment = new BkktMyFragment();
                        VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, bkktMyFragment, transaction.replace(R.id.main_content_fl, bkktMyFragment));
                    } else {
                        myFragment = new MyFragment();
                        VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myFragment, transaction.replace(R.id.main_content_fl, myFragment));
                    }
                }
                if (App.isOffline) {
                    selectBottomTab(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                }
                break;
            case 7:// 直播课
                App.currentTab = 7;
                LiveFragmentNew liveFragmentNew = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, liveFragmentNew, transaction.replace(R.id.main_content_fl, liveFragmentNew));
                break;
            case 8:// 我的练习
                App.currentTab = 8;
                MyQuestionsFragment myQuestionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myQuestionsFragment, transaction.replace(R.id.main_content_fl, myQuestionsFragment));
                break;
            case 9:// 公开课
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, publicClassFragment, transaction.replace(R.id.main_content_fl, publicClassFragment));
                break;
            case 10:// 热卖
                App.currentTab = 10;
                Bundle bundle = new Bundle();
                if (App.pendingCourseId != -1) {
                    bundle.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                String title1 = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title1 = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundle.putString("title", title1);
                if (getTemplateType() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment, transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateType() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseTowFragment, transaction.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment, transaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 11:// 视频课
                App.currentTab = 11;
                Bundle arg11 = new Bundle();
                // Tags 11 and 12 pass App.pendingCourseId as it is, -1 included, and leave it set.
                arg11.putInt("courseId", App.pendingCourseId);
                // Tags 11 to 14 read the category from App's stored course data, not from
                // homeCourseData.
                arg11.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment homeVideoModuleFragment = new HomeVideoModuleFragment();
                homeVideoModuleFragment.setArguments(arg11);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeVideoModuleFragment, transaction.replace(R.id.main_content_fl, homeVideoModuleFragment));
                break;
            case 12:// 题库
                App.currentTab = 12;
                Bundle arg12 = new Bundle();
                arg12.putInt("courseId", App.pendingCourseId);
                arg12.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment questionBankCourseFragment = new QuestionBankCourseFragment();
                questionBankCourseFragment.setArguments(arg12);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionBankCourseFragment, transaction.replace(R.id.main_content_fl, questionBankCourseFragment));
                break;
            case 13:// 直播课（需要传参，考试id）
                App.currentTab = 13;
                Bundle arg13 = new Bundle();
                arg13.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment homeLiveModuleFragment = new HomeLiveModuleFragment();
                homeLiveModuleFragment.setArguments(arg13);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeLiveModuleFragment, transaction.replace(R.id.main_content_fl, homeLiveModuleFragment));
                break;
            case 14:// 0元课
                App.currentTab = 14;
                Bundle arg14 = new Bundle();
                arg14.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeMicroClassFragment microClassFragment = new HomeMicroClassFragment();
                microClassFragment.setArguments(arg14);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, microClassFragment, transaction.replace(R.id.main_content_fl, microClassFragment));
                break;
            case 15:// 学习
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, studyFragment, transaction.replace(R.id.main_content_fl, studyFragment));
                break;
            case 16:// 发现
                App.currentTab = 16;
                DiscoverFragment discoverFragment = new DiscoverFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, discoverFragment, transaction.replace(R.id.main_content_fl, discoverFragment));
                break;
            case 19:// 题库
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionBankFragment, transaction.replace(R.id.main_content_fl, questionBankFragment));
                break;
            case 20:// 上课
                App.currentTab = 20;
                AttendClassFragment attendClassFragment = new AttendClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, attendClassFragment, transaction.replace(R.id.main_content_fl, attendClassFragment));
                break;
            default:

                break;
        }
        // State loss is allowed, so a reply that arrives after the activity has saved its state
        // still shows the tab instead of throwing. Tag 3 and unknown tags still commit an empty
        // transaction.
        transaction.commitAllowingStateLoss();
        // After the commit, a pending tab rebuilds the bar with that tag highlighted and is
        // cleared, so it takes effect only once.
        if (App.pendingTab != -1) {
            setupMainBarWithDefaults(App.pendingTab);
            App.pendingTab = -1;
        }
    }

    /**
     * 选择底部tab显示
     *
     * @param layoutId 选中状态的视图
     * @param iconId
     * @param textId
     */
    public void selectBottomTab(int layoutId, int iconId, int textId) {
        // The previous selection is cleared first so only one bar item looks selected; on the
        // first call there is nothing to clear.
        if (selectedTabLayout != null) {
            selectedTabLayout.setSelected(false);
        }
        if (selectedTabIcon != null) {
            selectedTabIcon.setSelected(false);
        }
        if (selectedTabText != null) {
            selectedTabText.setSelected(false);
        }
        // The three ids must belong to views in this layout; the callers pass the home or my bar
        // ids.
        selectedTabLayout = findViewById(layoutId);
        selectedTabIcon = findViewById(iconId);
        selectedTabText = findViewById(textId);
        selectedTabLayout.setSelected(true);
        selectedTabIcon.setSelected(true);
        selectedTabText.setSelected(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the fixed home and my bar items reach here; adapter taps go through setupMainBar's
        // listener.
        switch (v.getId()) {
            case R.id.main_homebar_ll://首页
                showFragment(1);
                break;
            case R.id.main_mybar_ll://我的
                showFragment(6);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Exit needs two presses within 2000 ms. lastBackPressTime starts at 0, so the first press
        // always shows the toast: a press at 0 ms toasts, one at 1500 ms exits, and one at 2500 ms
        // toasts again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast toast = CustomToast.create(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            lastBackPressTime = System.currentTimeMillis();
            return;
        }
        // The notice manager is told before the default back handling, and the video SDK and the
        // App are released before the activity finishes.
        NoticeManager.getInstance().onExit(context);
        super.onBackPressed();
        VodSite.release();
        App.exit();
        finish();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * 显示广告弹窗
     *
     * @param adList
     * @param activity
     */
    public static void showAdDialog(List<ADMData.ListBean> adList, Context activity) {
        // Nothing is shown for a null or empty list or a null context.
        if (adList != null && adList.size() > 0 && activity != null) {
            AdDialog adDialog = new AdDialog(activity, adList);
            adDialog.show();
            VdsAgent.showDialog(adDialog);
        }
    }

    public void showNoticeDialog() {
        // The dialog fills the width, has no title or background padding, and can be closed only
        // with its own buttons.
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            //无标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        //关闭
        view.findViewById(R.id.close_iv).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            NoticeManager.getInstance().onNoticeDialogClosed(context);
        });
        //前往设置
        View btnLayout = view.findViewById(R.id.btn_go);
        // The go button is set to the selected state so it shows its highlighted look from the
        // start.
        btnLayout.setSelected(true);
        btnLayout.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            Intent intent = new Intent();
            // The settings screen depends on the API level: app notification settings with the
            // package extra from 26, the same action with package and uid extras from 21 to 25,
            // and the app details screen below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //API 26及以上
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //API 21——25
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            } else {
                // 其他低版本，进入APP设置界面
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        //同步通知权限开关状态
        String isOpenNoticeAuthority = new PreferencesHelper(context, null, Context.MODE_PRIVATE)
                .getString("isOpenNoticeAuthority", "");
        // The stored flag is matched to the system setting: enabled with "0" stored reports "1",
        // disabled with "1" stored reports "0", and an empty stored value sends nothing when
        // notifications are enabled.
        if (areNotificationsEnabled(this) && !TextUtils.isEmpty(isOpenNoticeAuthority)) {
            if ("0".equals(isOpenNoticeAuthority)) {
                homeFragment.setNoticeAuthority("1");
            }
        } else if ("1".equals(isOpenNoticeAuthority)) {
            homeFragment.setNoticeAuthority("0");
        }

        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public boolean areNotificationsEnabled(Context context) {
        boolean enabled;
        // Any exception from the notification check counts as disabled.
        try {
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }
        return enabled;
    }

    /**
     * 获取模板类型
     *
     * @return
     */
    public static int getTemplateType() {
        // When there is no course data, an empty object with template 0 is put in place, so
        // callers always get a number and take the default branches; afterwards homeCourseData is
        // no longer null.
        if (homeCourseData == null) {
            homeCourseData = new HomeSelectCourse();
            homeCourseData.setTemplateId(0);
        }
        return homeCourseData.getTemplateId();
    }

    /**
     * 判断当前包名（分支）
     */
    public static boolean isBkclassroomApp() {
        // Compares two package literals; the result picks between the two "my" fragments under the
        // default template.
        return "com.bkclassroom".equals("cn.fendarix");
    }

    public static boolean isSupportedPackage() {
        // Returns true when the switched package literal is one of the listed cases; "cn.fendarix"
        // is listed, so it returns true.
        switch ("cn.fendarix") {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.fendarix":
            case "cn.bkw_middle_economists":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_fire_control":
            case "cn.manufacturing_cost":
            case "com.prisavan_health":
            case "com.bkquestionbank_secondfire":
                return true;
        }
        return false;
    }

    public static boolean isCloudQuestionBankPackage() {
        // Returns true only for the listed packages; "cn.fendarix" is not among them, so this
        // returns false.
        switch ("cn.fendarix") {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                return true;
        }
        return false;
    }

    public static boolean isTfkingPackage() {
        // Same kind of test as above, against another package list that does not contain
        // "cn.fendarix", so this returns false.
        switch ("cn.fendarix") {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_securities":
            case "com.tfking_fund":
            case "com.tfking_futures":
            case "com.tfking_meconomist":
            case "com.tfking_erjian":
            case "com.tfking_maccounting":
            case "com.tfking_bank":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_bankrecruit":
                return true;
        }
        return false;
    }

    public static boolean isLegacyPackage() {
        // Fixed at false.
        return false;
    }

    /**
     * 添加gio绑定信息
     */
    private void reportGioBinding() {
        // Reports the device id, uid, package name, market and visitor flag with platform "2"; no
        // loading indicator is shown for it.
        Map<String, String> params = new HashMap<>(8);
        params.put("phone_uuid", App.getDeviceId(context));
        params.put("userid", App.getUser(context).getUid());
        params.put("package_name", "cn.fendarix");
        params.put("market", App.market);
        params.put("is_visitor", App.isVisitor ? "1" : "0");
        params.put("platform", "2");
        HttpUtil.request(context, requestTag, App.baseUrl + "/index/addGIOMsg",
                "添加gio绑定信息", params, MainActivity::ignoreResponse, this::onGioBindingError);
    }

    /**
     * The binding reply needs no handling; success changes no state.
     */
    private static void ignoreResponse(String response) {
    }

    private void onGioBindingError(VolleyError error) {
        // 静默处理，不提示用户
        onRequestFinished();
    }

    /**
     * -1 means no pending index; handleMessage uses any other value as the requested tag and
     * resets it.
     */
    private int pendingCategoryIndex = -1;
}
