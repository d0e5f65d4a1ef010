/*
 * Shows a boot advertisement pager with a five-second skip countdown, then starts the next screen
 * chosen by the launching intent and finishes. onCreate calls initViews, which loads preferences,
 * then readIntentData, which parses the "act", "banner" and course extras, before wiring the
 * pager, its listeners and the skip button. The countdown, the skip button, an ad click, onResume
 * and the empty-ad paths all end in jumpToNext, which hasJumped limits to a single
 * start-and-finish. Auto-scroll runs on a main-looper handler between window attach and detach and
 * pauses on touch.
 */
package com.prisavan.loginandregister;

import adapter.RootAdsPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.fendarix.R;

import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.OnSingleClickListener;
import com.prisavan.utils.JumpUtil;
import com.prisavan.utils.PreferencesHelper;
import com.prisavan.view.RootAdsViewPager;
import com.google.gson.Gson;

import converter.BannerConverter;

import java.util.Calendar;

/**
 * Holds the ad list, countdown and jump flags that the handlers, listeners and lifecycle callbacks
 * share.
 */
public class AdvertisementOneActivity extends BaseActivity {
    private View fireControlAd, defaultAd;
    private TextView skipButton, titleView, contentView;
    private Context context;
    private RootAdsViewPager viewPager;
    private LinearLayout indicatorLayout;
    private boolean isTouching = false;
    /**
     * Seconds shown on the skip button; the countdown handler decrements it once per second.
     */
    private int countdown = 5;
    /**
     * Cleared by an ad click or the skip button so the countdown no longer jumps, and so onResume
     * jumps when the user comes back.
     */
    private boolean shouldJump = true;
    /**
     * Set by jumpToNext so later calls return without starting another activity.
     */
    private boolean hasJumped = false;
    /**
     * Only its class is used, as the target of the intent built in jumpToNext.
     */
    private Activity nextActivity;
    private PreferencesHelper sharedPrefs;
    private RootAdsPagerAdapter adapter;
    private ADMData adData = null;
    /**
     * Index of the next ad to show when a single ad is picked per launch; persisted as
     * "CurBootAdPosition".
     */
    private int adPosition;
    private PreferencesHelper.Editor prefsEditor;
    private String courseId = "";
    private boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        context = mContext;
        initViews();
    }

    private void initViews() {
        sharedPrefs = new PreferencesHelper(context, null, Context.MODE_PRIVATE);
        loggedIn = sharedPrefs.getBoolean("login_state", false);
        // Read before readIntentData, which uses and advances it.
        adPosition = sharedPrefs.getInt("CurBootAdPosition", 0);
        prefsEditor = sharedPrefs.edit();
        adapter = new RootAdsPagerAdapter();
        indicatorLayout = findViewById(R.id.root_ad_pager_indicator);
        viewPager = findViewById(R.id.root_ad_pager);
        // Must run after prefsEditor and the pager views are set, because it writes the next
        // position and may hide the indicators and lock scrolling.
        readIntentData();
        if (App.bootAdEnabled) {
            if (adData != null && adData.getList().size() > 0) {
                App.bootAdShown = true;
                viewPager.setAdapter(adapter);
                adapter.setData(adData.getList());
                addIndicatorDots();
                // With one ad there is nothing to loop through, so the pager stays on item 0.
                if (adData == null || adData.getList().size() <= 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    // Start near the middle of the virtual range on a multiple of the list size
                    for (int i = 1073741823; i > adData.getList().size(); i--) {
                        if (i % adData.getList().size() == 0) {
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                }

            } else {
                // No ads to show, so the next screen opens at once.
                jumpToNext();
            }
        } else {
            jumpToNext();
        }

        viewPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnRootAdsPagerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps the pager's virtual position back to a list index, e.g. position 1073741823
                // with 3 ads gives index 0.
                int newPosition = position % adData.getList().size();
                // Stops the countdown from jumping while the ad's target is opened; onResume then
                // moves on once the user returns.
                shouldJump = false;
                if (loggedIn) {
                    if (adData != null && adData.getList().size() > 0) {
                        ADMData.ListBean listBean = adData.getList().get(newPosition);
                        if (listBean != null) {
                            // Logs the click with event type "2" against this ad's id.
                            MainActivity.recordAdEvent(listBean.getId(), "2", "", context, AdvertisementOneActivity.this.getClass().getSimpleName());
                            ViewPagerBanner data = BannerConverter.toViewPagerBanner(listBean);
                            JumpParam jumpParam = new JumpParam(data);
                            // JumpUtil.jump runs on a new background thread, so this method does
                            // not wait for it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JumpUtil.getInstance().jump(mContext, jumpParam);
                                }
                            }).start();
                            // For page id "16" the next screen opens immediately rather than
                            // waiting for onResume.
                            if (TextUtils.equals(jumpParam.getPageId(), "16")) {
                                jumpToNext();
                            }
                        }
                    }
                } else {
                    // Users who are not logged in are sent to the next screen instead of the ad's
                    // target.
                    jumpToNext();
                }
            }
        });

        viewPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnRootAdsViewPagerTouchListener() {
            @Override
            public void onTouchStateChanged(boolean touching) {
                // Read by autoScrollTask, which stops advancing while a finger is on the pager.
                isTouching = touching;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int newIndex = 0;
                if (adData.getList().size() == 0) {
                    newIndex = 0;
                } else {
                    // Reduces the virtual position to a list index so the matching dot can be
                    // highlighted.
                    newIndex = position % adData.getList().size();
                }
                highlightDot(newIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        defaultAd = findViewById(R.id.default_ad);
        fireControlAd = findViewById(R.id.bkw_firecontrol_ad);
        skipButton = findViewById(R.id.id_jump);
        skipButton.setOnClickListener(jumpClickListener);
        titleView = findViewById(R.id.id_tv_title);
        contentView = findViewById(R.id.id_tv_content);
        // Shows the first value and schedules the first one-second tick.
        updateSkipText();

        // The switch in setAdTextForApp tests the constant "cn.fendarix", which matches one of its
        // cases, so the notice view is shown and the default ad view is hidden.
        if (setAdTextForApp()) {
            defaultAd.setVisibility(View.GONE);
            fireControlAd.setVisibility(View.VISIBLE);
        } else {
            fireControlAd.setVisibility(View.GONE);
            defaultAd.setVisibility(View.VISIBLE);
        }
    }

    private boolean setAdTextForApp() {
        int year;
        String content;
        // Product builds that show the dated notice instead of the default ad
        switch ("cn.fendarix") {
            case "cn.yutk_fire":
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_futures":
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.fendarix":
            case "cn.bkw_middle_economists":
            case "cn.bkw_cpa":
            case "cn.bkw_securities":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_fire_control":
            case "cn.bkw_Junior_accountant":
            case "com.tfking_bank":
            case "com.tfking_bankrecruit":
            case "com.tfking_erjian":
            case "com.tfking_fund":
            case "com.tfking_futures":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_junioraccountant":
            case "com.tfking_maccounting":
            case "com.tfking_meconomist":
            case "com.tfking_securities":
            case "com.tfking_teacher":
            case "com.prisavan_registaccountanttfw":
                // The notice text is the current year followed by the content string resource.
                year = Calendar.getInstance().get(Calendar.YEAR);
                content = year + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(content);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reached again after an ad click or skip, when shouldJump is false, so returning from the
        // ad's target leaves this screen.
        if (!shouldJump) {
            jumpToNext();
        }
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String act = intent.getStringExtra("act");
            // An unmatched "act" leaves nextActivity unset.
            switch (act) {
                case "main":
                    nextActivity = new MainActivity();
                    if (intent.getStringExtra("homeSelectCourse") != null) {
                        if (!intent.getStringExtra("homeSelectCourse").isEmpty()) {
                            // Kept so jumpToNext can pass the same course on to the main screen.
                            selectedCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                        }
                    }
                    break;
                case "login":
                    nextActivity = new ChooseLoginModeActivity();
                    break;
                case "selectSubject":
                    nextActivity = new SelectSubjectActivity();
                    break;
                case "selectExamin":
                    nextActivity = new SelectExaminActivity();
                    if ("com.bkquestionbank".equals("cn.fendarix")) {
                        nextActivity = new SelectExaminTwoActivity();
                    }
                    break;
            }
        }
        if (intent != null) {
            // A missing or unparsable "banner" extra gives null, which leads to jumpToNext.
            adData = new Gson().fromJson(intent.getStringExtra("banner"), ADMData.class);
            if (adData == null || adData.getList().size() == 0) {
                jumpToNext();
            } else {
                // In this case only one ad is shown per launch, rotating through the list across
                // launches.
                if (MainActivity.isSupportedPackage()) {
                    if (adData.getList() != null && adData.getList().size() > 0) {
                        // Wraps the stored position when the list has shrunk: with 3 ads and a
                        // stored 3, ad 0 is shown and 1 is saved for the next launch.
                        if (adPosition > adData.getList().size() - 1) {
                            adPosition = 0;
                        }
                        ADMData.ListBean chosenAd = adData.getList().get(adPosition);
                        // Replaces the list with the chosen ad so the pager, dots and click
                        // handling all see a single item.
                        adData.getList().clear();
                        adData.getList().add(chosenAd);
                        adPosition = adPosition + 1;
                        prefsEditor.putInt("CurBootAdPosition", adPosition);
                        prefsEditor.apply();

                        // Hidden because a single ad needs no position dots.
                        indicatorLayout.setVisibility(View.GONE);
                        if (adData.getList().size() == 1) {
                            viewPager.setNoScroll(true);
                        }
                    }
                }
            }
        }

        // The user's saved default course takes precedence; otherwise the first course of the
        // cached "App_category" is used.
        String savedCourseJson = new PreferencesHelper(mContext, "user_" + App.getUser(mContext).getUid(), Context.MODE_PRIVATE).getString("default_course", "");
        String categoryJson = sharedPrefs.getString("App_category", null);
        HomeSelectCourse homeSelectCourse = null;
        if (!TextUtils.isEmpty(categoryJson)) {
            homeSelectCourse = new Gson().fromJson(categoryJson, HomeSelectCourse.class);
        }
        if (!TextUtils.isEmpty(savedCourseJson)) {
            courseId = new Gson().fromJson(savedCourseJson, HomeSelectCourse.CourseListBean.class).getId();
        } else {
            if (homeSelectCourse != null && homeSelectCourse.getCourseList() != null && homeSelectCourse.getCourseList().size() > 0) {
                courseId = homeSelectCourse.getCourseList().get(0).getId();
            }
        }
    }

    private HomeSelectCourse selectedCourse;

    /**
     * Builds the intent from nextActivity's class, forwards selectedCourse as JSON, then finishes
     * this activity so it is removed.
     */
    private void jumpToNext() {
        if (hasJumped) {
            return;
        }
        Intent intent = new Intent(this, nextActivity.getClass());
        if (selectedCourse != null) {
            intent.putExtra("homeSelectCourse", new Gson().toJson(selectedCourse));
        }
        // Set before startActivity so any call that follows, such as the countdown tick, returns
        // early.
        hasJumped = true;
        startActivity(intent);
        finish();
    }

    private void updateSkipText() {
        // The label is the escaped prefix string, the seconds remaining and "s".
        String str = "\u8df3\u8fc7" + countdown + "s";
        skipButton.setText(str);
        // Null after onDestroy, so no tick is scheduled once the activity is gone.
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the ad cannot be dismissed that way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created at construction, so it exists before onCreate calls updateSkipText. Trace from 5:
     * ticks show 4, 3, 2 and 1 at one-second steps, and the next tick, with countdown at 1, jumps,
     * about five seconds after start.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                if (countdown == 1) {
                    if (shouldJump) {
                        jumpToNext();
                    }
                } else {
                    countdown--;
                    updateSkipText();
                }
            }
            return false;
        }
    });

    private OnSingleClickListener jumpClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.id_jump) {
                // Logs the skip with event type "3" against the first ad in the list.
                MainActivity.recordAdEvent(adData.getList().get(0).getId(), "3", "", context, AdvertisementOneActivity.this.getClass().getSimpleName());
                // Stops the countdown from jumping again once the activity has started leaving.
                shouldJump = false;
                jumpToNext();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Drops the pending tick so the callback does not run after the activity is destroyed.
            countdownHandler.removeMessages(1001);
            countdownHandler = null;
        }
    }

    private void highlightDot(int i) {
        // Does nothing when no dots were added, as with a single ad.
        for (int j = 0; j < indicatorLayout.getChildCount(); j++) {
            View view = indicatorLayout.getChildAt(j);
            if (j == i) {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }


        }
    }

    private void addIndicatorDots() {
        // Dots are added only for two or more ads, one per ad, so their indices match the list
        // indices from the page listener.
        if (adData != null && adData.getList().size() > 1) {
            for (int i = 0; i < adData.getList().size(); i++) {
                View view = new View(AdvertisementOneActivity.this);
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
                // Sizes and margins are in pixels, as LinearLayout.LayoutParams and setMargins
                // take raw pixel values.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.setMargins(10, 0, 10, 0);
                view.setLayoutParams(params);
                indicatorLayout.addView(view);
            }
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Moves the pager forward one page every 2000 ms; once a run finds a touch in progress or at
     * most one ad, it does not post itself again.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!isTouching && adData.getList().size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                mainHandler.postDelayed(this, 2000);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollTask != null) {
            if (mainHandler != null) {
                // Starts auto-scroll when the window is attached; onDetachedFromWindow removes any
                // pending run.
                mainHandler.post(autoScrollTask);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollTask != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(autoScrollTask);
            }
        }
    }
}
