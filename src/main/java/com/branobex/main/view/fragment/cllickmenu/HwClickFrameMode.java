/*
 * Mode screen fragment that shows every known mode in a grid and offers a sheet to trigger one.
 * onCreateView calls initView, which creates the mode presenter, applies the locally saved gateway
 * background and binds the grid. refreshModeData then loads the grid from the presenter's mode
 * list. Host code can call refreshModeData or clearModeData later to refill or empty the grid. The
 * top-bar handlers toggle the sliding menu, open the trigger sheet, or start the screen for adding
 * a mode.
 */
package com.branobex.main.view.fragment.cllickmenu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.branobex.main.view.fragment.adapter.HwModeAdapter;
import com.branobex.main.view.mode.HwModeAddActivity;
import com.sinping.iosdialog.dialog.listener.OnOperItemClickL;
import com.sinping.iosdialog.dialog.widget.ActionSheetDialog;
import com.smarthome.main.model.bean.HwModeFandationInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InflateParams", "Recycle"})
public class HwClickFrameMode extends Fragment {
    private View modeView;
    private GridView modeGridView;
    public TypedArray mModeImagesIdArray;
    private HwModePresenter hwModePresenter;
	private RelativeLayout hwCurrencyTopNetwork;
	private TypedArray mGatewayBgImages;
	private TextView hwCurrencyTopText;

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
        modeView = inflater.inflate(R.layout.hw_click_frame_mode, null);
        // initView must run first, because refreshModeData needs the presenter and the grid that
        // it creates.
        initView();
        refreshModeData();
		return modeView;
    }
    
    public void initView() {
		modeView.findViewById(R.id.currency_top_video).setVisibility(View.GONE);
    	hwModePresenter = new HwModePresenter(getActivity());
		mGatewayBgImages = getActivity().getResources().obtainTypedArray(R.array.gateway_bg);
		int sGatewayImage = HwAppConfigManager.getLocalBg(getActivity());
		// The saved background index selects a gateway_bg entry, with resource 1 as the fallback
		// when that slot is empty, so this screen matches the gateway background chosen elsewhere.
		modeView.setBackgroundResource(mGatewayBgImages.getResourceId(sGatewayImage, 1));
        modeGridView = (GridView)modeView.findViewById(R.id.mode_gridview);
        mModeImagesIdArray = getResources().obtainTypedArray(R.array.hw_mode_image);
		hwCurrencyTopNetwork = (RelativeLayout) modeView.findViewById(R.id.hw_currency_top_network);
		hwCurrencyTopText = (TextView) modeView.findViewById(R.id.cirrency_top_menu_text);
		hwCurrencyTopText.setText(getActivity().getResources().getString(R.string.hw_device_top_mode_select));
    }

    public void refreshModeData() {
    	// The presenter's modes are copied into a new list, so the adapter holds its own list
    	// rather than the presenter's.
    	List<HwModeFandationInfo> tempList = new ArrayList<HwModeFandationInfo>();
    	for (int i = 0; i < hwModePresenter.getModeList().size(); i++) {
    		tempList.add(hwModePresenter.getModeList().get(i));
		}
        HwModeAdapter modeAdapter = new HwModeAdapter(getActivity(), tempList, 2);
        modeGridView.setAdapter(modeAdapter);
    }
    
    public void clearModeData() {
    	// A fresh empty list gives the grid an adapter with no items, which blanks it without
    	// touching the presenter's data.
    	List<HwModeFandationInfo> tempList = new ArrayList<HwModeFandationInfo>();
    	tempList.clear();
        HwModeAdapter modeAdapter = new HwModeAdapter(getActivity(), tempList, 2);
        modeGridView.setAdapter(modeAdapter);
    }
      
    public void setModeTopTitle() {
    	((SlidingFragmentActivity)getActivity()).getSlidingMenu().setMode(SlidingMenu.LEFT);
        ((SlidingFragmentActivity)getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }
    
    public void onCurrencyLeftMenu() {
    	((SlidingFragmentActivity)getActivity()).getSlidingMenu().toggle();
    }
    
    public void onCurrencyOperating() {
    	ActionSheetDialog();
    }
    
    private void ActionSheetDialog() {
		// Rows are built in getModeList order, so a sheet position maps directly to a mode index.
		String[] tempList = new String[hwModePresenter.getModeList().size()];
		for (int i = 0; i < hwModePresenter.getModeList().size(); i++) {
			tempList[i] = hwModePresenter.getModeList().get(i).getModeName();
		}
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), tempList, null);
        dialog.title(getString(R.string.hw_mode_list_title)).titleTextSize_SP(14.5f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The clicked position goes straight to the presenter as the mode index. This
            	// relies on the mode list keeping the order it had when the sheet was built.
            	hwModePresenter.ctrlModeInfo(position);
                dialog.dismiss();
            }
        });
    }
	public void showNetworkConnection(){
		if(hwCurrencyTopNetwork != null){
			hwCurrencyTopNetwork.setVisibility(View.VISIBLE);
		}
	}
	public void hideNetworkConnection(){
		if(hwCurrencyTopNetwork != null){
			hwCurrencyTopNetwork.setVisibility(View.GONE);
		}
	}
	public void onCurrencyAdd() {
		Intent intent = new Intent(getActivity(), HwModeAddActivity.class);
		startActivity(intent);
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
