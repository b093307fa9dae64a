/*
 * Shows the user's areas as pages of a ViewPager, taking names and count from HwAreaPresenter.
 * Each page is an HwClickFrameDevice built with its area index, and its title is that area's name.
 * With no areas, the pager is hidden and a prompt whose button starts HwAreaAddActivity is shown
 * instead. selectAreaIndex remembers the chosen page and decides whether the sliding menu may be
 * swiped open. Only the first page allows it. Most public methods pass a call on to the device
 * page now on screen, and do nothing while the adapter has no pages.
 */
package com.branobex.main.view.fragment.cllickmenu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.branobex.main.R;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.view.device.HwAreaAddActivity;
import com.branobex.main.view.fragment.adapter.HwAreaTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * To manage the page of "Area"
 */
@SuppressLint("InflateParams")
public class HwClickFrameArea extends Fragment {

	private Button areaPromptBtn;
	private ViewPager mViewPager;
	private RelativeLayout areaPromptRelative;
	private HwAreaPresenter hwAreaPresenter;
	/**
	 * fragmentList and titleList run in parallel: entry i is the page and the title for area i.
	 */
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	List<String> titleList = new ArrayList<String>();
	public FragmentStatePagerAdapter fragPagerAdapter;
	/**
	 * Last page chosen, set by the page listener and setAreaViewPagerSelect; refreshViewPager
	 * returns to it.
	 */
	private int selectAreaIndex;
	private View areaView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		areaView = inflater.inflate(R.layout.hw_click_frame_area, null);
		// initUI must run first, because initViewPagerData uses the presenter and the views it
		// sets up.
		initUI();
		initViewPagerData();
		viewPagerChange();
		return areaView;
	}

	private void initUI() {
		// A new presenter is made each time the view is created and is bound to the current
		// activity.
		hwAreaPresenter = new HwAreaPresenter(getActivity());
		mViewPager = (ViewPager) areaView.findViewById(R.id.view_pager);
		areaPromptBtn = (Button) areaView.findViewById(R.id.hw_area_add_btn);
		areaPromptRelative = (RelativeLayout) areaView.findViewById(R.id.hw_area_prompt_relative);
		areaPromptBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// add new area
				Intent intent = new Intent(getActivity(), HwAreaAddActivity.class);
				startActivity(intent);
			}
		});
	}

	public void initViewPagerData() {
		// Both lists are cleared first, so that repeated refreshes do not append duplicate pages
		// and no page is kept for an area that is gone. With no areas, the add prompt is shown and
		// the pager hidden.
		titleList.clear();
		fragmentList.clear();
		if (hwAreaPresenter.getAreaSize() > 0) {
			areaPromptRelative.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
			// Page i is built with index i, so each page knows its own area. For example, 3 areas
			// give titles 0 to 2 and three device pages.
			for (int i = 0; i < hwAreaPresenter.getAreaSize(); i++) {
				titleList.add(hwAreaPresenter.getAreaName(i));
				fragmentList.add(new HwClickFrameDevice(i));
			}
			initViewPager();
		} else {
			areaPromptRelative.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
		}
	}

	public void viewPagerChange() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectAreaIndex = position;
				// Only on the first page can a full-screen swipe drag the left menu open. On later
				// pages TOUCHMODE_NONE stops the menu from being dragged, so horizontal swipes
				// stay with the pager.
				if (position == 0) {
					((SlidingFragmentActivity)getActivity()).getSlidingMenu().setMode(SlidingMenu.LEFT);	//设置左右滑菜单  
					((SlidingFragmentActivity)getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);//设置要使菜单滑动，触碰屏幕的范围
				}else{
					((SlidingFragmentActivity)getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 初始化ViewPager
	 */
	public void initViewPager() {
		if (mViewPager != null) {
			// A new adapter is built on each call so the pager rebuilds its pages from the current
			// lists. The pages are nested in this fragment, so its child manager holds them.
			fragPagerAdapter = new HwAreaTabAdapter(getChildFragmentManager(), fragmentList, titleList);
			mViewPager.setAdapter(fragPagerAdapter);
		}
	}
	
	/**
	 * Sets an adapter over the now empty lists, so the pager shows no pages; unlike
	 * initViewPagerData it leaves the prompt and pager visibility as they are.
	 */
	public void clearViewPager() {
		titleList.clear();
		fragmentList.clear();
		if (mViewPager != null) {
			fragPagerAdapter = new HwAreaTabAdapter(getChildFragmentManager(), fragmentList, titleList);
			mViewPager.setAdapter(fragPagerAdapter);
		}
		
	}
	/**
	 *<刷新ViewPager的数据> 
	 */
	public void refreshViewPager() {
		// When there are no areas, initViewPagerData sets no adapter, but initViewPager here then
		// rebuilds it over the cleared lists. ViewPager clamps setCurrentItem, so an index past
		// the new last page lands on the last page.
		initViewPagerData();
		initViewPager();
		mViewPager.setCurrentItem(selectAreaIndex);
	}
	/**
	 *<设置ViewPager的显示页面> 
	 * @param index
	 */
	public void setAreaViewPagerSelect(int index) {
		// Storing the index lets a later refreshViewPager return to this page.
		selectAreaIndex = index ;
		mViewPager.setCurrentItem(selectAreaIndex);
	}
	/**
	 *<刷新所选当前的设备Gridview>
	 */
	public void refreshDeviceData(int index) {
		// Refreshes the page for the given area and then the page on screen. If they are the same
		// page, it is refreshed twice; for example, index 2 while page 0 is shown refreshes pages
		// 2 and 0. The casts rely on the adapter handing back the HwClickFrameDevice pages built
		// in initViewPagerData.
		if (fragPagerAdapter != null && mViewPager != null
				&& index < hwAreaPresenter.getAreaSize()&& fragPagerAdapter.getItem(index) != null) {
			((HwClickFrameDevice) fragPagerAdapter.getItem(index)).refreshDeviceData();
            ((HwClickFrameDevice)fragPagerAdapter.getItem(mViewPager.getCurrentItem())).refreshDeviceData();
		}
	}
	/**
	 *<刷新当前设备状态> 
	 */
	public void refreshDeviceStatus() {
		// The count check keeps the cast and the call from running when there are no areas or
		// after clearViewPager.
		if (fragPagerAdapter != null && fragPagerAdapter.getCount() > 0 && mViewPager != null) {
			((HwClickFrameDevice)fragPagerAdapter.getItem(mViewPager.getCurrentItem())).updateListViewData();
		}
	}
	/**
	 * Function:<the function of left menu can implement in here> 
	 */
	public void onCurrencyLeftMenu() {
		// Like refreshDeviceStatus: only while the pager shows an area page.
		if (fragPagerAdapter != null && fragPagerAdapter.getCount() > 0 && mViewPager != null) {
			((HwClickFrameDevice)fragPagerAdapter.getItem(mViewPager.getCurrentItem())).onCurrencyLeftMenu();
		}
	}
	/**
	 * Function:<the operation of DrawLayout or LeftMenu> 
	 */
	public void onCurrencyOperating() {
		// Passes the call to the device page on screen, under the same guard as
		// refreshDeviceStatus.
		if (fragPagerAdapter != null && fragPagerAdapter.getCount() > 0 && mViewPager != null) {
			((HwClickFrameDevice)fragPagerAdapter.getItem(mViewPager.getCurrentItem())).onCurrencyOperating();
		}
	}
	/**
	 * Function:<the currency add function whit all> 
	 */
	public void onCurrencyAdd() {
		if (fragPagerAdapter != null && fragPagerAdapter.getCount() > 0 && mViewPager != null) {
			((HwClickFrameDevice)fragPagerAdapter.getItem(mViewPager.getCurrentItem())).onCurrencyAdd();
		}
	}
	/**
	 *<设置区域标题> 
	 */
	public void setAreaTopTitle() {
		// Applies the same menu touch rules as the page listener to the remembered page, so they
		// hold again when this tab is shown.
		if (selectAreaIndex == 0) {
			((SlidingFragmentActivity)getActivity()).getSlidingMenu().setMode(SlidingMenu.LEFT);	//设置左右滑菜单
			((SlidingFragmentActivity)getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			((SlidingFragmentActivity) getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}
	/**
	 * <软件要连接的时候的提示>
	 */
	public void showNetworkConnection() {
		if ( fragPagerAdapter != null && fragPagerAdapter.getCount() > 0 && mViewPager != null) {
			((HwClickFrameDevice)fragPagerAdapter.getItem(mViewPager.getCurrentItem())).showNetworkConnection();
		}
	}
	/**
	 * <软件重新连接好之后隐藏提示>
	 */
	public void hideNetworkConnection() {
		if ( fragPagerAdapter != null && fragPagerAdapter.getCount() > 0 && mViewPager != null) {
			((HwClickFrameDevice)fragPagerAdapter.getItem(mViewPager.getCurrentItem())).hideNetworkConnection();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
