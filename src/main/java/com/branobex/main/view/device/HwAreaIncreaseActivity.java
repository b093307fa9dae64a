/*
 * Shared form for adding and editing an area: onCreate loads the layout and wires the name field,
 * wallpaper gallery and save button. It then registers a receiver for six add, edit and delete
 * result actions and calls the increase() hook, which subclasses use to set the title, delete
 * button and initial values. The save button calls onAreaSaveAdd(), which subclasses override to
 * validate and send a request. Every result broadcast first dismisses the wait dialog if one
 * exists; success finishes the screen, and failure shows a toast built from the intent.
 */
package com.branobex.main.view.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.ecogallery.EcoGallery;
import com.branobex.main.view.ecogallery.EcoGalleryAdapterView;
import com.branobex.main.view.gateway.adapter.HwWallpaperAdapter;
import com.smarthome.main.constant.HwConstantType;
import com.smarthome.main.constant.HwMyLog;

/**
 * 修改、添加区域的界面
 * 
 * */
@SuppressLint("Recycle")
public class HwAreaIncreaseActivity extends HwBaseActivity {

	HwAreaPresenter hwAreaPresenter;
	// 图片数组
	TypedArray mAreaImages;

	EditText areaNameEdit;

	EcoGallery mAreaGallery;

	Button areaBtnDel;

	HwWallpaperAdapter hwWallpaperAdapter;

	HwCustomProgressDialog hwCustomProgressDialog;

	/**
	 * Index of the wallpaper last selected in the gallery, sent with add and edit requests; stays
	 * 0 until a selection is reported.
	 */
	int galleryPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_area_add_activity);

		// initUi must run before increase(), because the subclass hooks use the presenter and
		// views it creates.
		initUi();

		registerBroadcast();

		increase();
	}

	BroadcastReceiver actionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The six checks are independent ifs on one action string, so at most one branch runs
			// per broadcast.
			if (intent.getAction().equals("action_add_success")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.areaLog + "添加房间成功!!!!!");
				// The dialog is created only when a request is sent, so it may still be null here.
				if (hwCustomProgressDialog != null) {
					hwCustomProgressDialog.dismiss();
				}

				finish();
			}

			if (intent.getAction().equals("action_add_error")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.areaLog + "添加房间失败!!!!!");
				if (hwCustomProgressDialog != null) {
					hwCustomProgressDialog.dismiss();
				}

				// The error detail is read from the broadcast intent itself.
				HwErrorCode.toastErrorInfo(intent, getApplicationContext());
			}

			if (intent.getAction().equals("action_edit_success")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.areaLog + "编辑房间成功!!!!!");
				if (hwCustomProgressDialog != null) {
					hwCustomProgressDialog.dismiss();
				}

				finish();
			}

			if (intent.getAction().equals("action_edit_error")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.areaLog + "编辑房间失败!!!!!");
				if (hwCustomProgressDialog != null) {
					hwCustomProgressDialog.dismiss();
				}
				HwErrorCode.toastErrorInfo(intent, getApplicationContext());
			}

			if (intent.getAction().equals("action_del_success")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.areaLog + "删除房间成功!!!!!");
				if (hwCustomProgressDialog != null) {
					hwCustomProgressDialog.dismiss();
				}
				finish();
			}

			if (intent.getAction().equals("action_del_error")) {
				HwMyLog.d(HwMyLog.log, HwMyLog.areaLog + "删除房间失败!!!!!");
				if (hwCustomProgressDialog != null) {
					hwCustomProgressDialog.dismiss();
				}
				HwErrorCode.toastErrorInfo(intent, getApplicationContext());
			}

		}
	};

	/**
	 * Hook called last in onCreate; empty here and filled in by the add and edit screens.
	 */
	public void increase() {

	};

	/**
	 * Hook for the delete button; of the two subclasses, only the edit screen supplies a body.
	 */
	public void onAreaDel(View view) {

	}

	/**
	 * 注册广播消息
	 * */
	public void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_add_success");
		filter.addAction("action_add_error");
		filter.addAction("action_del_success");
		filter.addAction("action_del_error");
		filter.addAction("action_edit_success");
		filter.addAction("action_edit_error");

		// With a broadcast permission set, only senders holding HwApplication.BROADCAST_PERMISSION
		// can deliver these actions.
		registerReceiver(actionReceiver, filter, HwApplication.BROADCAST_PERMISSION, null);
	}

	/**
	 * 初始化界面
	 * */
	public void initUi() {
		
		hwAreaPresenter = new HwAreaPresenter(HwAreaIncreaseActivity.this);
		
		mAreaImages = this.getResources().obtainTypedArray(R.array.area_bg);
		areaNameEdit = (EditText) findViewById(R.id.area_add_name);
		mAreaGallery = (EcoGallery) findViewById(R.id.area_wallpaper);
		areaBtnDel = (Button) findViewById(R.id.area_del_btn);
		
		hwWallpaperAdapter = new HwWallpaperAdapter(HwAreaIncreaseActivity.this, mAreaImages);
		mAreaGallery.setAdapter(hwWallpaperAdapter);
		mAreaGallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(EcoGalleryAdapterView<?> parent,
					View view, int position, long id) {
				galleryPos = position;
				// Redraws the gallery items after each selection change.
				hwWallpaperAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

			}
		});

		// 保存按钮
		findViewById(R.id.currency_top_save).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dispatches virtually, so the add or edit override runs instead of this
						// class's checks.
						onAreaSaveAdd();
					}
				});

	}

	/**
	 * 保存或者编辑按钮
	 * */
	public void onAreaSaveAdd() {
		// Base rules: the name must not be empty, and at most 64 areas may exist, so the check
		// blocks once the count reaches 64. The add screen's override calls this when the areas
		// are full.
		if (areaNameEdit.getText().length() == 0) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.hw_input_add_area_name),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(hwAreaPresenter.getAreaSize() >= HwConstantType.HW_AREA_MAX_COUNT) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.hw_toast_text_add_area_count),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		

	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void onBack(View view) {
		finish();
	}

	/**
	 * 删除区域成功后的回调
	 * */
	public void delAreaSuccess() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadcast() from onCreate, so the receiver stays registered for the
		// activity's whole life.
		unregisterReceiver(actionReceiver);
	}

}
