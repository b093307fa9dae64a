/*
 * An Android screen for adding a smart-home device. It loads device-type names and icons from two
 * parallel resource arrays and lists them in five category grids. Picking a grid item hides the
 * category scroll view and shows a settings form laid out for that type. The picks are kept in
 * public fields: mAddType, the area, factory, alarm-zone and slave indexes. Those fields are set
 * by the grids and the action-sheet dialogs, and they are read by onSearchDevice and by public
 * hooks that do nothing in this class. Results of add, edit, delete and device-id search come back
 * as broadcasts, and the receiver dismisses the progress dialog, then calls the matching hook or
 * fills in the device code.
 */
package com.branobex.main.view.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.common.HwCustomProgressDialog;
import com.branobex.main.common.HwErrorCode;
import com.branobex.main.presenter.control.HwAreaPresenter;
import com.branobex.main.presenter.control.HwDevicePresenter;
import com.branobex.main.presenter.slavelist.HwSlaveListPresenter;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.mode.HwModeGridView;
import com.sinping.iosdialog.dialog.entity.DialogMenuItem;
import com.sinping.iosdialog.dialog.listener.OnOperItemClickL;
import com.sinping.iosdialog.dialog.widget.ActionSheetDialog;
import com.smarthome.main.constant.HwConstantSendDeviceCmd;
import com.smarthome.main.constant.HwMyLog;
import com.smarthome.main.util.HwProjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint warning about an unrecycled TypedArray: mDevTypeImages is kept for the life
 * of the activity because the grid click handlers read it, so this class never recycles it.
 */
@SuppressLint("Recycle")
public class HwDeviceIncreaseActivity extends HwBaseActivity {
    /**
     * Code of the selected device type, used as an index into both dev_type_names and
     * dev_type_images_normal. Each grid click sets it, and the switch in onSearchDevice reads it;
     * it stays 0 until a type is picked.
     */
    public int mAddType;
    public String[] mDevTypeName;
    public TypedArray mDevTypeImages;
    public String mDevIndoorUnit;
    public String[] mDevFactoryName;
    public String[] mDevAlarmTypeName;
    /**
     * Position chosen in the area action sheet, so it matches the order of hwAreaPresenter's area
     * names; defaults to 0.
     */
    public int mDevAreaIndex = 0;
    /**
     * Position chosen in the factory sheet; onSearchDevice also uses it as an index into
     * HwConstantSendDeviceCmd.mFactoryTableInfo, so a search before any pick reads entry 0.
     */
    public int mDevFactoryIndex = 0;
    public int mDevAlarmZoneIndex = 0;
    /**
     * Unlike the other indexes this is not a menu position: it holds the picked slave's own
     * getSlaveIndex() value.
     */
    public int mDevSlaveIndex = 0;
    /**
     * Starts at 1 and is set to 2 by every grid click, when the settings form replaces the
     * category grids.
     */
    public int devViewType = 1;
    public ImageView devTypeImage;
    public Button delDeviceBtn;
    public TextView mDevSlaveList, mDevArea, mDevFactory, mDevPwdTitle, mDevAddPrompt, mDevAlarmZone, mDevIdText;
    public EditText mEtSetDevCode, mEtSetName, mEtPwd;
    public LinearLayout mDevFactoryLayout, mDevPwdLayout, mAlarmTypeLayout, mDevIndoorUnitLayout;
    public Button mDevSave;
    public View mDevAddSetView;
    public ScrollView mMainView;
    public GridView mDevAddGridView;
    public CheckBox favroriteCheck;
    public RelativeLayout deviceSearch;
    public LinearLayout forwardReverseLi;
    public  CheckBox forwardReverseCheck;
    public TextView forwardReverseText;
    private HwModeGridView mDevLightsTypeGrid, mDevCurtainTypeGrid, mDevLifeTypeGrid, mDevInfraredTypeGrid, mDevAlarmTypeGrid;
    HwSlaveListPresenter hwSlaveListPresenter;
    HwAreaPresenter hwAreaPresenter;
    /**
     * Set only by onSearchDevice in this class, and replaced on every search, so the receiver and
     * the timeout act on the most recent dialog; it is null before the first search, hence the
     * null checks in the receiver.
     */
    HwCustomProgressDialog hwCustomProgressDialog;
    HwDevicePresenter hwDevicePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the whole window so a focused EditText stays visible above the keyboard,
        // rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.hw_device_add_activity);
        // initUi must run before initDevAllGridView, because the grids read mDevTypeImages and
        // mDevTypeName, which initUi loads; the other order would throw a NullPointerException.
        initUi();
        initDevAllGridView();
        initDeviceIncrease();
        // Registered last so that any broadcast arrives only after every view the receiver touches
        // has been looked up.
        registerBroadcast();

    }

    /**
     * Runs after the grids are built and before the receiver is registered; it does nothing in
     * this class.
     */
    public void initDeviceIncrease() {

    }

    /**
     * All seven actions share one receiver. Passing HwApplication.BROADCAST_PERMISSION limits
     * delivery to senders that hold that permission, and the null scheduler makes onReceive run on
     * the main thread, so it may touch views directly.
     */
    public void registerBroadcast() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action_add_success");
        mFilter.addAction("action_add_error");
        mFilter.addAction("action_del_success");
        mFilter.addAction("action_del_error");
        mFilter.addAction("action_edit_success");
        mFilter.addAction("action_edit_error");
        mFilter.addAction("action_search_device_id_success");
        registerReceiver(actionReceiver, mFilter, HwApplication.BROADCAST_PERMISSION, null);
    }

    /**
     * The branches are independent ifs on the action string. Each success branch dismisses any
     * progress dialog and then calls its hook. Each error branch dismisses the dialog and passes
     * the whole intent to HwErrorCode.toastErrorInfo, which reports the failure.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_add_success")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "添加设备成功!!!!!");
                if (hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                devAddSuccess();
            }
            if (intent.getAction().equals("action_add_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "添加设备失败!!!!!");
                if (hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
            }
            if (intent.getAction().equals("action_edit_success")) {
                if (hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                // Here the hook runs before the log line, unlike the add and delete branches.
                editDeviceSuccess();
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备成功!!!!!");
            }
            if (intent.getAction().equals("action_edit_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "编辑设备失败!!!!!");
                if (hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
            }
            if (intent.getAction().equals("action_del_success")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "删除设备成功!!!!!");
                if (hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                delDeviceSuccess();
            }
            if (intent.getAction().equals("action_del_error")) {
                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "删除设备失败!!!!!");
                if (hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                HwErrorCode.toastErrorInfo(intent, getApplicationContext());
            }
            // A search reply holds the device code at a fixed offset: the six bytes starting at
            // index 5 of the "device_code" extra.
            if (intent.getAction().equals("action_search_device_id_success")) {
                byte[] codeByte = new byte[6];
                byte[] readBuffer = intent.getByteArrayExtra("device_code");
                // The buffer needs at least 5 + 6 = 11 bytes. For example, a 12-byte buffer passes
                // and bytes 5 to 10 are used. A shorter or missing extra returns before the dialog
                // is dismissed and before the timeout is cancelled, so the 20-second timeout later
                // shows its toast.
                if (readBuffer == null || readBuffer.length < 5 + codeByte.length) {
                    return;
                }
                if (hwCustomProgressDialog != null)
                    hwCustomProgressDialog.dismiss();
                // Cancels every pending search timeout, because each search tap posts one, so the
                // time-out toast cannot appear after a code has arrived.
                codeHandler.removeMessages(1);
                System.arraycopy(readBuffer, 5, codeByte, 0, codeByte.length);
                // The six copied bytes are turned into text by HwProjectUtil.bytes2hex01 and
                // replace whatever is in the device-code field.
                mEtSetDevCode.setText("" + HwProjectUtil.bytes2hex01(codeByte));
            }
        }
    };

    /**
     * Called by the receiver after a delete succeeds and the dialog is dismissed; it does nothing
     * in this class.
     */
    public void delDeviceSuccess() {
    }

    /**
     * Called by the receiver after an add succeeds and the dialog is dismissed; it does nothing in
     * this class.
     */
    public void devAddSuccess() {
    }

    /**
     * Called by the receiver after an edit succeeds and the dialog is dismissed; it does nothing
     * in this class.
     */
    public void editDeviceSuccess() {
    }

    /**
     * Takes a View like the other click entry points; it does nothing in this class.
     */
    public void delDevOk(View view) {
    }

    /**
     * Creates the three presenters with this activity, caches the resource arrays that
     * initDevAllGridView and the dialogs index, looks up the form views and wires their click
     * listeners.
     */
    public void initUi() {

        hwDevicePresenter = new HwDevicePresenter(HwDeviceIncreaseActivity.this);
        hwAreaPresenter = new HwAreaPresenter(HwDeviceIncreaseActivity.this);
        hwSlaveListPresenter = new HwSlaveListPresenter(HwDeviceIncreaseActivity.this);
        // The slave search starts at creation, and devSlaveList reads getSlaveList() only when
        // tapped, so the sheet shows whatever slaves have been loaded by then.
        hwSlaveListPresenter.searchSlaveList();
        devTypeImage = (ImageView) findViewById(R.id.dev_add_type_image);
        mDevTypeName = getResources().getStringArray(R.array.dev_type_names);
        // Holds icon resources in the same index order as dev_type_names; every icon lookup in
        // this class uses getResourceId(typeCode, 0), which yields 0 when that slot has no
        // resource.
        mDevTypeImages = getResources().obtainTypedArray(R.array.dev_type_images_normal);
        mDevAlarmTypeName = getResources().getStringArray(R.array.alarm_area_type_names);
        mDevFactoryName = getResources().getStringArray(R.array.factory_labels);
        mDevAddSetView = findViewById(R.id.dev_add_set);
        mDevAddPrompt = (TextView) findViewById(R.id.dev_add_prompt);
        mMainView = (ScrollView) findViewById(R.id.dev_add_main);

        mEtSetDevCode = (EditText) findViewById(R.id.viewDevAddEdit_UniqueEditText);
        mEtSetName = (EditText) findViewById(R.id.viewDevAddEdit_editText);
        mEtPwd = (EditText) findViewById(R.id.viewDevAddEdit_pwdEditText);
        mDevIdText = (TextView) findViewById(R.id.hw_dev_add_dev_id);
        mAlarmTypeLayout = (LinearLayout) findViewById(R.id.dev_add_alarm_type_set);
        mDevFactoryLayout = (LinearLayout) findViewById(R.id.viewDevAddEdit_factory_set);
        mDevPwdLayout = (LinearLayout) findViewById(R.id.dev_add_pwd_layout);
        mDevIndoorUnitLayout = (LinearLayout) findViewById(R.id.hw_dev_add_indoor_unit_layout);
        mDevPwdTitle = (TextView) findViewById(R.id.dev_add_pwd_title);
        delDeviceBtn = (Button) findViewById(R.id.dev_del_btn);
        favroriteCheck = (CheckBox) findViewById(R.id.favorite_check);
        deviceSearch = (RelativeLayout) findViewById(R.id.device_search);
        mDevSlaveList = (TextView) findViewById(R.id.viewDevAddEdit_slave_List);
        mDevSlaveList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devSlaveList();
            }
        });

        mDevSave = (Button) findViewById(R.id.currency_top_save);
        // Saving makes sense only once a type is chosen, so the button stays hidden until a grid
        // click shows it.
        mDevSave.setVisibility(View.GONE);
        mDevSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeviceSaveAdd(v);
            }
        });
        mDevArea = (TextView) findViewById(R.id.viewDevAddEdit_spArea);
        mDevArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devAreaDialog();
            }
        });

        mDevFactory = (TextView) findViewById(R.id.viewDevAddEdit_spFactory);
        mDevFactory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devFactoryDialog();
            }
        });

        mDevAlarmZone = (TextView) findViewById(R.id.viewDevAddEdit_spAlarmType);
        mDevAlarmZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devAlarmZoneDialog();
            }
        });


        forwardReverseLi = (LinearLayout) findViewById(R.id.forward_reverse_li);
        // The forward/reverse row is hidden at first; only the curtain grid shows it, and only for
        // type 60.
        forwardReverseLi.setVisibility(View.GONE);
        forwardReverseCheck = (CheckBox) findViewById(R.id.forward_reverse);
        forwardReverseText = (TextView)findViewById(R.id.forward_reverse_text);

        forwardReverseCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label follows the checkbox: checked shows hw_reverse and unchecked shows
                // hw_forward. Until the first toggle it keeps the text set by the layout.
                if (isChecked ){
                    forwardReverseText.setText(R.string.hw_reverse);
                }else {
                    forwardReverseText.setText(R.string.hw_forward);
                }

            }
        });
    }

    /**
     * Builds five category grids with SimpleAdapter. The "ItemImage" and "ItemText" map keys are
     * bound to the R.id.ItemImage and R.id.ItemText views of the item layout. Each click handler
     * sets devViewType and mAddType, swaps the grids for the form, clears the device code, sets
     * the icon and the default name, and shows or hides the factory, password and alarm rows for
     * that type.
     */
    public void initDevAllGridView() {
        mDevLightsTypeGrid = (HwModeGridView) findViewById(R.id.hw_dev_add_lights_type);
        mDevCurtainTypeGrid = (HwModeGridView) findViewById(R.id.hw_dev_add_curtain_type);
        mDevLifeTypeGrid = (HwModeGridView) findViewById(R.id.hw_dev_add_life_type);
        mDevInfraredTypeGrid = (HwModeGridView) findViewById(R.id.hw_dev_add_infrared_type);
        mDevAlarmTypeGrid = (HwModeGridView) findViewById(R.id.hw_dev_add_alarm_type);

        List<Map<String, Object>> mDevLightsList = new ArrayList<Map<String, Object>>();
        // Type codes 61 and 69 take their icon from their own index but their label from names 51
        // and 54. The else branch indexes by loop position i, which equals the type code for the
        // first six entries (0 to 5). For example, i = 6 gives type 69, icon slot 69 and label
        // mDevTypeName[54].
        for (int i = 0; i < mLightsType.length; i++) {
            Map<String, Object> devLightsMap = new HashMap<String, Object>();
            if (mLightsType[i] == 61) {
                devLightsMap.put("ItemImage", mDevTypeImages.getResourceId(mLightsType[i], 0));
                devLightsMap.put("ItemText", mDevTypeName[51]);
            } else if (mLightsType[i] == 69) {
                devLightsMap.put("ItemImage", mDevTypeImages.getResourceId(mLightsType[i], 0));
                devLightsMap.put("ItemText", mDevTypeName[54]);
            } else {
                devLightsMap.put("ItemImage", mDevTypeImages.getResourceId(i, 0));
                devLightsMap.put("ItemText", mDevTypeName[i]);
            }
            mDevLightsList.add(devLightsMap);
        }

        SimpleAdapter devLightsSa = new SimpleAdapter(HwDeviceIncreaseActivity.this, mDevLightsList,
                R.layout.hw_dev_add_item_gridview, new String[]{
                "ItemImage", "ItemText"}, new int[]{R.id.ItemImage,
                R.id.ItemText});
        mDevLightsTypeGrid.setAdapter(devLightsSa);
        mDevLightsTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                devViewType = 2;
                // The grid position maps back through mLightsType, so position 7 selects type 61
                // and its name comes from mDevTypeName[51] below.
                mAddType = mLightsType[position];
                mMainView.setVisibility(View.GONE);
                mDevAddSetView.setVisibility(View.VISIBLE);
                mDevSave.setVisibility(View.VISIBLE);
                mDevAddPrompt.setVisibility(View.GONE);
                mEtSetDevCode.setText("");
                devTypeImage.setImageResource(mDevTypeImages.getResourceId(mAddType, 0));
                mAlarmTypeLayout.setVisibility(View.GONE);
                mDevFactoryLayout.setVisibility(View.VISIBLE);
                if (mAddType == 7) {
                    mDevPwdLayout.setVisibility(View.VISIBLE);
                    mDevPwdTitle.setVisibility(View.VISIBLE);
                } else {
                    mDevPwdLayout.setVisibility(View.GONE);
                    mDevPwdTitle.setVisibility(View.GONE);
                }
                if (mAddType == 61) {
                    mEtSetName.setText(mDevTypeName[51]);

                } else if (mAddType == 69) {
                    mEtSetName.setText(mDevTypeName[54]);
                } else {
                    mEtSetName.setText(mDevTypeName[mAddType]);
                }
            }
        });

        List<Map<String, Object>> mDevCurtainList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < mDevCurtainType.length; i++) {
            Map<String, Object> devCurtainMap = new HashMap<String, Object>();
            // Same special-casing as the lights grid, for codes 60, 62 and 63, whose labels come
            // from names 50, 52 and 53; every other code uses its own index for both the icon and
            // the label.
            if (mDevCurtainType[i] == 60) {
                devCurtainMap.put("ItemImage", mDevTypeImages.getResourceId(mDevCurtainType[i], 0));
                devCurtainMap.put("ItemText", mDevTypeName[50]);
            } else if (mDevCurtainType[i] == 62) {
                devCurtainMap.put("ItemImage", mDevTypeImages.getResourceId(mDevCurtainType[i], 0));
                devCurtainMap.put("ItemText", mDevTypeName[52]);
            } else if (mDevCurtainType[i] == 63) {
                devCurtainMap.put("ItemImage", mDevTypeImages.getResourceId(mDevCurtainType[i], 0));
                devCurtainMap.put("ItemText", mDevTypeName[53]);
            } else {
                devCurtainMap.put("ItemImage", mDevTypeImages.getResourceId(mDevCurtainType[i], 0));
                devCurtainMap.put("ItemText", mDevTypeName[mDevCurtainType[i]]);
            }
            mDevCurtainList.add(devCurtainMap);
        }

        SimpleAdapter devCurtainSa = new SimpleAdapter(HwDeviceIncreaseActivity.this, mDevCurtainList,
                R.layout.hw_dev_add_item_gridview, new String[]{
                "ItemImage", "ItemText"}, new int[]{R.id.ItemImage,
                R.id.ItemText});
        mDevCurtainTypeGrid.setAdapter(devCurtainSa);
        mDevCurtainTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                devViewType = 2;
                // For example, position 0 selects type 60: its name comes from mDevTypeName[50]
                // and the forward/reverse row becomes visible. Position 14 selects type 63, which
                // shows the password row.
                mAddType = mDevCurtainType[position];
                mMainView.setVisibility(View.GONE);
                mDevAddSetView.setVisibility(View.VISIBLE);
                mDevSave.setVisibility(View.VISIBLE);
                mDevAddPrompt.setVisibility(View.GONE);
                mEtSetDevCode.setText("");
                if (mAddType == 60) {
                    mEtSetName.setText(mDevTypeName[50]);

                } else if (mAddType == 62) {
                    mEtSetName.setText(mDevTypeName[52]);
                } else if (mAddType == 63) {
                    mEtSetName.setText(mDevTypeName[53]);
                } else {
                    mEtSetName.setText(mDevTypeName[mAddType]);
                }
                devTypeImage.setImageResource(mDevTypeImages.getResourceId(mAddType, 0));
                mAlarmTypeLayout.setVisibility(View.GONE);
                mDevFactoryLayout.setVisibility(View.VISIBLE);
                // In the curtain grid only types 7 and 63 ask for a password; every other pick
                // hides both the password field and its title.
                if (mAddType == 7 || mAddType == 63) {
                    mDevPwdLayout.setVisibility(View.VISIBLE);
                    mDevPwdTitle.setVisibility(View.VISIBLE);
                } else {
                    mDevPwdLayout.setVisibility(View.GONE);
                    mDevPwdTitle.setVisibility(View.GONE);
                }
                if (mAddType == 60) {
                    forwardReverseLi.setVisibility(View.VISIBLE);
                } else {
                    forwardReverseLi.setVisibility(View.GONE);
                }

            }
        });

        List<Map<String, Object>> mDevLifeList = new ArrayList<Map<String, Object>>();
        // Life types are the contiguous codes 18 to 28, giving 11 cells, so a click maps back by
        // adding 18; for example, position 10 gives type 28.
        for (int i = 18; i < 29; i++) {
            Map<String, Object> devLifeMap = new HashMap<String, Object>();
            devLifeMap.put("ItemImage", mDevTypeImages.getResourceId(i, 0));
            devLifeMap.put("ItemText", mDevTypeName[i]);
            mDevLifeList.add(devLifeMap);
        }

        SimpleAdapter devLifeSa = new SimpleAdapter(HwDeviceIncreaseActivity.this, mDevLifeList,
                R.layout.hw_dev_add_item_gridview, new String[]{
                "ItemImage", "ItemText"}, new int[]{R.id.ItemImage,
                R.id.ItemText});
        mDevLifeTypeGrid.setAdapter(devLifeSa);
        mDevLifeTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                devViewType = 2;
                mAddType = position + 18;
                mMainView.setVisibility(View.GONE);
                mDevAddSetView.setVisibility(View.VISIBLE);
                mDevSave.setVisibility(View.VISIBLE);
                mDevAddPrompt.setVisibility(View.GONE);
                mEtSetDevCode.setText("");
                devTypeImage.setImageResource(mDevTypeImages.getResourceId(mAddType, 0));
                mAlarmTypeLayout.setVisibility(View.GONE);
                mDevFactoryLayout.setVisibility(View.VISIBLE);
                if (mAddType == 7) {
                    mDevPwdLayout.setVisibility(View.VISIBLE);
                    mDevPwdTitle.setVisibility(View.VISIBLE);
                } else {
                    mDevPwdLayout.setVisibility(View.GONE);
                    mDevPwdTitle.setVisibility(View.GONE);
                }

                mEtSetName.setText(mDevTypeName[mAddType]);
            }
        });

        List<Map<String, Object>> mDevInfraredList = new ArrayList<Map<String, Object>>();
        // Infrared types are codes 29 to 37, giving 9 cells; a click maps back by adding 29.
        for (int i = 29; i < 38; i++) {
            Map<String, Object> devInfraredMap = new HashMap<String, Object>();
            devInfraredMap.put("ItemImage", mDevTypeImages.getResourceId(i, 0));
            devInfraredMap.put("ItemText", mDevTypeName[i]);
            mDevInfraredList.add(devInfraredMap);
        }

        SimpleAdapter devInfraredSa = new SimpleAdapter(HwDeviceIncreaseActivity.this, mDevInfraredList,
                R.layout.hw_dev_add_item_gridview, new String[]{
                "ItemImage", "ItemText"}, new int[]{R.id.ItemImage,
                R.id.ItemText});
        mDevInfraredTypeGrid.setAdapter(devInfraredSa);
        mDevInfraredTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                devViewType = 2;
                mAddType = position + 29;
                mMainView.setVisibility(View.GONE);
                mDevAddSetView.setVisibility(View.VISIBLE);
                mDevSave.setVisibility(View.VISIBLE);
                mDevAddPrompt.setVisibility(View.GONE);
                // The indoor-unit row is hidden first on every infrared pick, so it stays visible
                // only when type 37 turns it back on below.
                mDevIndoorUnitLayout.setVisibility(View.GONE);
                mEtSetDevCode.setText("");
                devTypeImage.setImageResource(mDevTypeImages.getResourceId(mAddType, 0));
                mAlarmTypeLayout.setVisibility(View.GONE);
                mDevFactoryLayout.setVisibility(View.VISIBLE);
                if (mAddType == 7) {
                    mDevPwdLayout.setVisibility(View.VISIBLE);
                    mDevPwdTitle.setVisibility(View.VISIBLE);
                }else if (mAddType == 37){
                    // Only type 37 relabels the id field and shows the indoor-unit row.
                    mDevIdText.setText("控制器编码");
                    mDevIndoorUnitLayout.setVisibility(View.VISIBLE);
                    mDevPwdLayout.setVisibility(View.GONE);
                    mDevPwdTitle.setVisibility(View.GONE);
                }else {
                    mDevPwdLayout.setVisibility(View.GONE);
                    mDevPwdTitle.setVisibility(View.GONE);
                }

                mEtSetName.setText(mDevTypeName[mAddType]);
            }
        });

        List<Map<String, Object>> mDevAlarmList = new ArrayList<>();
        // Alarm types are codes 38 to 49, giving 12 cells; each name is also written to the debug
        // log.
        for (int i = 38; i < 50; i++) {
            Map<String, Object> devAlarmMap = new HashMap<String, Object>();
            devAlarmMap.put("ItemImage", mDevTypeImages.getResourceId(i, 0));
            devAlarmMap.put("ItemText", mDevTypeName[i]);
            HwMyLog.d(HwMyLog.deviceLog + "电器名称:", mDevTypeName[i]);
            mDevAlarmList.add(devAlarmMap);
        }

        SimpleAdapter devAlarmSa = new SimpleAdapter(HwDeviceIncreaseActivity.this, mDevAlarmList,
                R.layout.hw_dev_add_item_gridview, new String[]{
                "ItemImage", "ItemText"}, new int[]{R.id.ItemImage,
                R.id.ItemText});
        mDevAlarmTypeGrid.setAdapter(devAlarmSa);
        mDevAlarmTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                devViewType = 2;
                mAddType = position + 38;
                mMainView.setVisibility(View.GONE);
                mDevAddSetView.setVisibility(View.VISIBLE);
                mDevSave.setVisibility(View.VISIBLE);
                mDevAddPrompt.setVisibility(View.GONE);
                mEtSetDevCode.setText("");
                devTypeImage.setImageResource(mDevTypeImages.getResourceId(mAddType, 0));
                // Alarm picks show the alarm-type row and hide the password; they leave the
                // factory row as it already is.
                mAlarmTypeLayout.setVisibility(View.VISIBLE);
                mDevPwdLayout.setVisibility(View.GONE);
                mDevPwdTitle.setVisibility(View.GONE);
                mEtSetName.setText(mDevTypeName[mAddType]);
            }
        });
    }

    /**
     * Grid position to type code for the lights grid; the codes index both resource arrays, so
     * they must stay within their length.
     */
    private int[] mLightsType = new int[]{0, 1, 2, 3, 4, 5, 69, 61};
    /**
     * Grid position to type code for the curtain grid. It has 15 entries, with the codes 60, 62
     * and 63 placed among the 6 to 17 range.
     */
    private int[] mDevCurtainType = new int[]{60, 6, 7, 8, 9, 10, 11, 62, 12, 13, 14, 15, 16, 17, 63};


    // Starts the device id search in the pairing mode matching the selected device type
    public void onSearchDevice(View view) {

                    // Every branch calls searchDeviceId with a mode from 1 to 4, opens a new
                    // progress dialog and posts a what = 1 timeout 20 * 1000 ms later. For
                    // example, type 63 uses mode 1 when the factory table entry at
                    // mDevFactoryIndex is 0x70 or 0x7D, and mode 3 otherwise. Types 28 to 33 and
                    // 35 use mode 2, types 38 to 49 use mode 4, and any other type, such as 37 or
                    // 60, falls to mode 1.
                    switch (mAddType) {
                        case 4:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 34:
                        case 36:
                        case 62:
                        case 63:
                            if (HwConstantSendDeviceCmd.mFactoryTableInfo[mDevFactoryIndex] == 0x70 || HwConstantSendDeviceCmd.mFactoryTableInfo[mDevFactoryIndex] == 0x7D) {
                                hwDevicePresenter.searchDeviceId(1);
                                hwCustomProgressDialog = new HwCustomProgressDialog(HwDeviceIncreaseActivity.this, getResources().getString(R.string.hw_progress_dialog_devid_search));
                                hwCustomProgressDialog.show();
                                // The message comes from a new Handler, but sendMessageDelayed
                                // retargets it to codeHandler, so the timeout is delivered to
                                // codeHandler.handleMessage.
                                codeHandler.sendMessageDelayed(new Handler().obtainMessage(1), 20 * 1000);

                            } else {
                                hwDevicePresenter.searchDeviceId(3);
                                HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "进入电机对码");
                                hwCustomProgressDialog = new HwCustomProgressDialog(HwDeviceIncreaseActivity.this, getResources().getString(R.string.hw_progress_dialog_devid_search));
                                hwCustomProgressDialog.show();
                                codeHandler.sendMessageDelayed(new Handler().obtainMessage(1), 20 * 1000);
                            }
                            break;

                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 35:
                            hwDevicePresenter.searchDeviceId(2);
                            HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "进入红外对码");
                            hwCustomProgressDialog = new HwCustomProgressDialog(HwDeviceIncreaseActivity.this, getResources().getString(R.string.hw_progress_dialog_devid_search));
                            hwCustomProgressDialog.show();
                            codeHandler.sendMessageDelayed(new Handler().obtainMessage(1), 20 * 1000);
                            break;

                        case 38:
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                            hwDevicePresenter.searchDeviceId(4);
                            HwMyLog.d(HwMyLog.log, HwMyLog.deviceLog + "进入安防对码");
                            hwCustomProgressDialog = new HwCustomProgressDialog(HwDeviceIncreaseActivity.this, getResources().getString(R.string.hw_progress_dialog_devid_search));
                            hwCustomProgressDialog.show();
                            codeHandler.sendMessageDelayed(new Handler().obtainMessage(1), 20 * 1000);
                            break;

                        default:
                            hwDevicePresenter.searchDeviceId(1);
                            hwCustomProgressDialog = new HwCustomProgressDialog(HwDeviceIncreaseActivity.this, getResources().getString(R.string.hw_progress_dialog_devid_search));
                            hwCustomProgressDialog.show();
                            codeHandler.sendMessageDelayed(new Handler().obtainMessage(1), 20 * 1000);
                            break;
                    }
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it runs
     * on the main looper and may touch the dialog and show toasts.
     */
    public Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the search timeout. It dismisses the dialog and shows the time-out
            // toast only if the dialog is still showing, so a search already ended by a reply
            // produces no toast. onSearchDevice sets the dialog before posting this message, so
            // the field is non-null here.
            if (msg.what == 1) {
                if (hwCustomProgressDialog.isShowing()) {
                    hwCustomProgressDialog.dismiss();
                    HwProjectUtil.showToast(HwDeviceIncreaseActivity.this, getResources().getString(R.string.hw_toast_code_time_out), Toast.LENGTH_SHORT);
                }
            }
        }
    };

    /**
     * Called from the save button's listener; it does nothing in this class.
     */
    public void onDeviceSaveAdd(View view) {

    }

    /**
     * Builds the sheet from slave names, each with the hw_none icon. A tapped position indexes
     * getSlaveList() in the same order the menu was built, and it stores the slave's own index
     * rather than the position.
     */
    private void devSlaveList() {
        ArrayList<DialogMenuItem> list = new ArrayList<>();
        for (int i = 0; i < hwSlaveListPresenter.getSlaveList().size(); i++) {
            list.add(new DialogMenuItem(hwSlaveListPresenter.getSlaveList().get(i).getSlaveName(), R.drawable.hw_none));
        }
        ActionSheetDialog dialog = new ActionSheetDialog(HwDeviceIncreaseActivity.this, list, null);
        dialog.title(getResources().getString(R.string.hw_dev_add_slave_select)).titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDevSlaveList.setText(hwSlaveListPresenter.getSlaveList().get(position).getSlaveName());
                mDevSlaveIndex = hwSlaveListPresenter.getSlaveList().get(position).getSlaveIndex();
                dialog.dismiss();
            }
        });
    }

    /**
     * Copies the area names into an array sized by getAreaSize(), so an empty area list gives an
     * empty sheet. The tapped position is stored as mDevAreaIndex, and the label comes from the
     * same array.
     */
    private void devAreaDialog() {
        final String[] stringItems = new String[hwAreaPresenter.getAreaSize()];
        for (int i = 0; i < hwAreaPresenter.getAreaSize(); i++) {
            stringItems[i] = hwAreaPresenter.getAreaName(i);
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(HwDeviceIncreaseActivity.this, stringItems, null);
        dialog.title(getResources().getString(R.string.hw_dev_add_area_select)).titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDevAreaIndex = position;
                mDevArea.setText(stringItems[position]);
                dialog.dismiss();
            }
        });
    }

    /**
     * The tapped position indexes both mDevFactoryName and, in onSearchDevice,
     * HwConstantSendDeviceCmd.mFactoryTableInfo, so factory_labels must keep the same order as
     * that table.
     */
    private void devFactoryDialog() {
        final String[] stringItems = mDevFactoryName;
        final ActionSheetDialog dialog = new ActionSheetDialog(HwDeviceIncreaseActivity.this, stringItems, null);
        dialog.title(getResources().getString(R.string.hw_dev_add_factory_type_select)).titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDevFactoryIndex = position;
                mDevFactory.setText(stringItems[position]);
                dialog.dismiss();
            }
        });
    }


    /**
     * Stores the tapped position into alarm_area_type_names as mDevAlarmZoneIndex and shows the
     * matching name.
     */
    private void devAlarmZoneDialog() {
        final String[] stringItems = mDevAlarmTypeName;
        final ActionSheetDialog dialog = new ActionSheetDialog(HwDeviceIncreaseActivity.this, stringItems, null);
        dialog.title(getResources().getString(R.string.hw_dev_add_alarm_select)).titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDevAlarmZoneIndex = position;
                mDevAlarmZone.setText(stringItems[position]);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so no broadcast reaches this receiver
        // after the activity is gone.
        unregisterReceiver(actionReceiver);
        // A search still waiting for its reply: its timeout and its dialog go with the screen.
        codeHandler.removeMessages(1);
        if (hwCustomProgressDialog != null) {
            hwCustomProgressDialog.dismiss();
        }
    }
}
