/*
 * Hosts the main screen: a sliding-menu activity that stacks five fragments in one container and
 * shows one at a time through switchConent. onCreate builds the presenters, the fragments and the
 * left menu, then registers a broadcast receiver. The receiver maps each action string to a
 * refresh call on a fragment held in mContent. It also posts device, mode and state changes to a
 * server through one shared OkHttp client, tracks gateway login progress in gatewayStauts, and
 * raises dialogs, toasts or an alarm notification. Toolbar handlers forward to whichever fragment
 * index is showing, and back presses go through a two-press exit check.
 */
package com.branobex.main.view.fragment.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.broadcastreceiver.HwNotificationClickReceiver;
import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.gateway.HwGatewayPresenter;
import com.branobex.main.presenter.slavelist.HwSlaveListPresenter;
import com.branobex.main.presenter.user.HwUserPresenter;
import com.branobex.main.utils.appupdatedialog.AppUpdateProgressDialog;
import com.branobex.main.view.HwStartUpActivity;
import com.branobex.main.view.alarm.HwAlarmFragment;
import com.branobex.main.view.fragment.cllickmenu.HwClickFragmeBackgroundMusic;
import com.branobex.main.view.fragment.cllickmenu.HwClickFrameContent;
import com.branobex.main.view.joint.HwJointFragment;
import com.branobex.main.view.systemsettigs.HwSystemSettingsFragment;
import com.sinping.iosdialog.dialogsamples.extra.CustomBaseDialog;
import com.sinping.iosdialog.dialogsamples.extra.CustomNetDialog;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.util.HwProjectUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressLint("InlinedApi")
public class HwSlidingFrameContent extends SlidingFragmentActivity implements View.OnClickListener {
	/**
	 * Fixed slots: 0 HwClickFrameContent, 1 HwJointFragment, 2 HwAlarmFragment, 3
	 * HwSystemSettingsFragment, 4 HwClickFragmeBackgroundMusic. The receiver and the button
	 * handlers cast by index, so the order set in initFragment must match these casts.
	 */
	private Fragment[] mContent = new Fragment[5];
	private ImageView topButton;
	private TextView topTextView;
	/**
	 * Index into mContent of the fragment now visible; it starts at 0 and changes only in
	 * switchConent.
	 */
	private int mShowFragmentIndex;
	/**
	 * When a launched activity returns with this request code and RESULT_OK, onActivityResult
	 * hands its data to slot 0's onVideoResultOk.
	 */
	public static final int REQUEST_CODE_CAMERA_SELECT_MONITOR = 4;
	HwGatewayPresenter hwGatewayPresenter;
	HwSlaveListPresenter hwSlaveListPresenter;
	HwDevicePresenter hwDevicePresenter;

	/**
	 * Gateway login progress: 0 before onCreate, 2 after onCreate or a restore-login broadcast, 1
	 * after a gateway is added, 3 after login succeeds. Only 2, together with
	 * HwApplication.isAutoLoginGateway, lets a gateway-list broadcast start autoGatewayHome, so a
	 * list that arrives after a successful login does not log in again.
	 */
	int gatewayStauts = 0;

	/**
	 * Lets other code set the gateway state; setting 2 re-arms auto-login for the next
	 * gateway-list broadcast.
	 */
	public void setGatewayStauts(int gatewayStauts) {
		this.gatewayStauts = gatewayStauts;
	}

	private AppUpdateProgressDialog appUpdateDialog = null;

	@SuppressLint("HandlerLeak")
	private Handler uiMainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added to the window,
        // which is why it comes before super.onCreate and setContentView; requesting it later
        // makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_slidingmenu_frame_content);

		
		//沉浸状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// When rebuilt from saved state, the screen is not restored: it restarts HwStartUpActivity
		// and finishes. The receiver is not registered on this path, so onDestroy meets the
		// "Receiver not registered" exception and ignores it.
		if(savedInstanceState != null) 
    	{
    		Intent intent = new Intent(this,HwStartUpActivity.class);	
    		startActivity(intent);
    		finish();
    	}else{

            topButton = (ImageView) findViewById(R.id.topButton);
            topButton.setOnClickListener(this);
            topTextView = (TextView)findViewById(R.id.topTv);

            // The presenters take the application context, so they do not hold a reference to this
            // activity.
            hwGatewayPresenter = new HwGatewayPresenter(getApplicationContext());
            hwDevicePresenter = new HwDevicePresenter(getApplicationContext());
            hwUserPresenter = new HwUserPresenter(getApplicationContext());
			// State 2 means the screen is waiting for the gateway list to arrive before it logs in
			// automatically.
			gatewayStauts = 2;
            // initFragment must run before registerBroadcast, because the receiver casts mContent
            // entries and uses hwSlaveListPresenter, which are both created there.
            initFragment();
            initSlidingMenu(savedInstanceState);
            registerBroadcast();
        }
    }

    /**
     * Gathers every action that actionReceiver handles into one filter.
     */
    public void registerBroadcast(){
    	IntentFilter filter = new IntentFilter();
		filter.addAction("action_device_state_change");
		filter.addAction("action_area_increase_change");
        filter.addAction("action_mode_increase_change");
        filter.addAction("action_joint_increase_change");
		filter.addAction("action_device_increase_change");
		filter.addAction("action_device_state_change");
		
        filter.addAction("action_gateway_add_success");
		filter.addAction("action_gateway_login_success");
		filter.addAction("action_gateway_login_error");
		filter.addAction("action_gateway_list_success");
		
		//初始化获取增删改查数据
		filter.addAction("action_get_device_info");
        filter.addAction("action_get_mode_info");
        filter.addAction("action_get_joint_info");
        filter.addAction("action_get_video_info");
        filter.addAction("action_get_alarm_arm_info");
        filter.addAction("action_get_alarm_Police_situation");
		
		filter.addAction("action_user_repeat_login");
		//control_package
		filter.addAction("action_device_control_success");
		filter.addAction("action_device_control_failed");
		filter.addAction("action_network_connection_SUCCESS");
		filter.addAction("action_network_connection_error");
		filter.addAction("action_gateway_search");
		filter.addAction("action_gateway_login");
		filter.addAction("action_gateway_resrore_login");

        // Only senders that hold HwApplication.BROADCAST_PERMISSION reach the receiver. With a
        // null scheduler, onReceive runs on the main thread, so it can touch views directly.
        registerReceiver(actionReceiver,filter, HwApplication.BROADCAST_PERMISSION, null);
    }
    
	/**
	 * Each action is tested in its own if rather than an else-if chain; because the action strings
	 * differ, an intent runs at most one branch.
	 */
	BroadcastReceiver actionReceiver =  new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//初始化获取增删改查数据和监听主机数据同步
			if (intent.getAction().equals("action_get_device_info")) {
					HwMyLog.d(HwMyLog.log, HwMyLog.homeLog +"获取房间，设备成功！！！");
					((HwClickFrameContent)mContent[0]).refreshAreaData();
				
			}
			if(intent.getAction().equals("action_get_mode_info")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog +"获取情景数据！！！");
				((HwClickFrameContent)mContent[0]).refresModeData();
			}
			if (intent.getAction().equals("action_get_joint_info")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog +"获取联控数据！！！");
                ((HwJointFragment) mContent[1]).showList();
			}
			if (intent.getAction().equals("action_get_video_info")) {
				//视频信息无需刷新
			}
			if (intent.getAction().equals("action_area_increase_change")) { 	
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog +"房间数据同步");
				HwProjectUtil.showToast(context, (HwSlidingFrameContent.this.getString(R.string.hw_area_synchronize)), Toast.LENGTH_SHORT);
				((HwClickFrameContent)mContent[0]).refreshAreaData();
			}
			if (intent.getAction().equals("action_device_increase_change")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog +"设备数据同步");
				HwProjectUtil.showToast(context, (HwSlidingFrameContent.this.getString(R.string.hw_device_synchronize)), Toast.LENGTH_SHORT);
				// When the intent has no device_area extra, area 0 is passed on.
				int deviceArea = intent.getIntExtra("device_area", 0);
				((HwClickFrameContent)mContent[0]).refreshDeviceData(deviceArea);
				//仅仅是通知服务器--设备添加了
                FormBody.Builder formBody = new FormBody.Builder();
                // The stored gateway id is read as hexadecimal and sent in decimal, so "1A2B"
                // becomes 6699. An id that is not valid hex throws NumberFormatException inside
                // onReceive.
                String gatewayID = HwAppConfigManager.getLocalUniqueId(HwSlidingFrameContent.this.getApplication());
                BigInteger gatewayNumber = new BigInteger(gatewayID,16);
                System.out.println("10进制主机ID：" +gatewayNumber.toString());
                formBody.add("gatewayId",gatewayNumber.toString());
                formBody.add("token","GOOGLE_HOME_TOKEN_PLACEHOLDER");
                FormBody requestBody = formBody.build();
                // The address is resolved through HwAppConfigManager under the URL_SYNC_DEVICE
                // key.
                Request.Builder builder = new Request.Builder()
                        .url(HwAppConfigManager.getServiceUrl(HwSlidingFrameContent.this, HwAppConfigManager.URL_SYNC_DEVICE, "https://smarthome-cloud.example/googleHome/device"))
                        .post(requestBody);
                // Queued asynchronously; the outcome is only logged by callback, and nothing waits
                // for it here.
                execute(builder);

			}
			if (intent.getAction().equals("action_mode_increase_change")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog +"模式数据同步");
				HwProjectUtil.showToast(context, (HwSlidingFrameContent.this.getString(R.string.hw_mode_synchronize)), Toast.LENGTH_SHORT);
				((HwClickFrameContent)mContent[0]).refreshModeData();
				//同设备
                FormBody.Builder formBody = new FormBody.Builder();
                // Same body and device-sync address as the device branch, sent after the mode data
                // is refreshed.
                String gatewayID = HwAppConfigManager.getLocalUniqueId(HwSlidingFrameContent.this.getApplication());
                BigInteger gatewayNumber = new BigInteger(gatewayID,16);
                System.out.println("10进制主机ID：" +gatewayNumber.toString());
                formBody.add("gatewayId",gatewayNumber.toString());
                formBody.add("token","GOOGLE_HOME_TOKEN_PLACEHOLDER");
                FormBody requestBody = formBody.build();
                Request.Builder builder = new Request.Builder()
                        .url(HwAppConfigManager.getServiceUrl(HwSlidingFrameContent.this, HwAppConfigManager.URL_SYNC_DEVICE, "https://smarthome-cloud.example/googleHome/device"))
                        .post(requestBody);
                execute(builder);
			}
			if (intent.getAction().equals("action_joint_increase_change")) {
                
                ((HwJointFragment) mContent[1]).showList();
			}
			if (intent.getAction().equals("action_device_state_change")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog +"设备状态同步");
				((HwClickFrameContent)mContent[0]).refreshDeviceStatus();
                //device status
                int devcode = intent.getIntExtra("dev_code",0);

                // The device is looked up by dev_code twice, once for its id and once for its
                // type, and the id bytes are turned into a hex string by bytes2hex01.
                String eleId = HwProjectUtil.bytes2hex01(hwDevicePresenter.getELectricInfoByDevCode(devcode).getDeviceId());
                byte eleType = hwDevicePresenter.getELectricInfoByDevCode(devcode).getDeviceType();
                // A missing dev_status defaults to 1. state and eleType are signed bytes turned
                // into decimal text, so a byte of 0xFF is sent as "-1".
                byte state = intent.getByteExtra("dev_status", (byte) 1);

                FormBody.Builder formBody = new FormBody.Builder();
                String gatewayID = HwAppConfigManager.getLocalUniqueId(HwSlidingFrameContent.this.getApplication());
                BigInteger gatewayNumber = new BigInteger(gatewayID,16);
                formBody.add("gatewayId", gatewayNumber.toString());
                formBody.add("state", state + "");
                formBody.add("eleId", eleId);
                formBody.add("eleType", eleType + "");
                formBody.add("token","GOOGLE_HOME_TOKEN_PLACEHOLDER");
                FormBody requestBody = formBody.build();
                Request.Builder builder = new Request.Builder()
                        .url(HwAppConfigManager.getServiceUrl(HwSlidingFrameContent.this, HwAppConfigManager.URL_SYNC_STATE, "https://smarthome-cloud.example/googleHome/state"))
                        .post(requestBody);
                execute(builder);

            }
			//==============网关相关信息====================================================
			if (intent.getAction().equals("action_gateway_add_success")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "网关添加成功");
				// A newly added gateway moves the state to 1, which keeps a later gateway-list
				// broadcast from auto-logging in.
				gatewayStauts = 1;
			}
			if (intent.getAction().equals("action_gateway_login")) {
				((HwClickFrameContent)mContent[0]).gatwayLoginHome();
			}
			//========网关登录结果=================================================
			if (intent.getAction().equals("action_gateway_login_success")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "网关登录成功！！！");
				((HwClickFrameContent)mContent[0]).saveGatewayAuto();
				((HwClickFrameContent)mContent[0]).refreshHomeData();
				((HwClickFrameContent)mContent[0]).gatewayLoginDismiss();
				// hwSlaveListPresenter is created in initFragment, so this branch depends on that
				// call having run.
				hwSlaveListPresenter.searchSlaveList();//扫描一下从设备
				// State 3 marks a successful login and blocks further auto-login from gateway-list
				// broadcasts.
				gatewayStauts = 3;
			}
			if (intent.getAction().equals("action_gateway_login_error")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "网关登录失败！！！");
				((HwClickFrameContent)mContent[0]).gatewayLoginDismiss();
				// The error toast is shown only when HwProjectUtil.getAppSatus returns true for
				// this package. Pending messages are removed first, so several failures within one
				// second end in a single toast built from the latest intent.
				if (HwProjectUtil.getAppSatus(HwSlidingFrameContent.this,getPackageName())){
					mHandler.removeMessages(1);
					Message message = mHandler.obtainMessage();
					message.what = 1;
					message.obj = intent;
					mHandler.sendMessageDelayed(message, 1000);
				}
				((HwClickFrameContent)mContent[0]).clearViewPager();
				//删除情景列表
				((HwClickFrameContent) mContent[0]).clearModeData();
			}
			if (intent.getAction().equals("action_gateway_list_success")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog + "获取网关数据成功！！！"+gatewayStauts);
				// Both checks must pass; after a login (state 3) or a new gateway (state 1), the
				// list alone does nothing.
				if(gatewayStauts == 2 && HwApplication.isAutoLoginGateway) {
					((HwClickFrameContent) mContent[0]).autoGatewayHome();
				}
			}
			//启动修复登录
			if (intent.getAction().equals("action_gateway_resrore_login")) {
				// Re-arms auto-login: the next gateway-list broadcast will call autoGatewayHome.
				gatewayStauts = 2;
				HwApplication.isAutoLoginGateway = true;
			}
			//=======================================================================
			if (intent.getAction().equals("action_user_repeat_login")) {
				// Calls userLogin with empty strings, then shows a dialog the user cannot dismiss
				// with back.
				hwUserPresenter.userLogin("","");
				CustomBaseDialog dialog = new CustomBaseDialog(context);
				dialog.setCancelable(false);
				dialog.show();
			}
			//=======================================================================
			if (intent.getAction().equals("action_get_alarm_arm_info")) {
				// A missing alarm_code is passed to the alarm fragment as 0.
				int armCode = intent.getIntExtra("alarm_code", 0);
				((HwAlarmFragment) mContent[2]).setArmAndDisarmInfo(armCode);
			}
			if (intent.getAction().equals("action_get_alarm_Police_situation")) {
				((HwAlarmFragment) mContent[2]).showAlarmInfo();
				// Missing string extras arrive as null and show up as the text "null" once
				// updateAlarmInfo joins them.
				String area = intent.getStringExtra("alarm_area");
				String dev = intent.getStringExtra("alarm_devs");
				String time = intent.getStringExtra("alarm_time");
				int code = intent.getIntExtra("alarm_code", 0);
				updateAlarmInfo(time, area, dev, code);
			}
			//control_package-----监听
			if (intent.getAction().equals("action_device_control_success")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog +"设备控制成功！！！");
			}
			//control_package-----监听
			if(intent.getAction().equals("action_device_control_failed")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.homeLog +"设备控制失败！！！");
				HwErrorCode.toastErrorInfo(intent, getApplicationContext());
			}
			//control_package-----监听
			if(intent.getAction().equals("action_network_connection_SUCCESS")) {
				HwMyLog.d(HwMyLog.deviceLog,"网络连接成功!!!!!");
				// The success branch closes any network dialog left open by an earlier error.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			//control_package-----监听
			if(intent.getAction().equals("action_network_connection_error")){
				HwMyLog.d(HwMyLog.deviceLog,"网络连接失败!!!!!");	
				// At most one network dialog is visible: a dialog already showing is kept, and
				// otherwise a new one replaces the field.
				if (dialog != null) {
					if (dialog.isShowing()==false) {
						dialog = new CustomNetDialog(context);
						dialog.setCancelable(false);
						dialog.show();	
					}
				}else if (dialog==null) {
					dialog = new CustomNetDialog(context);
					dialog.setCancelable(false);
					dialog.show();
				}
				((HwClickFrameContent)mContent[0]).clearViewPager();
				//删除情景列表
				((HwClickFrameContent) mContent[0]).clearModeData();
			}
			
		}
	};
	/**
	 * Shared by the connection success and error branches, so each can see the dialog the other
	 * created.
	 */
	CustomNetDialog dialog;
	HwUserPresenter hwUserPresenter;

	public void refreshModeData(){
		((HwClickFrameContent) mContent[0]).refreshModeData();
	}

    //连接网络请求访问
    private OkHttpClient client = new OkHttpClient();
    /*get人家返回的数据*/
    private Callback callback = new Callback() {
        // A failed post is only logged; it is not retried.
        @Override
        public void onFailure(Call call, IOException e) {
            Log.i("HwAlarmSmsRecharge", "onFailure");
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {//子线程
            // Runs on an OkHttp worker thread, so it must not touch views. The whole body is read
            // into memory as UTF-8 and printed.
            String body = new String(response.body().bytes(), "utf-8");// 返回数据

            System.out.println("返回内容：" + body);
            return;


        }
    };

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Intent intent = (Intent) msg.obj;
				// An error_code of -8101 gets the fixed gateway-login-failure string; any other
				// code, including a missing one read as 0, is turned into a message by
				// HwErrorCode.
				if (intent.getIntExtra("error_code", 0) == -8101) {
					HwProjectUtil.showToast(HwSlidingFrameContent.this,
							getResources().getString(R.string.hw_error_code_net_gateway_login_fail), Toast.LENGTH_SHORT);
				} else {
					HwErrorCode.toastErrorInfo(intent, getApplicationContext());
				}
			}
		}
	};

    /**
     * Every server sync passes through here, and all of them share client and callback.
     */
    private void execute(Request.Builder builder) {
        client.newCall(builder.build()).enqueue(callback);
    }
    //============================================================
	private static Boolean isExit = false;
	
	/**
	 * The left menu fragment goes into menu_frame, and the menu width is half the screen: 1080
	 * pixels wide gives 540.
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		setBehindContentView(R.layout.hw_slidingmenu_frame_left);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame, new HwSlidingFrameLeft())
		.commit();

		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowWidthRes(R.dimen.hw_shadow_width);
		sm.setShadowDrawable(null);
		sm.setBehindOffsetRes(R.dimen.hw_slidingmenu_offset);
		sm.setBehindWidth((screenWidth * 1)/2);
		// The closed content fades by 0.35 as the menu opens; a scroll scale of 0 keeps the menu
		// still while the content slides over it.
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setBehindScrollScale(0.0f);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// A notificationClick extra switches to slot 2, the alarm fragment, under the control-menu
		// title.
		Boolean isGoHomePage = intent.getBooleanExtra("notificationClick", false);
		if(isGoHomePage == true) {
			switchConent(2,getString(R.string.hw_left_menu_control));
		}	
		
		if(intent != null) {
			Boolean isRefreshCameraList = intent.getBooleanExtra("CameraList", false);
			if(isRefreshCameraList == true) {
				((HwClickFrameContent)mContent[0]).goHomePage();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * All five fragments are added to the same container in separate transactions, then all are
	 * hidden and slot 0 is shown. Because every fragment stays added, switching screens is only
	 * hide and show, and each fragment keeps its state.
	 */
	public void initFragment() {
        hwSlaveListPresenter = new HwSlaveListPresenter(this);
        mContent[0] = new HwClickFrameContent();
		mContent[1] = new HwJointFragment();
		mContent[2] = new HwAlarmFragment();
		mContent[3] = new HwSystemSettingsFragment();
		mContent[4] = new HwClickFragmeBackgroundMusic();
		
		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.main_left_content_frame, mContent[0])
		.commit();
		
		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.main_left_content_frame, mContent[1])
		.commit();
		
		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.main_left_content_frame, mContent[2])
		.commit();
		
		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.main_left_content_frame, mContent[3])
		.commit();
		
		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.main_left_content_frame, mContent[4])
		.commit();
		
		mShowFragmentIndex = 0;
		
		for (int i = 0; i < mContent.length; i++) {
			getSupportFragmentManager()
			.beginTransaction()
			.hide(mContent[i])
			.commit();
		}
		
		getSupportFragmentManager()
		.beginTransaction()
		.show(mContent[mShowFragmentIndex])
		.commit();
	}
	
	/**
	 * position must be 0 to 4, or the array access throws. The current fragment is hidden before
	 * the index changes, then the menu closes and the title is set.
	 */
	public void switchConent(int position, String title) {
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSupportFragmentManager()
		.beginTransaction()
		.hide(mContent[mShowFragmentIndex])
		.commit();
		
		mShowFragmentIndex = position;
		getSupportFragmentManager()
		.beginTransaction()
		.show(mContent[mShowFragmentIndex])
		.commit();
		
		getSlidingMenu().showContent();
		topTextView.setText(title);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result codes 3 and 4 are checked whatever the request code was, and both act on slot 0.
		if (requestCode == REQUEST_CODE_CAMERA_SELECT_MONITOR && resultCode == RESULT_OK)
		{
			((HwClickFrameContent) mContent[0]).onVideoResultOk(data);
		}
		// A result code of 3 refreshes the favourites on slot 0.
		if(resultCode == 3)
		{
			((HwClickFrameContent)mContent[0]).refreshFavorite();
		}
		
		// A result code of 4 reloads all home data on slot 0.
		if (resultCode == 4) {
			((HwClickFrameContent)mContent[0]).refreshHomeData();
		}
		
	}
	
	public void setTopTitile(String title) {
		
		topTextView.setText(title);
	}
	
	public void onCurrencyLeftMenu(View v) {
		// Passes the press to whichever of the five fragments is showing.
		if(mShowFragmentIndex == 0) {
			((HwClickFrameContent)mContent[0]).onCurrencyLeftMenu();
		}
		if(mShowFragmentIndex == 1) {
			((HwJointFragment) mContent[1]).onCurrencyLeftMenu();
		}
		if(mShowFragmentIndex == 2) {
			((HwAlarmFragment) mContent[2]).onCurrencyLeftMenu();
		}
		if(mShowFragmentIndex == 3) {
			((HwSystemSettingsFragment) mContent[3]).onCurrencyLeftMenu();
		}
		if(mShowFragmentIndex == 4) {
			((HwClickFragmeBackgroundMusic) mContent[4]).onCurrencyLeftMenu();
		}
	}
	
	public void onCurrencyOperating(View v) {
		// Only slots 0 and 1 handle this; on any other slot the press does nothing.
		if(mShowFragmentIndex == 0) {
			((HwClickFrameContent)mContent[0]).onCurrencyOperating();
		}
		if(mShowFragmentIndex == 1) {
			((HwJointFragment) mContent[1]).onCurrencyOperating();
		}
	}
	
	public void onCurrencyAdd(View v) {
		// As with onCurrencyOperating, only slots 0 and 1 react.
		if(mShowFragmentIndex == 0) {
			((HwClickFrameContent)mContent[0]).onCurrencyAdd();
		}
		if(mShowFragmentIndex == 1) {
			((HwJointFragment) mContent[1]).onCurrencyAdd();
		}
	}
	
	/**
	 * Always targets slot 0, whichever fragment is showing.
	 */
	public void setAreaViewPagerSelect (int code){
		((HwClickFrameContent)mContent[0]).setAreaViewPagerSelect(code);
	}
	
	@Override
	public void onClick(View v) {
		
		int ViewId = v.getId();

		switch (ViewId) {

		case R.id.topButton:

			// Opens the sliding menu if it is closed, and closes it if it is open.
			toggle();

			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver may not be registered when onCreate took the saved-state path; that
		// exception is ignored, and any other IllegalArgumentException is thrown again.
		if (this.actionReceiver != null) {
			try{
				this.unregisterReceiver(this.actionReceiver);
			}catch(IllegalArgumentException e){
				if(e.getMessage().contains("Receiver not registered")){
					//Ignore this exception. this is exactly what is desired
				}else{
					//unexpected，re-throw
					throw e;
				}
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On slot 0, the home fragment handles back first; only when onVideoBackPressed
			// returns false does the exit check run. On other slots the exit check always runs.
			// The method returns false for every key.
			if (mShowFragmentIndex != 0 || !((HwClickFrameContent) mContent[0]).onVideoBackPressed()) {
					exitBy2Click();
			}
		}
		return false;
	}

	/**
	 * The first press shows a toast and arms isExit for 2 seconds; a second press within that time
	 * exits.
	 */
	private void exitBy2Click() {
		Timer timer = null;
		if (!isExit) {
			isExit = true; // 准备退出
			timer = new Timer();
			Toast.makeText(getApplicationContext(), getString(R.string.hw_exit), Toast.LENGTH_SHORT).show();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			// Brings up the home screen in a new task, then ends the whole process with
			// System.exit.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			System.exit(0);
		}
	}

	@SuppressWarnings("deprecation")
	public void updateAlarmInfo(String time, String area, String dev, Integer code) {
		// The title is the area and device joined by two spaces; the text is the message mapped
		// from the alarm code, followed by the time.
		String devdata = area + "  " + dev;
		String info = HwErrorCode.alarmInfo.get(code) + "  " +time;
		NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent("com.hwsmart.action.NOTIFICACTION");
		notificationIntent.setClass(this, HwNotificationClickReceiver.class);
		// With request code 0 and FLAG_UPDATE_CURRENT, every alarm reuses one PendingIntent aimed
		// at HwNotificationClickReceiver.
		PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 创建一个通知

		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(getString(R.string.hw_text_smarthome_alarm_info))
				.setContentTitle(devdata)	
				.setContentText(info)
				.setContentIntent(contentIntent)
				.setNumber(1);

		// getNotification is the deprecated form of build.
		Notification notice = builder.getNotification();
		// Auto-cancel removes the notification once the user taps it.
		notice.flags |= Notification.FLAG_AUTO_CANCEL;
		// 使用自定义铃声以及手机默认的振动进行提醒
		notice.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm);// 依Resouces目录下的的音效ID获取音效URL
		notice.defaults |= Notification.DEFAULT_VIBRATE;

		// Id 1 is used every time, so a new alarm replaces the previous notification instead of
		// adding another.
		manager.notify(1, notice);
	}

}
