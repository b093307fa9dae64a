/*
 * Keeps one TCP connection to a fixed server and moves length-prefixed packets over it, using
 * three worker threads and a heartbeat driven by a Handler. reconn closes any old connection and
 * starts a Conn thread. Conn retries every 15 seconds while the network is available. Once
 * connected, it starts a Send thread that drains a shared queue and a Rec thread that splits the
 * incoming byte stream into packets. The threads share the state field, the streams and the queue,
 * and Send() wakes the sender through the static lock. Each received packet is turned into a
 * SocketResultEvent and posted on EventBus, unless it reports an error or is a heartbeat reply.
 * End of stream and socket errors while sending both lead to reconn.
 */
package cn.alrevan.smarthome.smartlib.socket;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.alrevan.smarthome.smartlib.util.NetworkUtil;
import cn.alrevan.smarthome.smartlib.util.SocketPacketUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class HopeSocket {
    private static final String LOGTAG = HopeSocket.class
            .getSimpleName();
    private static final String HOPE_IP = "203.0.113.8";
    private static final int HOPE_PORT=9898;
    /**
     * Used for the read chunk and for the accumulation buffer, so a pending partial packet plus
     * the next read must fit in 32768 bytes.
     */
    private static final int BUFFER_SIZE = 32768;
    /**
     * These values are only compared for equality, never combined as bits. The usual order is
     * OPEN, CONNECT_START, then SUCCESS or FAILED and WAIT, with CLOSE set by close().
     */
    private final  int STATE_OPEN =1;
    private final  int STATE_CLOSE=2;
    private final  int STATE_CONNECT_START=4;
    private final  int STATE_CONNECT_SUCCESS=8;
    private final  int STATE_CONNECT_FAILED=16;
    private final  int STATE_CONNECT_WAIT=32;
    private int state=STATE_CONNECT_START;
    /**
     * 1000*10 = 10000 ms between heartbeat ticks.
     */
    private int HEART_BEAT_RATE=1000*10;//毫秒
    private Socket socket = null;

    private OutputStream outStream = null;
    private InputStream inStream = null;
    private Context ctx;
    private String token="";
    /**
     * True means the next packet's length must still be read from bytes 5 and 6. False means
     * writeNum already holds that length and the packet was incomplete at the last read.
     */
    public boolean flag=true;

    /**
     * Static, so every HopeSocket instance shares it; the send thread waits on it and Send()
     * notifies it.
     */
    public static Object lock = new Object();
    /**
     * Unbounded queue of framed packets: Send() fills it from any thread, the send thread drains
     * it, and close() empties it.
     */
    private LinkedBlockingQueue<byte[]> requestQueen =
            new LinkedBlockingQueue<>();
    private Thread conn = null;
    private Thread send = null;
    private Thread rec = null;
    /**
     * Bound to the Looper of the thread that constructs this object, which is where
     * heartbeatRunable runs.
     */
    private Handler outHandler = new Handler();

    public HopeSocket(Context ctx) {
        this.ctx = ctx;
    }

    private Runnable heartBeatRunable = new Runnable() {//延时发送心跳包
        @Override
        public void run() {
            // When not connected, the tick sends nothing but is still rescheduled below.
            if (state == STATE_CONNECT_SUCCESS)
            {
                ByteBuffer buffer = SocketPacketUtil.sendPacket(HopeSocketApi.heartTick());
                Send(buffer.array());
            }
            // 下一次心跳：连接关闭后停止，reconn 时重新开始
            if (state != STATE_CLOSE) {
                outHandler.postDelayed(this, HEART_BEAT_RATE);
            }
        }
    };

    /**
     * The packet is added before the lock is taken, so the sender's isEmpty check inside the lock
     * sees it and does not wait past it.
     */
    public void Send(byte[] buf) {
        requestQueen.add(buf);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private long lastConnTime = 0;
    /**
     * A call less than 2000 ms after the last accepted one returns at once: calls at t=0 and
     * t=1500 ms connect only once. Otherwise it closes the old connection and sets OPEN so the
     * heartbeat and the Conn loop run again. Being synchronized with close, it cannot interleave
     * with a close on another thread.
     */
    public synchronized void reconn() {
        if(System.currentTimeMillis() - lastConnTime < 1000*2) return;
        lastConnTime = System.currentTimeMillis();
        close();
        state=STATE_OPEN;
        initHeartBeat();
        conn = new Thread(new Conn());
        conn.start();
    }

    class Rec implements Runnable {

        @Override
        public void run() {
            Log.v(LOGTAG, "Rec :Start");
            try {
                if (state!=STATE_CLOSE&&state==STATE_CONNECT_SUCCESS&&inStream!=null) {
                    Log.v(LOGTAG, "Rec :---------");
                    byte[] data = new byte[BUFFER_SIZE];
                    int length = 0,allLength=0,writeNum=0;
                    final ByteBuffer buf=ByteBuffer.allocate(BUFFER_SIZE);
                    // read returns -1 when the server ends the stream, which leaves this loop and
                    // reaches reconn below.
                    while ((length = inStream.read(data))> 0) {
                        buf.put(data, 0, length);
                        allLength+=length;
                        // 一次读到的数据可能含几个包：逐个解析，不完整的包留在buf开头等下次读
                        while (allLength >= 7) {
                            if (flag)
                            {
                                // Bytes 5 and 6 hold the body length, big-endian and unsigned;
                                // (b+256)%256 turns a signed byte into 0..255. For example, bytes
                                // 0x01 and 0x2C give 256+44 = 300, so the packet is complete once
                                // 307 bytes are buffered.
                                writeNum=(buf.get(5) + 256) % 256<<8|(buf.get(6) + 256) % 256;
                                if ((allLength)<(writeNum+7))
                                {
                                    flag=false;
                                    break;
                                }
                                parsingData(writeNum, buf);
                            }else {
                                if ((allLength)<(writeNum+7))
                                {
                                    break;
                                }
                                else
                                {
                                    parsingData(writeNum, buf);
                                }
                                flag=true;
                            }

                            // parsingData has compacted the buffer, so its position is now the
                            // count of leftover bytes belonging to following packets.
                            allLength = buf.position();
                        }
                    }

                    Log.v(LOGTAG, "rec-reconn");
                    reconn();
                }
            } catch (SocketException e) {
                Log.v(LOGTAG, "Rec :Socket closed");
                e.printStackTrace();
            } catch (Exception e) {
                Log.v(LOGTAG, "Rec :Exception");
                e.printStackTrace();


            }
            Log.v(LOGTAG, "Rec :End");
        }

    }
    /**
     * Removing any pending tick before posting keeps repeated calls from starting a second
     * heartbeat chain.
     */
    public void initHeartBeat(){
        outHandler.removeCallbacks(heartBeatRunable);
        outHandler.postDelayed(heartBeatRunable, HEART_BEAT_RATE);
    }
    /**
     * Each resource is released in its own try, so one failure does not skip the rest.
     * Interrupting the threads wakes Send from lock.wait and Conn from its sleep. The release
     * block runs only if not already CLOSE, but the queue is cleared on every call.
     */
    public synchronized void close() {
        try {
            if (state != STATE_CLOSE) {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    socket = null;
                }
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    outStream = null;
                }
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    inStream = null;
                }

                try {
                    if (conn != null && conn.isAlive()) {
                        conn.interrupt();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    conn = null;
                }
                try {
                    if (send != null && send.isAlive()) {
                        send.interrupt();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    send = null;
                }
                try {
                    if (rec != null && rec.isAlive()) {
                        rec.interrupt();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    rec = null;
                }
                state = STATE_CLOSE;
            }
            requestQueen.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    class Send implements Runnable {

        @Override
        public void run() {
            Log.v(LOGTAG, "Send :Start");
            try {
                // The state!=CLOSE test is implied by state==SUCCESS, so the loop runs only while
                // connected and stops at the next wake after close.
                while (state != STATE_CLOSE&&state==STATE_CONNECT_SUCCESS&&outStream!=null) {
                    byte[] buf;
                    while ((buf = requestQueen.poll()) != null) {

                        outStream.write(buf);
                        outStream.flush();
                        Log.v(LOGTAG, "Send Success");
                        // Pauses 50 ms between consecutive packets.
                        Thread.currentThread().sleep(50);
                    }

                    // 检查和等待在同一把锁里：其间 Send() 加入的请求不会错过通知
                    synchronized (lock) {if (requestQueen.isEmpty()) lock.wait();}
                }
            } catch (SocketException e) {

                // A write failure on the socket reconnects, while other exceptions, such as the
                // interrupt from close() during lock.wait, just end the thread.
                e.printStackTrace();
                Log.v(LOGTAG, "send-reconn");
                reconn();
            } catch (Exception e) {
                Log.v(LOGTAG, "Send ::Exception");
                e.printStackTrace();
            }
            Log.v(LOGTAG, "Send ::End");
        }
    }
    class Conn implements Runnable{


        @Override
        public void run() {

            try {
                while (state != STATE_CLOSE) {
                    Log.v(LOGTAG, "Conn :Start");
                    try {
                        // state passes through CONNECT_START on each attempt, so the heartbeat
                        // sends nothing until the connect succeeds.
                        state=STATE_CONNECT_START;
                        socket = new Socket();
                        // Fixed server address and port, with a 15 s connect timeout.
                        socket.connect(new InetSocketAddress(HOPE_IP,HOPE_PORT),15 * 1000);//服务器地址，端口
                        socket.setKeepAlive(true);
                        state=STATE_CONNECT_SUCCESS;
                    } catch (Exception e) {
                        e.printStackTrace();
                        state=STATE_CONNECT_FAILED;
                    }
                    // On success the streams are fetched, Send and Rec start, and the loop exits,
                    // so each Conn thread connects at most once.
                    if (state==STATE_CONNECT_SUCCESS)
                    {
                        try {
                            outStream = socket.getOutputStream();
                            inStream = socket.getInputStream();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        send = new Thread(new Send());
                        rec = new Thread(new Rec());
                        send.start();
                        rec.start();
                        break;
                    }
                    else
                    {
                        state=STATE_CONNECT_WAIT;
                        // With a network available it waits 15 s and retries. Without one, the
                        // thread ends and a later startWork must restart the connection.
                        if (NetworkUtil.isNetworkAvailable(ctx))
                        {
                            try {
                                Thread.sleep(15*1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }else {
                            break;
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v(LOGTAG, "Conn :End");
        }
    }
    /**
     * The caller guarantees that at least 7+writeNum bytes are buffered. The body starts after the
     * 7-byte header and is decoded with the platform default charset. A non-null result other than
     * "Success" is logged and dropped, and HeartTick replies are not posted.
     */
    private void parsingData(int writeNum,ByteBuffer buf)
    {
        // 已收到数据的末尾：解析后（出错也一样）丢掉这个包，其后的字节移到buf开头
        int end = buf.position();
        try
        {
            byte[] packet=new byte[writeNum];
            buf.position(7);
            buf.get(packet, 0, packet.length);
            String result=new String(packet);
            Log.d(LOGTAG, "实时接收数据:" +result);
            SocketResultEvent socketResultEvent=new  SocketResultEvent(result);
            String error=socketResultEvent.getResponse().getResult();
            if (error!=null)
            {
                if (!error.equals("Success"))
                {
                    Log.v(LOGTAG, error);
                    return;
                }
            }
            if (!socketResultEvent.getResponse().getCmd().equals("HeartTick")){
                EventBus.getDefault().post(socketResultEvent);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Setting the limit to the old end and the position past this packet makes compact
            // move only the leftover bytes to the front. With 320 bytes buffered and writeNum 300,
            // 13 bytes remain and the position becomes 13.
            buf.limit(end);
            buf.position(7 + writeNum);
            buf.compact();
        }

    }

    /**
     * Only calls reconn, so it shares the two-second throttle.
     */
    public void startWork() {
        reconn();
    }
    public void setToken(String token)
    {
        this.token = token;

    }
    public int getState()
    {
        return state;
    }

}
