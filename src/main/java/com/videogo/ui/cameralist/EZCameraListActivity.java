/*
 * Shows the names of the cameras the SDK returns in a plain list, and goes back to the main
 * sliding screen. onCreate loads every page of devices before it sets the adapter. The on-screen
 * back button and the system back key both go through goBack.
 */
package com.videogo.ui.cameralist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.branobex.main.HwApplication;
import com.branobex.main.R;
import com.branobex.main.view.fragment.slidingmenu.HwSlidingFrameContent;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头列表：显示当前令牌所属账号的摄像头，返回时通知主界面刷新
 */
public class EZCameraListActivity extends Activity {
    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ez_camera_list_activity);

        ListView listView = (ListView) findViewById(R.id.ez_camera_list_lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadCameraNames()));
        findViewById(R.id.ez_camera_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * 逐页取出全部摄像头名称；出错时提示并返回已取到的部分
     */
    private List<String> loadCameraNames() {
        List<String> names = new ArrayList<>();
        try {
            // Requests pages from 0 until one comes back short, e.g. 45 cameras take pages of 20,
            // 20 and 5. When the total is a multiple of 20, a final empty page ends the loop.
            for (int page = 0; ; page++) {
                List<EZDeviceInfo> list = HwApplication.getOpenSDK().getDeviceList(page, PAGE_SIZE);
                for (EZDeviceInfo info : list) {
                    names.add(info.getDeviceName());
                }
                if (list.size() < PAGE_SIZE) {
                    break;
                }
            }
        } catch (BaseException e) {
            // On an SDK error, the names fetched so far are still shown.
            Toast.makeText(this, e.getErrorInfo().description, Toast.LENGTH_LONG).show();
        }
        return names;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 回到主界面并带上 CameraList=true，主界面在 onNewIntent 中据此刷新
     */
    private void goBack() {
        Intent intent = new Intent(this, HwSlidingFrameContent.class);
        intent.putExtra("CameraList", true);
        // CLEAR_TOP with SINGLE_TOP reuses a main screen already in the stack and hands it this
        // intent through onNewIntent instead of creating a new one; finish then removes this list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
