/*
 * Shows the user's devices in a pull-to-refresh list and lets new devices be added by scanning a
 * code. onCreate attaches a MainViewModel with this activity as its IMainView, sets up the layout,
 * then asks for devices. The view model answers through loadSuccess, loadFailed or scanSuccess.
 * Socket replies to music commands arrive over EventBus and patch the matching device's play state
 * in the devices list, which the adapter reads directly, so every change to that list must be
 * followed by a notify call.
 */
package cn.alrevan.smarthome.smartlibdemo.index;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.alrevan.smarthome.smartlib.bean.home.HopeDevice;
import cn.alrevan.smarthome.smartlib.bean.net.response.CmdResponse;
import cn.alrevan.smarthome.smartlib.socket.SocketResultEvent;
import cn.alrevan.smarthome.smartlibdemo.index.abs.IMainView;
import cn.alrevan.smarthome.smartlibdemo.util.L;
import cn.alrevan.smarthome.smartlibdemo.widget.zxing.android.CaptureActivity;

import com.google.gson.JsonObject;
import com.branobex.main.R;
import com.branobex.main.databinding.ActivityMainBinding;
import com.branobex.main.databinding.ItemDeviceBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements IMainView, SwipeRefreshLayout.OnRefreshListener {

    public static final int SCANNIN_GREQUEST_CODE = 1;
    private boolean isDeviceOn = false;
    private boolean isPlay = false;
    private ActivityMainBinding binding;
    private MainViewModel mViewModel;
    private DeviceAdapter adapter;
    private List<HopeDevice> devices = new ArrayList<>();

    private String deviceId;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        mViewModel = new MainViewModel();
        if (mViewModel != null) {
            mViewModel.attachView(this);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // initEvent must run before initData, because the load callbacks use binding.refreshLayout
        // and adapter, which are only ready after it.
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, so replies that arrive while paused are not
        // applied. The list can then show a stale play state until the next reload.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewModel != null) {
            mViewModel.detachView();
        }
    }

    /**
     * EventBus监听控制指令回复，更新设备播放状态
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent( SocketResultEvent event ) {
        CmdResponse response = event.getResponse();
        JsonObject joData = response.getData();
        String cmd = response.getCmd();

        // Only replies to these three play commands are used to update a DeviceId's State; every
        // other command is ignored. Example: MusicPause with DeviceId 5 and State 1 stores "1" on
        // the device whose id parses to 5 and rebinds the list.
        switch (cmd) {
            case "MusicPlay":
            case "MusicPause":
            case "MusicPlayEx":
                int deviceId = joData.get("DeviceId").getAsInt();
                int state = joData.get("State").getAsInt();
                for (HopeDevice device : devices) {

                    if (Integer.valueOf(device.getId()) == deviceId) {
                        // Stored as a string because ItemDeviceViewModel casts this entry to
                        // String and compares it with "2".
                        device.getDeviceState().put("State", state + "");
                        L.v("DeviceFragment", "State:" + state);
                        adapter.notifyDataSetChanged();
                        // Stops at the first matching id, so at most one device is updated per
                        // reply.
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initEvent() {
        binding.scanBtn.setOnClickListener(v -> {
            startCaptureActivity();
        });
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setColorSchemeColors(0xffff0000, 0xff00ff00, 0xff0000ff);
        adapter = new DeviceAdapter();
        binding.recycler.setLayoutManager(new LinearLayoutManager(this));
        binding.recycler.setAdapter(adapter);

    }

    private void initData() {
        mViewModel.loadDevice();
    }

    @Override
    public void loadSuccess( List<HopeDevice> devices ) {
        // Clears the spinner for both pull-down refreshes and the initial load.
        binding.refreshLayout.setRefreshing(false);
        // Swaps the list reference the adapter reads rather than copying into it, so the view
        // model's list becomes the adapter's data.
        this.devices = devices;
        adapter.notifyDataSetChanged();
        if (devices.size() == 0) {
            Toast.makeText(MainActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadFailed( String error ) {
        binding.refreshLayout.setRefreshing(false);
        isDeviceOn = false;
        Toast.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void scanSuccess( String msg ) {
        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
        initData();
    }

    /**
     * 启动二维码扫描Activity
     */
    private void startCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and other request codes do nothing. An empty or missing result is also
        // skipped, so addDevice only receives a non-empty string. Success comes back through
        // scanSuccess, which reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    String deviceId = data.getStringExtra("result");
                    if (deviceId != null && !deviceId.equals("")) {
                        mViewModel.addDevice(deviceId);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Stopping the spinner is left to loadSuccess or loadFailed.
        binding.refreshLayout.setRefreshing(true);
        mViewModel.loadDevice();
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {

        ItemDeviceBinding binding;

        public DeviceViewHolder( View itemView ) {
            super(itemView);
            // DataBindingUtil.bind resolves the binding class from the item root's tag, which is
            // the lookup DataBinderMapper performs for item_device.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind( ItemDeviceViewModel viewModel ) {
            binding.setItemDevice(viewModel);
        }
    }


    private class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

        @Override
        public DeviceViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new DeviceViewHolder(inflater.inflate(R.layout.item_device, parent, false));
        }

        @Override
        public int getItemCount() {
            return devices == null ? 0 : devices.size();
        }

        @Override
        public void onBindViewHolder( DeviceViewHolder holder, int position ) {
            HopeDevice device = devices.get(position);
            // A fresh view model is made on every bind, so a recycled holder never keeps a
            // previous row's device.
            holder.bind(new ItemDeviceViewModel(device, MainActivity.this));

        }
    }

}
