/*
 * Shows the devices of one area in a grid, under that area's name, its background image and the
 * outdoor temperature range. onCreateView inflates the layout, then initView binds the views and
 * creates the presenters, then updateData builds a grid adapter from the presenter's device list
 * for mAreaIndex. Tapping the area name opens an action sheet that lists every area plus an edit
 * entry. Picking an area asks the host activity to switch pages, and picking the edit entry opens
 * the area list. The host activity must be an HwSlidingFrameContent and a SlidingFragmentActivity,
 * because the code casts to both.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.view.device.HwAreaAddActivity;
import com.branobex.main.view.device.HwAreaListActivity;
import com.branobex.main.view.fragment.adapter.HwDeviceAdapter;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.sinping.iosdialog.dialog.listener.OnOperItemClickL;
import com.sinping.iosdialog.dialog.widget.ActionSheetDialogHome;
import com.smarthome.main.model.bean.HwElectricInfo;

import java.util.List;

/**
 * 操作区域，进入后显示
 *
 */
@SuppressLint({"InflateParams", "Recycle"})
public class HwClickFrameDevice extends Fragment{
    
    private GridView deviceGridView;

    private HwDeviceAdapter deviceAdapter;


    // Selects the area for the name, the background and the device list. It stays 0 when the
    // no-argument constructor is used.
    private int mAreaIndex = 0;

    private TextView areaName;
    
    private RelativeLayout deviceList;
    
    private RelativeLayout videoPaly;
    
    // Background drawables, indexed by the image index that the area presenter returns for an
    // area.
    private TypedArray areaBg;

    private ImageView deviceImageView;
    
    private TextView hwCurrencyTopText;
    
    private LinearLayout deviceTemp;
    
    private LinearLayout deviceTemp1;

    private HwAreaPresenter hwAreaPresenter;

    private HwDevicePresenter hwDevicePresenter;
    
    private RelativeLayout videoPalyRelative;
    
    boolean isVideoPaly = false;

    private RelativeLayout hwCurrencyTopNetwork;
    
    private TextView mOutdoorTemperature;

    private TextView mRoomTemperature;

    private View mDeviceView;

    public HwClickFrameDevice() {
    }

    /**
     * 指定区域的界面
     * @param index 第几个界面
     */
    @SuppressLint("ValidFragment")
    public HwClickFrameDevice(int index) {
        mAreaIndex = index;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates without a parent, so layout params from a container are not applied; the
        // InflateParams lint warning is suppressed at class level.
        mDeviceView = inflater.inflate(R.layout.hw_click_frame_device, null);
        // initView must run first because updateData needs hwDevicePresenter and deviceGridView to
        // be set.
        initView();
        updateData();
        return mDeviceView;
    }

    public void initView() {

        // This same currency_top_video view is fetched again below as videoPaly and gets an empty
        // click handler, so it stays hidden and inert.
        mDeviceView.findViewById(R.id.currency_top_video).setVisibility(View.GONE);
        hwCurrencyTopNetwork = (RelativeLayout) mDeviceView.findViewById(R.id.hw_currency_top_network);
        mOutdoorTemperature = (TextView) mDeviceView.findViewById(R.id.outdoor_temperature);
        // Joins the two stored values with a tilde, e.g. lowTemp 12 and highTemp 20 give "12~20".
        mOutdoorTemperature.setText(HwApplication.lowTemp + "~" + HwApplication.highTemp);
        mRoomTemperature = (TextView) mDeviceView.findViewById(R.id.room_temperature);
        hwDevicePresenter = new HwDevicePresenter(getActivity());
        hwAreaPresenter = new HwAreaPresenter (getActivity());

        hwCurrencyTopText = (TextView) mDeviceView.findViewById(R.id.cirrency_top_menu_text);
        hwCurrencyTopText.setText(getActivity().getResources().getString(R.string.hw_device_top_area_select));


        areaBg = getActivity().getResources().obtainTypedArray(R.array.area_bg);

        areaName = (TextView) mDeviceView.findViewById(R.id.area_name);
        areaName.setText(hwAreaPresenter.getAreaName(mAreaIndex));
        areaName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActionSheetDialog();
            }
        });
        deviceImageView = (ImageView) mDeviceView.findViewById(R.id.device_bg);
        deviceList = (RelativeLayout) mDeviceView.findViewById(R.id.device_list);
        // The background is loaded only when at least one area exists. getResourceId falls back to
        // 1 if the entry holds no resource.
        if(hwAreaPresenter.getAreaSize() > 0) {
            Glide.with(getActivity()).load(areaBg.getResourceId(hwAreaPresenter.getAreaImages(mAreaIndex), 1)).skipMemoryCache(true).into(deviceImageView);
        }

        videoPaly = (RelativeLayout) mDeviceView.findViewById(R.id.currency_top_video);
        videoPaly.setOnClickListener(view -> {
        });

        deviceTemp = (LinearLayout) mDeviceView.findViewById(R.id.device_temp);
        deviceTemp1 = (LinearLayout) mDeviceView.findViewById(R.id.device_temp1);

        deviceGridView = (GridView) mDeviceView.findViewById(R.id.device_gridview);

        // The temperature rows stay visible for the locale countries CN, TW and HK, as on the home tab.
        if(!(getResources().getConfiguration().locale.getCountry().equals("CN") || getResources().getConfiguration().locale.getCountry().equals("TW") || getResources().getConfiguration().locale.getCountry().equals("HK"))) {
            deviceTemp.setVisibility(View.GONE);
            deviceTemp1.setVisibility(View.GONE);
        }

    }

    public void updateData() {
        // Returns early when called before onCreateView or after the fragment is detached, since
        // refreshDeviceData can be called from outside.
        if(hwDevicePresenter == null || getActivity() == null){
            return;
        }
        List<HwElectricInfo> hwElectricInfos = hwDevicePresenter.getAreaEleList(mAreaIndex);
        // Adds one blank HwElectricInfo, so the grid gets one more cell than the area has devices.
        hwElectricInfos.add(new HwElectricInfo());

        deviceAdapter = new HwDeviceAdapter(getActivity(), hwElectricInfos, hwDevicePresenter, mAreaIndex, 2, deviceGridView);
        deviceGridView.setAdapter(deviceAdapter);
    }

    private void ActionSheetDialog() {

        // A new presenter is built here, so the area count and names reflect the current data each
        // time the sheet opens.
        hwAreaPresenter = new HwAreaPresenter(getActivity());

        // One slot per area plus a final slot for the edit-area label. For example, 3 areas give
        // adp[0..2] as names and adp[3] as the edit entry.
        final String[] adp = new String[hwAreaPresenter.getAreaSize() + 1];

        for(int i = 0; i < hwAreaPresenter.getAreaSize() + 1; i ++) {
            if(i == hwAreaPresenter.getAreaSize()) {
                adp[i] = getString(R.string.hw_left_menu_edit_area);
            } else {
                adp[i] = hwAreaPresenter.getAreaName(i);
            }
        }

        final ActionSheetDialogHome dialog = new ActionSheetDialogHome(getActivity(), adp, null);
        dialog.title(getString(R.string.hw_area_list_title)).titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the last position, which equals the area count, opens the area list. With 3
                // areas, position 3 starts HwAreaListActivity and position 1 selects page 1 of the
                // host's pager.
                if(position== hwAreaPresenter.getAreaSize()) {
                    Intent intent = new Intent(getActivity(), HwAreaListActivity.class);
                    startActivity(intent);
                } else {
                    ((HwSlidingFrameContent)getActivity()).setAreaViewPagerSelect(position);
                }

                // The sheet is dismissed after either branch.
                dialog.dismiss();
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshDeviceData() {
        updateData();
    }

    // Opens or closes the host's sliding menu, depending on its current state.
    public void onCurrencyLeftMenu(){
        ((SlidingFragmentActivity)getActivity()).getSlidingMenu().toggle();
    }

    public void onCurrencyOperating() {
        ActionSheetDialog();
    }

    public void onCurrencyAdd() {
        Intent intent = new Intent(getActivity(), HwAreaAddActivity.class);
        startActivity(intent);
    }
    
    // Redraws the existing adapter without rebuilding the list, unlike updateData. It does nothing
    // before the first updateData.
    public void updateListViewData() {
        if(null != deviceAdapter){
            deviceAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the temperature whenever this page becomes visible, because the stored values
        // may change after the view was built. The null check covers hints delivered before
        // onCreateView.
        if(isVisibleToUser) {
            if(mOutdoorTemperature != null) {
                mOutdoorTemperature.setText(HwApplication.lowTemp +"~"+HwApplication.highTemp);
            }
        }

    }

    /**
     * 显示网络样式
     */
    public void showNetworkConnection() {
        // The null check lets this be called before the view exists; the call is then ignored.
        if(hwCurrencyTopNetwork != null) {
            hwCurrencyTopNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消显示网络样式
     */
    public void hideNetworkConnection() {
        if(hwCurrencyTopNetwork != null) {
            hwCurrencyTopNetwork.setVisibility(View.GONE);
        }
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
}
