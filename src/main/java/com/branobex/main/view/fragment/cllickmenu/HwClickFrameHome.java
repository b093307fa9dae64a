/*
 * Home screen fragment that shows favourite modes and devices, the current gateway, and a weather
 * line fetched over HTTP. onCreateView builds the presenters, binds views, fills both favourite
 * grids and starts the weather fetch on a background thread, which hands results to the UI through
 * mHandler. promptVisibility re-reads the home prompt type from the control presenter and either
 * shows one "add" button or the favourites block. The gateway name and the top-bar action both
 * open a sheet listing gateways, where picking an online entry logs into it through the gateway
 * presenter.
 */
package com.branobex.main.view.fragment.cllickmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.presenter.control.HwControlPresenter;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.gateway.HwGatewayPresenter;
import com.branobex.main.presenter.mode.HwModePresenter;
import com.branobex.main.view.device.HwAreaAddActivity;
import com.branobex.main.view.device.HwDeviceAddActivity;
import com.branobex.main.view.fragment.adapter.HwDeviceAdapter;
import com.branobex.main.view.fragment.adapter.HwModeAdapter;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.branobex.main.view.gateway.HwGatewayActivity;
import com.branobex.main.view.gateway.HwGatewayAddActivity;
import com.sinping.iosdialog.dialog.listener.OnOperItemClickL;
import com.sinping.iosdialog.dialog.widget.ActionSheetDialogHome;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.model.bean.HwGatewayInfo;
import com.smarthome.main.util.HwProjectUtil;

@SuppressLint({"InflateParams", "Recycle"})
public class HwClickFrameHome extends Fragment {
	private View homeView;
	private HwDeviceAdapter deviceAdapter;
	private HwModeAdapter modeAdapter;
	private GridView modeGridView, deviceGridView;
	HwModePresenter hwModePresenter;
	HwDevicePresenter hwDevicePresenter;
	HwControlPresenter hwControlPresenter;
	private LinearLayout homeFavoriteLinear;
	private Button promptBtn;
	// Selects the prompt button's target: 1 adds a gateway, 2 adds an area, 3 adds a device; any
	// other value means setup is complete and favourites are shown instead. It starts at 1 until
	// promptVisibility reads the real value.
	private int promptType = 1;
	private TextView gatewayTextViewName, hwCurrencyTopText;
	HwGatewayPresenter hwGatewayPresenter;
	private TypedArray mGatewayBgImages;
	private RelativeLayout hwCurrencyTopNetwork;
	private LinearLayout mHomeRelativeLayout;
	private HwCustomProgressDialog mProgressDialog;
	private TextView mHighLowTemp, mTypeTemp, mDescTemp;
	// Written by the weather thread and read by mHandler on the UI thread; both start empty until
	// a fetch succeeds.
	String desc = "", typeTemp = "";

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
		// The order matters: initData must create the presenters before refreshFavorite uses them,
		// and initUi must bind the grids and weather views first.
		homeView = inflater.inflate(R.layout.hw_click_frame_home, null);
		initData();
		initUi();
		refreshFavorite();
		getWeather();
		return homeView;
	}

	public void initData() {
		hwDevicePresenter = new HwDevicePresenter(getActivity());
		hwControlPresenter = new HwControlPresenter(getActivity());
		hwGatewayPresenter = new HwGatewayPresenter(getActivity());
		hwModePresenter = new HwModePresenter(getActivity());
	}

	public void initUi() {
		homeView.findViewById(R.id.currency_top_video).setVisibility(View.GONE);
		mGatewayBgImages = getActivity().getResources().obtainTypedArray(R.array.gateway_bg);
		hwCurrencyTopNetwork = (RelativeLayout) homeView.findViewById(R.id.hw_currency_top_network);
		mHomeRelativeLayout = (LinearLayout) homeView.findViewById(R.id.home_relative);
		deviceGridView = (GridView) homeView.findViewById(R.id.favorite_device_gridview);
		modeGridView = (GridView) homeView.findViewById(R.id.favorite_mode_gridview);
		hwCurrencyTopText = (TextView) homeView.findViewById(R.id.cirrency_top_menu_text);
		hwCurrencyTopText.setText(getActivity().getResources().getString(R.string.hw_home_top_gateway_select));
		homeFavoriteLinear = (LinearLayout) homeView.findViewById(R.id.hw_home_favorite);
		// Favourites stay hidden until promptVisibility decides there is nothing left to set up.
		homeFavoriteLinear.setVisibility(View.GONE);
		promptBtn = (Button) homeView.findViewById(R.id.hw_home_prompt_btn);
		promptBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(promptType == 1){
					Intent intent = new Intent(getActivity(), HwGatewayAddActivity.class);
					// Request code 4 is shared with the other gateway screens opened from this
					// fragment.
					startActivityForResult(intent,4);
				}else if(promptType == 2){
					Intent intent = new Intent(getActivity(), HwAreaAddActivity.class);
					startActivity(intent);
				}else if(promptType == 3){
					Intent intent = new Intent(getActivity(), HwDeviceAddActivity.class);
					startActivity(intent);
				}

			}
		});
		mHighLowTemp = (TextView) homeView.findViewById(R.id.home_weather_highLow);
		mTypeTemp = (TextView) homeView.findViewById(R.id.home_weather_type);
		mDescTemp = (TextView) homeView.findViewById(R.id.home_weather_desc);
		gatewayTextViewName = (TextView) homeView.findViewById(R.id.home_gateway_name);
		gatewayTextViewName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActionSheetDialog();
			}
		});
		//无法获取天气时，隐藏
		if (!(getResources().getConfiguration().locale.getCountry().equals("CN") ||
				getResources().getConfiguration().locale.getCountry().equals("TW") ||
				getResources().getConfiguration().locale.getCountry().equals("HK"))) {
			// The weather views stay visible for the locale countries CN, TW and HK.
			mHighLowTemp.setVisibility(View.GONE);
			mTypeTemp.setVisibility(View.GONE);
			mDescTemp.setVisibility(View.GONE);
		}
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

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// substring(2) drops the first two characters of each stored value, so for example
				// "ab 18" would become " 18". A value shorter than two characters would make
				// substring throw.
				mHighLowTemp.setText(HwApplication.lowTemp.substring(2) + " ~ " + HwApplication.highTemp.substring(2));
				mTypeTemp.setText(typeTemp);
				mDescTemp.setText(desc);
			}
		}
	};
	public void getWeather() {
		// The application context is taken here, before the thread starts, so the worker needs no
		// live activity.
		final Context context = getActivity().getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each service URL comes from HwAppConfigManager, with the literal as the
				// fallback. The reply must be JSON with an "ip" string.
				String ip = HwProjectUtil.getHttp(HwAppConfigManager.getServiceUrl(context, HwAppConfigManager.URL_PUBLIC_IP, "http://ip.chinaz.com/getip.aspx"));
				// This overwrites the shared static city URL with the configured value before
				// getCityByIp reads it.
				HwProjectUtil.cityByIpUrl = HwAppConfigManager.getServiceUrl(context, HwAppConfigManager.URL_CITY, HwProjectUtil.cityByIpUrl);
				try {
					JsonParser parser = new JsonParser();
					JsonObject jsonObject = (JsonObject) parser.parse(ip);
					String city = HwProjectUtil.getCityByIp(jsonObject.get("ip").getAsString());
					// The city name is appended directly to the weather URL.
					String http = HwProjectUtil.getHttp(HwAppConfigManager.getServiceUrl(context, HwAppConfigManager.URL_WEATHER, "http://wthrcdn.etouch.cn/weather_mini?city=") + city);
					jsonObject = (JsonObject) parser.parse(http);
					jsonObject = jsonObject.get("data").getAsJsonObject();
					desc = jsonObject.get("ganmao").getAsString();
					// Only the first forecast entry is used. High and low go into static
					// HwApplication fields, so other screens can read them.
					jsonObject = jsonObject.get("forecast").getAsJsonArray().get(0).getAsJsonObject();
					HwApplication.highTemp = jsonObject.get("high").getAsString();
					HwApplication.lowTemp = jsonObject.get("low").getAsString();
					typeTemp = jsonObject.get("type").getAsString();
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	public void autoGateway(){
		hwGatewayPresenter.loginGateway();
	}

	/**
	 * 显示登陆网关等待框
	 */
	public void gatewayLogin() {
		// A dialog is created and shown only while none is up. Dismissing it clears the field, so
		// the next login shows a new one.
		if (mProgressDialog == null) {
			mProgressDialog = new HwCustomProgressDialog(this.getActivity(), getString(R.string.hw_login_wait));
			mProgressDialog.show();
		}
	}

	/**
	 * 关闭登陆网关等待框
	 */
	public void gatewayLoginDismiss() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void saveGatewayAuto(){
		// hwGatewayInfo is replaced when an online gateway is picked in the sheet. Until then it
		// is the fresh instance created at its declaration, and it is saved only if its name is
		// non-null.
		if(hwGatewayInfo.getGatewayName() != null){
			hwGatewayPresenter.saveAutoGateway(hwGatewayInfo, 2);
		}
	}
	public void promptVisibility() {
		refreshFavorite();
		// The saved gateway's name and background are applied only when auto-login is enabled and
		// a non-empty local id maps to a known gateway.
		if (HwAppConfigManager.getGatewayAuto(getActivity())) {
		String gatewayId = HwAppConfigManager.getLocalUniqueId(getActivity());
			if (!gatewayId.equals("")) {
				HwGatewayInfo hwGatewayInfo = hwGatewayPresenter.getGatewayByAutoId(gatewayId);
				if (hwGatewayInfo != null) {
					gatewayTextViewName.setText(hwGatewayInfo.getGatewayName());
					// The gateway's stored index selects a drawable from the gateway_bg array, and
					// 1 is the fallback returned when that slot holds no resource.
					mHomeRelativeLayout.setBackgroundResource(mGatewayBgImages.getResourceId(hwGatewayInfo.getGatewayBgIndex(), 1));
				}
			}
		}
		promptType = hwControlPresenter.getHomePromptType();
		// Both views are reset first, so each branch needs to change only what differs.
		homeFavoriteLinear.setVisibility(View.GONE);
		promptBtn.setVisibility(View.VISIBLE);
		if (promptType == 1) {
			promptBtn.setText(getString(R.string.hw_gateway_add_btn));
		}else if (promptType == 2) {
			promptBtn.setText(getString(R.string.hw_left_menu_add_area));
		}else if (promptType == 3) {
			promptBtn.setText(getString(R.string.hw_left_menu_add_device));
		}else {
			homeFavoriteLinear.setVisibility(View.VISIBLE);
			promptBtn.setVisibility(View.GONE);
		}

	}

	public void refreshFavorite() {
		// New adapters are built on every call, so each refresh re-reads the favourite lists from
		// the presenters.
		modeAdapter = new HwModeAdapter(getActivity(), hwModePresenter.getModeFavoriteList(), 1);
		modeGridView.setAdapter(modeAdapter);

		deviceAdapter = new HwDeviceAdapter(getActivity(), hwDevicePresenter.getFavoriteList(), hwDevicePresenter, 0, 1, deviceGridView);
		deviceGridView.setAdapter(deviceAdapter);
	}

	public void setHomeTopTitle() {
		((SlidingFragmentActivity) getActivity()).getSlidingMenu().setMode(SlidingMenu.LEFT);
		((SlidingFragmentActivity) getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	private void ActionSheetDialog() {
		// The sheet holds one row per gateway plus a final "edit" row. For example, with 2
		// gateways tempList has 3 entries, and index 2 is the edit entry.
		String[] tempList = new String[hwGatewayPresenter.getGatewayList().size() + 1];
		for (int i = 0; i < hwGatewayPresenter.getGatewayList().size() + 1; i++) {
			if (i == hwGatewayPresenter.getGatewayList().size()) {
				tempList[i] = getResources().getString(R.string.hw_gateway_edit_btn);
			}else if(hwGatewayPresenter.getGatewayList().get(i).isOnLine() == false){
				tempList[i] = hwGatewayPresenter.getGatewayList().get(i).getGatewayName() + getString(R.string.hw_gateway_offline);
			}else {
				// Only an online gateway whose id matches the locally stored id gets the check
				// mark, and only while HwApplication reports a logged-in gateway.
				if (hwGatewayPresenter.getGatewayList().get(i).getGatewayId().equals(HwAppConfigManager.getLocalUniqueId(getContext()))) {
					if(HwApplication.isLoginGateway) {
						tempList[i] = hwGatewayPresenter.getGatewayList().get(i).getGatewayName() + "    √";
					}else{
						tempList[i] = hwGatewayPresenter.getGatewayList().get(i).getGatewayName();
					}
				}else{
				tempList[i] = hwGatewayPresenter.getGatewayList().get(i).getGatewayName();
				}
			}

		}
		final ActionSheetDialogHome dialog = new ActionSheetDialogHome(getActivity(), tempList, null);
		dialog.title(getString(R.string.hw_gateway_list) + "\r\n" + getString(R.string.hw_gateway_list_hint)).titleTextSize_SP(14.5f).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is checked against the list size when the click happens. If the
				// list changed after the sheet was built, rows and gateways can differ.
				if (position == hwGatewayPresenter.getGatewayList().size()) {
					Intent intent = new Intent(getActivity(), HwGatewayActivity.class);
					startActivityForResult(intent,4);
				}else if(hwGatewayPresenter.getGatewayList().get(position).isOnLine() == true){
					hwGatewayInfo = hwGatewayPresenter.getGatewayList().get(position);
					HwMyLog.d(HwMyLog.gatewayLog, "登陆网关：" + hwGatewayInfo.getGatewayName());
					hwGatewayPresenter.loginGateway(hwGatewayInfo);
				} else{
					// Offline rows do not log in and only show a toast.
					HwProjectUtil.showToast(getActivity(), getString(R.string.hw_error_code_device_not_ready), Toast.LENGTH_SHORT);
				}
				dialog.dismiss();
			}
		});
	}

	public void onCurrencyLeftMenu() {
		((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle();
	}

	public void onCurrencyOperating() {
		// The list refresh command is sent off the UI thread. The sheet opened below is built
		// right away from the list the presenter already holds, not from that reply.
		new Thread(new Runnable() {
			@Override
			public void run() {
				hwGatewayPresenter.getGatewayListSendCmd();
				HwMyLog.d(HwMyLog.gatewayLog,"获取网关列表 Home");
			}
		}).start();

		ActionSheetDialog();
		((HwSlidingFrameContent) this.getActivity()).setGatewayStauts(3);
	}

	public void onCurrencyAdd() {
		Intent intent = new Intent(getActivity(), HwGatewayAddActivity.class);
		startActivityForResult(intent,4);
	}
	// This is the last gateway picked in the sheet, and saveGatewayAuto reads it.
	private HwGatewayInfo hwGatewayInfo = new HwGatewayInfo();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
