/*
 * Makes the window content a SlidingMenu in onCreate, so the content setters need super.onCreate
 * first.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 替身：代替第三方侧滑菜单库的 SlidingFragmentActivity。
 * 窗口内容是一个 SlidingMenu：setContentView 放进内容层，setBehindContentView 放进菜单层。
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        super.setContentView(mSlidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
    }

    /** 设置菜单（behind）的布局 */
    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /** 打开或收回菜单 */
    public void toggle() {
        mSlidingMenu.toggle();
    }
}
