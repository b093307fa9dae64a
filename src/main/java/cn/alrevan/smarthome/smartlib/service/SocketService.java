/*
 * Runs a bound Android service that owns one HopeSocket connection for as long as a client stays
 * bound. Binding creates the socket with the token from the bind intent, starts its heartbeat and
 * connection, registers screen and network receivers, and subscribes to EventBus. Unbinding closes
 * the socket and undoes each of those registrations. Outgoing requests and token changes arrive as
 * EventBus events on a background thread and are forwarded to the socket. Screen-on and
 * Wi-Fi-connected broadcasts restart the connection, and screen-off closes it.
 */
package cn.alrevan.smarthome.smartlib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.alrevan.smarthome.smartlib.socket.HopeSocket;
import cn.alrevan.smarthome.smartlib.socket.SocketRequestEvent;
import cn.alrevan.smarthome.smartlib.socket.SocketTokenEvent;
import cn.alrevan.smarthome.smartlib.util.SocketPacketUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocketService extends Service{
    private ScreenBroadcastReceiver mScreenReceiver;
    private NetworkConnectChangedReceiver mNetWorkReceiver;

    /**
     * Returned from onBind so a client in the same process can reach this service instance through
     * getService.
     */
    public class IBinderSocket extends Binder {
        public SocketService getService(){
            return  SocketService.this;
        }
    }

    private HopeSocket socketThread;
    /**
     * The socket is closed and nulled first, so an event handler still running on a background
     * thread sees null and skips. Only then are the EventBus subscription and both receivers
     * released.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (socketThread!=null){
            socketThread.close();
            socketThread = null;
        }
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mScreenReceiver);
        unregisterReceiver(mNetWorkReceiver);
        return super.onUnbind(intent);
    }

    /**
     * Each bind builds a fresh HopeSocket. Its Handler is created on the thread that calls onBind,
     * so heartbeats run on that thread's Looper.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        socketThread= new HopeSocket(this);
        String token=intent.getStringExtra("token");
        socketThread.setToken(token);
        socketThread.initHeartBeat();
        socketThread.startWork();
        // The screen receiver must exist before registerScreenReceiver, which registers this
        // field; the network receiver is created inside its own register method.
        mScreenReceiver=new ScreenBroadcastReceiver();
        registerScreenReceiver();
        registerNetWorkReceiver();

        // Subscribing last means request and token events are handled only once socketThread is
        // fully set up.
        EventBus.getDefault().register(SocketService.this);
        return new IBinderSocket();
    }
    /**
     * Runs on a background thread, not the posting one; when no socket exists the request is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SocketRequestEvent event)
    {
        if (socketThread!=null)
        {
            String request=event.getRequest();
            sendData(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SocketTokenEvent event){
        if(socketThread != null){
            socketThread.setToken(event.getToken());
        }
    }

    /**
     * Frames the request with SocketPacketUtil.sendPacket and queues the bytes for the socket's
     * send thread. It needs socketThread to be set, so it only works between onBind and onUnbind.
     */
    public void sendData(String request)
    {
        socketThread.Send(SocketPacketUtil.sendPacket(request).array());
        Log.d("HopeSocket","实时发送数据"+request);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            switch (action){
                // Screen on reconnects, subject to the socket's two-second throttle in reconn.
                case Intent.ACTION_SCREEN_ON:
                    if(socketThread != null)
                        socketThread.startWork();
                    break;
                // Screen off closes the connection; the heartbeat then stops at its next tick
                // because the state is CLOSE.
                case Intent.ACTION_SCREEN_OFF:
                    if(socketThread != null)
                        socketThread.close();
                    break;
            }
        }
    }
    private class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            String intentAction = intent.getAction();
            // Only CONNECTIVITY_ACTION is acted on, even though the filter also lists two Wi-Fi
            // actions, and a reconnect starts only when the Wi-Fi network reports CONNECTED.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intentAction)){
                NetworkInfo wifiNetInfo = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (NetworkInfo.State.CONNECTED == wifiNetInfo.getState()) {
                    Log.d("HopeSocket", "network connect");
                    if(socketThread != null)
                        socketThread.startWork();
                }
            }
        }
    }


    private void registerScreenReceiver(){
        final IntentFilter mScreenFilter = new IntentFilter();
        mScreenFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenReceiver, mScreenFilter);
    }

    private void registerNetWorkReceiver(){
        final IntentFilter mNetWorkFilter = new IntentFilter();
        mNetWorkFilter.addAction("android.net.wifi.STATE_CHANGE");
        mNetWorkFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mNetWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetWorkReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(mNetWorkReceiver, mNetWorkFilter);
    }

    /**
     * Only logs; all socket and receiver cleanup happens in onUnbind.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
            Log.v("SocketService","服务被杀死");
    }
}
