/*
 * Holds one device's playback state as a bean that supports data binding and serialization: ids,
 * play flag, mode, volume, source, effect, progress and track metadata. It is filled either from a
 * DevicePlayState in the constructor or by copying another instance through dataChange.
 * getCurrentTime and getMaxTime format the stored progress and duration through DateUtil. The
 * setters only assign fields, and none of them calls notifyPropertyChanged.
 */
package cn.alrevan.smarthome.smartlib.bean.music;

import android.databinding.BaseObservable;
import android.util.Log;

import cn.alrevan.smarthome.smartlib.util.DateUtil;

import java.io.Serializable;

public class ObservablePlayer extends BaseObservable implements Serializable {
    String DeviceId;
    String Index;
    /**
     * True only when the last state string read was "2"; any other non-empty state clears it.
     */
    boolean isPlay;
    String Mode;
    String MaxVol;
    String CurrentVol;
    String Source;
    String Effect;
    /**
     * Progress and Duration are raw ints that the two time getters pass unchanged to
     * DateUtil.durationToString.
     */
    int Progress;
    int Duration;
    String title;
    String album;
    String artist;
    String img;
    boolean IsPartitionDevice;

    public ObservablePlayer() {
    }

    public ObservablePlayer(DevicePlayState data) {
        // This line sits outside the try block, so a null data throws NullPointerException out of
        // the constructor instead of being logged.
        setDeviceId(data.getDeviceId());
        try {
            setIndex(data.getIndex());
            // A null or empty state leaves isPlay at its default false; otherwise "2" sets it true
            // and, for example, "1" sets it false.
            if (data.getState() != null && !data.getState().equals("")) {
                setPlay(data.getState().equals("2"));
            }
            setMode(data.getMode());
            setIndex(data.getIndex());
            setMaxVol(data.getMaxVol());
            setCurrentVol(data.getCurrentVol());
            setSource(data.getSource());
            setEffect(data.getEffect());
            setProgress(data.getProgress());
            setDuration(data.getDuration());
            setTitle(data.getTitle());
            setAlbum(data.getAlbum());
            setArtist(data.getArtist());
            setImg(data.getImg());
            setPartitionDevice(data.IsPartitionDevice);
        } catch (Exception e) {
            Log.v("Error", "DevicePlayState not read: " + e);
        }
    }

    /**
     * Copies every field from data through the setters, overwriting this instance in place so
     * existing references see the new values; data must not be null.
     */
    public void dataChange(ObservablePlayer data) {
        setDeviceId(data.getDeviceId());
        setIndex(data.getIndex());
        setPlay(data.isPlay());
        setMode(data.getMode());
        setIndex(data.getIndex());
        setMaxVol(data.getMaxVol());
        setCurrentVol(data.getCurrentVol());
        setSource(data.getSource());
        setEffect(data.getEffect());
        setProgress(data.getProgress());
        setDuration(data.getDuration());
        setTitle(data.getTitle());
        setAlbum(data.getAlbum());
        setArtist(data.getArtist());
        setImg(data.getImg());
        setPartitionDevice(data.isPartitionDevice());
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        Index = index;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getMaxVol() {
        return MaxVol;
    }

    public void setMaxVol(String maxVol) {
        MaxVol = maxVol;
    }

    public String getCurrentVol() {
        return CurrentVol;
    }

    public void setCurrentVol(String currentVol) {
        CurrentVol = currentVol;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getEffect() {
        return Effect;
    }

    public void setEffect(String effect) {
        Effect = effect;
    }

    /**
     * Formats Progress, the playback position, through DateUtil; getMaxTime does the same with
     * Duration.
     */
    public String getCurrentTime() {
        return DateUtil.durationToString(Progress);
    }

    public String getMaxTime() {
        return DateUtil.durationToString(Duration);
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isPartitionDevice() {
        return IsPartitionDevice;
    }

    public void setPartitionDevice(boolean partitionDevice) {
        IsPartitionDevice = partitionDevice;
    }
}
