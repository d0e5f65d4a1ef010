/*
 * Extends ViewPager so that it watches every gesture in dispatchTouchEvent before the pager itself
 * handles it. It tells the touch listener when a finger goes down and when the gesture lifts or is
 * cancelled. On lift it reports a tap on the current page to the click listener. When noScroll is
 * set, paging is turned off because the pager never intercepts and consumes touches itself, yet
 * dispatchTouchEvent still sees every event, so taps are still reported.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 开屏广告轮播：报告触摸状态和点击的页，可禁止滑动
 */
public class RootAdsViewPager extends ViewPager {
    private OnRootAdsPagerItemClickListener itemClickListener;
    private OnRootAdsViewPagerTouchListener touchListener;
    private boolean noScroll;
    /**
     * Position of the last ACTION_DOWN in view coordinates, read back on ACTION_UP to tell a tap
     * from a drag.
     */
    private float downX, downY;
    private final int touchSlop;

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop comes from the platform's scaled value, so the tap threshold follows screen
        // density rather than raw pixels.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first finger down, the final lift and cancel are handled; moves and
        // secondary-pointer events fall through with no callback.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                notifyTouch(true);
                break;
            case MotionEvent.ACTION_UP:
                // The touch listener hears the lift before any click is reported, and hears it
                // whether or not the gesture counts as a tap.
                notifyTouch(false);
                //移动不超过触摸阈值算点击
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    // With a slop of 8 px, a down at (100, 200) and an up at (105, 202) moves 5
                    // and 2, both below 8, so the current page is reported; an up at (110, 200)
                    // moves 10 and is treated as a swipe.
                    itemClickListener.onItemClick(getCurrentItem());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                notifyTouch(false);
                break;
        }
        // Every event still reaches the normal ViewPager dispatch, so paging and child clicks run
        // whatever the listeners do, and the returned value is the pager's own.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both listeners are optional; with none set, touches are tracked but nothing is reported.
     */
    private void notifyTouch(boolean touching) {
        if (touchListener != null) {
            touchListener.onTouchStateChanged(touching);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll the pager never takes a gesture from its children, so they receive it
        // whole.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    /**
     * With noScroll, super.onTouchEvent is never called, so the pager's own drag and fling
     * handling never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //禁止滑动时仍接收触摸，以便识别点击
        return noScroll || super.onTouchEvent(ev);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setOnRootAdsPagerItemClickListener(OnRootAdsPagerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnRootAdsViewPagerTouchListener listener) {
        touchListener = listener;
    }

    public interface OnRootAdsPagerItemClickListener {
        void onItemClick(int position);
    }

    public interface OnRootAdsViewPagerTouchListener {
        void onTouchStateChanged(boolean touching);
    }
}
