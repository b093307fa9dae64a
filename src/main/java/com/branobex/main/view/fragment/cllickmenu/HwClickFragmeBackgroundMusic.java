/*
 * Inflates the background music layout, finds its two buttons and gives each a click listener;
 * onCurrencyLeftMenu opens or closes the host activity's sliding menu.
 */
package com.branobex.main.view.fragment.cllickmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.branobex.main.R;

/**
 * the fragment of background music
 */
public class HwClickFragmeBackgroundMusic extends Fragment {

	private Button mShengBiKe;
	private Button mXiangWan;

	public HwClickFragmeBackgroundMusic() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout attributes are not resolved
		// against the container.
		View v = inflater.inflate(R.layout.hw_click_frame_background_music,
				null);
		// The buttons must be looked up and wired before the view is handed back to the framework.
		initView(v);
		return v;
	}

	public void initView(View v) {
		mShengBiKe = (Button) v.findViewById(R.id.background_music_shengbike);
		mXiangWan = (Button) v.findViewById(R.id.background_music_xiangwang);
		
		mShengBiKe.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		mXiangWan.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * The host activity must be a SlidingFragmentActivity or the cast throws; toggle closes the
	 * menu if it is open and opens it otherwise.
	 */
	public void onCurrencyLeftMenu() {
	    ((SlidingFragmentActivity)getActivity()).getSlidingMenu().toggle();
	}
}
