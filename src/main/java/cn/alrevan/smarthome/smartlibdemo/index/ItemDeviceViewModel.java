/*
 * Adapts one HopeDevice for a device list row. Getters expose the device fields, two of them
 * wrapped in fixed Chinese display phrases. Click handlers send music commands for that device
 * through the shared App instance, each followed by a short toast. Playback state is read from the
 * device's state map under the key "State"; "2" is the value that isPlayState reports as true and
 * that makes the toggle send pause.
 */
package cn.alrevan.smarthome.smartlibdemo.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.alrevan.smarthome.smartlib.bean.home.HopeDevice;
import cn.alrevan.smarthome.smartlib.socket.HopeSocketApi;
import cn.alrevan.smarthome.smartlibdemo.App;
import cn.alrevan.smarthome.smartlibdemo.music.view.activity.MusicActivity;

public class ItemDeviceViewModel {
    private HopeDevice mDevice;
    private Context mContext;

    public ItemDeviceViewModel( HopeDevice device, Context context ) {
        mDevice = device;
        mContext = context;
    }

    public String getId() {
        return mDevice.getId();
    }

    public String getName() {
        return mDevice.getName();
    }

    public String getRoom() {
        return mDevice.getRoom();
    }

    public String getOwner() {
        return "来自 " + mDevice.getOwner() + " 的分享";
    }

    public String getShareCount() {
        return "已分享给" + mDevice.getShareCount() + "人";
    }

    public boolean getIsOwner() {
        return mDevice.getIsOwner();

    }

    public boolean getIsOnline() {
        return mDevice.getIsOnline();
    }

    /**
     * Offline devices report false without reading the map. String.valueOf turns a missing entry
     * into "null", so an absent state also gives false instead of throwing.
     */
    public boolean isPlayState() {
        boolean isPlay = false;
        if (getIsOnline()) {
            String State = String.valueOf(mDevice.getDeviceState().get("State"));
            if ("2".equals(State)) {
                isPlay = true;
            }
        }
        return isPlay;
    }

    /**
     * Toggles on the current state: "2" sends pause, any other value sends play, and nothing is
     * sent while offline. The value is cast rather than converted, so it must be a String or null;
     * MainActivity.onEvent stores it as a string.
     */
    public void onClickMusicPlay(View v) {
        if (getIsOnline()) {
            String State = (String) mDevice.getDeviceState().get("State");
            if ("2".equals(State)) {
                App.getInstance().sendData(HopeSocketApi.musicPause(mDevice.getId(), App.getInstance().getToken()));
                Toast.makeText(mContext, "暂停", Toast.LENGTH_SHORT).show();
            } else {
                App.getInstance().sendData(HopeSocketApi.musicPlay(mDevice.getId(), App.getInstance().getToken()));
                Toast.makeText(mContext, "播放", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends regardless of the online flag, unlike the play toggle; the same holds for next.
     */
    public void onClickMusicPrev(View v) {
        App.getInstance().sendData(HopeSocketApi.musicPrev(mDevice.getId(), App.getInstance().getToken()));
        Toast.makeText(mContext, "上一曲", Toast.LENGTH_SHORT).show();

    }

    public void onClickMusicNext(View v) {
        App.getInstance().sendData(HopeSocketApi.musicNext(mDevice.getId(), App.getInstance().getToken()));
        Toast.makeText(mContext, "下一曲", Toast.LENGTH_SHORT).show();
    }

    public void onClickMusicOff(View v) {
        Toast.makeText(mContext, "离线", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only online devices open MusicActivity, which receives the whole device serialized under the
     * "device" extra.
     */
    public void itemClick(View v) {
        if (mDevice.getIsOnline()) {
            Intent intent = new Intent(mContext, MusicActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("device", mDevice);
            intent.putExtras(mBundle);
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "离线", Toast.LENGTH_SHORT).show();
        }
    }

}
