/*
 * Shows a menu layer under a content layer in one FrameLayout, either fully open or fully closed.
 * showMenu sizes the menu from setBehindWidth, or else the width less the behind offset, and
 * shifts the content by that width; showContent hides the menu and puts the content back. Touches
 * go through onSwipe.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 替身：代替第三方侧滑菜单库的 SlidingMenu。
 * 一个 FrameLayout：下层是菜单（behind），上层是内容。打开菜单时菜单可见、内容移开菜单宽度，
 * 露出的内容宽度即 behind offset；收回时菜单隐藏（GONE）、内容归位。没有滑动动画。
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final int mTouchSlop;
    private boolean mShowing;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
    private int mBehindOffset;
    private int mBehindWidth = -1;
    private int mShadowWidth;
    private Drawable mShadow;
    // 没有滑动过程，菜单只有全开和全关，下面两项只保存
    private float mFadeDegree;
    private float mBehindScrollScale;
    private float mDownX, mDownY;
    private boolean mTapClose;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(View.GONE);
        mAbove = new FrameLayout(context);
        addView(mBehind);
        addView(mAbove);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 设置内容视图（上层） */
    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view);
    }

    /** 设置菜单视图（下层） */
    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view);
    }

    public void setMode(int mode) {
        mMode = mode;
        if (mShowing) {
            showMenu();
        }
    }

    /** 触摸模式：TOUCHMODE_FULLSCREEN 在内容上横滑可打开菜单，TOUCHMODE_NONE 不能 */
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(Drawable d) {
        mShadow = d;
        invalidate();
    }

    /** 打开菜单时内容露出的宽度 */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        mBehindWidth = -1;
    }

    /** 菜单宽度（与 behind offset 互相换算，后设的为准） */
    public void setBehindWidth(int width) {
        mBehindWidth = width;
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
    }

    public void toggle() {
        if (mShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** 收回菜单，显示内容 */
    public void showContent() {
        mShowing = false;
        mBehind.setVisibility(View.GONE);
        mAbove.setTranslationX(0);
        invalidate();
    }

    private void showMenu() {
        mShowing = true;
        int w = menuWidth();
        mBehind.setLayoutParams(new LayoutParams(w, LayoutParams.MATCH_PARENT,
                mMode == LEFT ? Gravity.LEFT : Gravity.RIGHT));
        mBehind.setVisibility(View.VISIBLE);
        mAbove.setTranslationX(mMode == LEFT ? w : -w);
        invalidate();
    }

    private int menuWidth() {
        int total = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int w = mBehindWidth >= 0 ? mBehindWidth : total - mBehindOffset;
        return Math.max(0, Math.min(w, total));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 阴影画在内容靠菜单的一边
        if (mShowing && mShadow != null) {
            int x = mMode == LEFT ? menuWidth() : getWidth() - menuWidth();
            if (mMode == LEFT) {
                mShadow.setBounds(x - mShadowWidth, 0, x, getHeight());
            } else {
                mShadow.setBounds(x, 0, x + mShadowWidth, getHeight());
            }
            mShadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        onSwipe(ev);
        return true;
    }

    /** 横滑开关菜单；菜单打开时点到露出的内容则收回。返回 true 表示要截下这次触摸 */
    private boolean onSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTapClose = mShowing && (mMode == LEFT ? mDownX > menuWidth() : mDownX < getWidth() - menuWidth());
            return mTapClose;
        case MotionEvent.ACTION_MOVE:
            float dx = (ev.getX() - mDownX) * (mMode == LEFT ? 1 : -1);
            if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
                return false;
            }
            if (!mShowing && dx > 0 && mTouchModeAbove != TOUCHMODE_NONE) {
                showMenu();
                return true;
            }
            if (mShowing && dx < 0) {
                mTapClose = false;
                showContent();
                return true;
            }
            return false;
        case MotionEvent.ACTION_UP:
            if (mTapClose) {
                mTapClose = false;
                showContent();
            }
            return false;
        default:
            return false;
        }
    }
}
