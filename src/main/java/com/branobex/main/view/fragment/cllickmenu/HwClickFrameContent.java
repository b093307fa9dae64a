/*
 * Holds four tab fragments (home, area, mode and video) in one container and switches between them
 * with the bottom bar layouts. Each fragment is added once in initFragment and is then only hidden
 * or shown, so it stays alive and keeps its state while another tab is shown. mShowFragmentIndex
 * tracks the visible slot, and setFragment and selectLayout keep the screen and the bar highlight
 * matching it. The remaining methods pass calls from outside either to the visible tab or to a
 * fixed slot, casting the array entry. They depend on onCreateView having run, since that fills
 * the array.
 */
package com.branobex.main.view.fragment.cllickmenu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.branobex.main.R;
import com.smarthome.main.util.HwProjectUtil;

/**
 * <container of the main tab fragments>
 */
@SuppressLint("InflateParams")
public class HwClickFrameContent extends Fragment {
	/**
	 * The slot order set in initFragment is fixed: 0 home, 1 area, 2 mode, 3 video. Every cast in
	 * this class relies on it.
	 */
	private Fragment mClickContent[] = new Fragment[4];
	private View clickFrameView;
	private RelativeLayout homeLayout, areaLayout, voiceLayout, videoLayout, modeLayout;
	/**
	 * Slot of the tab now shown; it starts at 0, and setFragment changes it.
	 */
	private int  mShowFragmentIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		clickFrameView = inflater.inflate(R.layout.hw_click_frame_content, null);
		// When a navigation bar is on screen, the activity's content view gets bottom padding
		// equal to its height, so the bottom tab bar sits above it. setPadding also sets left, top
		// and right to zero.
		boolean hasNavigationbar = HwProjectUtil.hasNavigationBarShow(getActivity());
		if (hasNavigationbar) {
			int navigtionbarHeight = HwProjectUtil.getNavigationBarHeight(getActivity());
			View contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
			contentView.setPadding(0, 0, 0, navigtionbarHeight);
		}
		initView();
		initFragment();
		return clickFrameView;
	}
	private void initView() {
		homeLayout = (RelativeLayout) clickFrameView.findViewById(R.id.rela_home);
		areaLayout = (RelativeLayout) clickFrameView.findViewById(R.id.rela_area);
		voiceLayout = (RelativeLayout) clickFrameView.findViewById(R.id.rela_voice);
		videoLayout = (RelativeLayout) clickFrameView.findViewById(R.id.rela_video);
		modeLayout = (RelativeLayout) clickFrameView.findViewById(R.id.rela_mode);
		// Home starts highlighted, matching mShowFragmentIndex 0 set in initFragment.
		homeLayout.setSelected(true);
		homeLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Order matters: first swap the visible fragment, then move the highlight, then
                // let home refresh its favorites and title.
                setFragment(0);
				selectLayout(0);
				((HwClickFrameHome) mClickContent[0]).refreshFavorite();
                ((HwClickFrameHome) mClickContent[0]).setHomeTopTitle();
			}
		});
		areaLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
                setFragment(1);
				// After the switch, the area tab reapplies the menu swipe rules for its remembered
				// page.
				selectLayout(1);
				((HwClickFrameArea) mClickContent[1]).setAreaTopTitle();
			}
		});
		voiceLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		videoLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The video layout maps to slot 3, not to its place in the bar.
                setFragment(3);
				selectLayout(3);
				((HwClickFrameVideo) mClickContent[3]).autoLogin();
			}
		});
		modeLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The mode layout maps to slot 2.
                setFragment(2);
				selectLayout(2);
				((HwClickFrameMode) mClickContent[2]).setModeTopTitle();
			}
		});
		
	}
	/**
	 * Same steps as tapping the home layout.
	 */
	public void goHomePage() {
	    setFragment(0);
        selectLayout(0);
        ((HwClickFrameHome) mClickContent[0]).refreshFavorite();
        ((HwClickFrameHome) mClickContent[0]).setHomeTopTitle();
	}
	public void initFragment() {
		mClickContent[0] = new HwClickFrameHome();
		mClickContent[1] = new HwClickFrameArea();
		mClickContent[2] = new HwClickFrameMode();
        mClickContent[3] = new HwClickFrameVideo();
		// Each fragment is added in its own transaction. The commits are queued and run in order
		// after this view has been returned.
		getFragmentManager().beginTransaction().add(R.id.click_frame_content, mClickContent[0]).commit();
		getFragmentManager().beginTransaction().add(R.id.click_frame_content, mClickContent[1]).commit();
		getFragmentManager().beginTransaction().add(R.id.click_frame_content, mClickContent[2]).commit();
		getFragmentManager().beginTransaction().add(R.id.click_frame_content, mClickContent[3]).commit();
		mShowFragmentIndex = 0;
		// All four are hidden and then slot 0 is shown, so the first screen shows home only.
		for (int i = 0; i < mClickContent.length; i++) {
			getFragmentManager().beginTransaction().hide(mClickContent[i]).commit();
		}
		getFragmentManager().beginTransaction().show(mClickContent[mShowFragmentIndex]).commit();
	}
	/**
	 * Hides the old slot before showing the new one. For example, setFragment(3) while home is
	 * shown hides slot 0 and shows slot 3. Passing the current index hides and then shows the same
	 * fragment. The index must be 0 to 3 or the array access throws.
	 */
	public void setFragment(int index) {
		getFragmentManager().beginTransaction().hide(mClickContent[mShowFragmentIndex]).commit();
		mShowFragmentIndex = index;
		getFragmentManager().beginTransaction().show(mClickContent[mShowFragmentIndex]).commit();
	}
    public void showNetworkConnection() {
    	
    	// The video tab has no branch here, so the call does nothing while it is shown.
    	if (mShowFragmentIndex == 0) {
        	((HwClickFrameHome) mClickContent[mShowFragmentIndex]).showNetworkConnection();
		}else if(mShowFragmentIndex == 1 ){
			((HwClickFrameArea) mClickContent[mShowFragmentIndex]).showNetworkConnection();
		}else if(mShowFragmentIndex == 2 ){
			((HwClickFrameMode) mClickContent[mShowFragmentIndex]).showNetworkConnection();
		}
    }

    public void hideNetworkConnection() {
    	
    	// Same routing as showNetworkConnection, with nothing done on the video tab.
    	if (mShowFragmentIndex == 0) {
        	((HwClickFrameHome) mClickContent[mShowFragmentIndex]).hideNetworkConnection();
		}else if(mShowFragmentIndex == 1 ){
			((HwClickFrameArea) mClickContent[mShowFragmentIndex]).hideNetworkConnection();
		}else if(mShowFragmentIndex == 2 ){
			((HwClickFrameMode) mClickContent[mShowFragmentIndex]).hideNetworkConnection();
		}
    }
    /**
     * Clears all four highlights, then sets the one for the index, using the same slot numbers as
     * setFragment. An index outside 0 to 3 leaves none highlighted, and voiceLayout is never
     * touched.
     */
    public void selectLayout(int index) {
		homeLayout.setSelected(false);
		areaLayout.setSelected(false);
		videoLayout.setSelected(false);
		modeLayout.setSelected(false);
		if (index == 0) {
			homeLayout.setSelected(true);
		}
		if (index == 1) {
			areaLayout.setSelected(true);
		}
		if (index == 3) {
			videoLayout.setSelected(true);
		}
		if (index == 2) {
			modeLayout.setSelected(true);
		}
	}
    /**
     * Calls to fixed slots work even while that tab is hidden, because hidden fragments are kept
     * rather than removed.
     */
    public void refreshFavorite(){
    	  ((HwClickFrameHome) mClickContent[0]).refreshFavorite();
    }
    public void refreshHomeData() {
    	((HwClickFrameHome) mClickContent[0]).promptVisibility();
    }
    /**
     * <首页调用登录网关方法> 
     */
    public void gatwayLoginHome() {
    	((HwClickFrameHome) mClickContent[0]).gatewayLogin();
    }
    
    /**
     * <首页调用关闭登录网关对话框方法> 
     */
    public void gatewayLoginDismiss() {
    	((HwClickFrameHome) mClickContent[0]).gatewayLoginDismiss();
    }
    /**
     * <首页调用关闭自动登录网关方法> 
     */
    public void autoGatewayHome() {
    	((HwClickFrameHome) mClickContent[0]).autoGateway();
    }
    
    /**
     * <首页调用保存网关自动登录方法> 
     */
    public void saveGatewayAuto() {
    	((HwClickFrameHome) mClickContent[0]).saveGatewayAuto();
    }
    /**
     * Function:<区域界面调用删除或添加后刷新设备显示的列表>
     */
    public void refreshAreaData() {
    	((HwClickFrameArea) mClickContent[1]).refreshViewPager();
    	((HwClickFrameHome) mClickContent[0]).promptVisibility();
    }
    
    public void clearViewPager() {
		((HwClickFrameArea) mClickContent[1]).clearViewPager();
	}

	public void clearModeData() {
		((HwClickFrameMode) mClickContent[2]).clearModeData();
	}

	public void   refresModeData() {
		((HwClickFrameMode) mClickContent[2]).refreshModeData();
	}
    /**
     * The index is an area index, passed to the area tab's pager. Home's prompt and favorites are
     * then refreshed as well.
     */
    public void refreshDeviceData(int index) {
    	((HwClickFrameArea) mClickContent[1]).refreshDeviceData(index);
    	((HwClickFrameHome) mClickContent[0]).promptVisibility();
    	((HwClickFrameHome) mClickContent[0]).refreshFavorite();
    }
    public void refreshDeviceStatus() {
    	((HwClickFrameArea) mClickContent[1]).refreshDeviceStatus();
    	((HwClickFrameHome) mClickContent[0]).refreshFavorite();
    }

	public void refreshModeData() {
		((HwClickFrameMode) mClickContent[2]).refreshModeData();
	}
    /**
     * Function:<the function of left menu can implement in here> 
     */
	public void onCurrencyLeftMenu(){
		// This routes to all four tabs, while onCurrencyOperating and onCurrencyAdd do nothing on
		// the video tab.
		if (mShowFragmentIndex == 0) {
			((HwClickFrameHome) mClickContent[mShowFragmentIndex]).onCurrencyLeftMenu();
		}else if(mShowFragmentIndex == 1 ){
			((HwClickFrameArea) mClickContent[mShowFragmentIndex]).onCurrencyLeftMenu();
		}else if(mShowFragmentIndex == 2 ){
			((HwClickFrameMode) mClickContent[mShowFragmentIndex]).onCurrencyLeftMenu();
		}else if(mShowFragmentIndex == 3 ){
			((HwClickFrameVideo) mClickContent[mShowFragmentIndex]).onCurrencyLeftMenu();
		}
	}
	/**
	 * Function:<the operation of DrawerLayout and LeftMenu> 
	 */
	public void onCurrencyOperating() {
		if (mShowFragmentIndex == 0) {
			((HwClickFrameHome) mClickContent[mShowFragmentIndex]).onCurrencyOperating();
		}else if(mShowFragmentIndex == 1 ){
			((HwClickFrameArea) mClickContent[mShowFragmentIndex]).onCurrencyOperating();
		}else if(mShowFragmentIndex == 2 ){
			((HwClickFrameMode) mClickContent[mShowFragmentIndex]).onCurrencyOperating();
		}
	}
    /**
     * <onActivityResult调用> 
     * @param data
     */
    public void onVideoResultOk(Intent data) {
	}
    /**
     * Back on the video tab goes to HwClickFrameVideo; returns false on any other tab.
     */
    public boolean onVideoBackPressed() {
			// The type of the shown fragment is checked, not its index, before the cast.
			if (!(mClickContent[mShowFragmentIndex] instanceof HwClickFrameVideo)) {
				return false;
			}
			((HwClickFrameVideo) mClickContent[mShowFragmentIndex]).onVideoBackPressed();
			return true;
	}
     /**
     * Function:<the currency add function whit all> 
     */
	public void onCurrencyAdd() {
		if (mShowFragmentIndex == 0) {
			((HwClickFrameHome) mClickContent[mShowFragmentIndex]).onCurrencyAdd();
		}else if(mShowFragmentIndex == 1 ){
			((HwClickFrameArea) mClickContent[mShowFragmentIndex]).onCurrencyAdd();
		}else if(mShowFragmentIndex == 2 ){
			((HwClickFrameMode) mClickContent[mShowFragmentIndex]).onCurrencyAdd();
		}
	}
	/**
	 *<设置ViewPager的显示页面> 
	 * @param index
	 */
	public void setAreaViewPagerSelect(int index){
		((HwClickFrameArea) mClickContent[1]).setAreaViewPagerSelect(index);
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
