package cn.alrevan.smarthome.smartlib.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SocketPacketUtil {
    /**
     * 组协议包
     * HOPE+FF+L2+L1+BODY
     * 4 byte 0x48 0x4F 0x50 0x45 “HOPE”
     * 1 byte 0xFF 命令标识
     * 1 byte L2 body长度高字节
     * 1 byte L1 body长度低字节
     * N byte BODY 协议的具体内容
     */
    public static ByteBuffer sendPacket(String sendStr) {
        // The body length counts encoded bytes, not chars, using the platform default charset.
        byte[] sendBytes = sendStr.getBytes();
        int bodyLength = sendBytes.length;
        // The 7 header bytes are 4 magic, 1 flag and 2 length bytes, so a 300-byte body gives a
        // 307-byte buffer.
        ByteBuffer buf = ByteBuffer.allocate(bodyLength + 7);
        buf.put((byte) 0x48);   // H
        buf.put((byte) 0x4f);   // O
        buf.put((byte) 0x50);   // P
        buf.put((byte) 0x45);   // E
        buf.put((byte) 0xff);   // 命令标识
        // The length is big-endian over two bytes: 300 becomes 0x01 then 0x2C. Bodies must stay
        // under 65536 bytes to fit.
        buf.put((byte) ((bodyLength >> 8) & 0xFF));
        buf.put((byte) (bodyLength & 0xFF));    // body长度低字节
        buf.put(sendBytes);
        // The position is left at the end, so call flip() before writing the buffer out.
        return buf;
    }

    /**
     * 拆分前 L 字节中的协议包，返回每个包的 BODY 字符串
     */
    @Deprecated
    public static List<String> parseBodyData(byte[] bcCopy, int L) {
        List<String> result = new ArrayList<>();
        ByteBuffer frame = ByteBuffer.wrap(bcCopy);
        int index = 0;
        // This assumes whole packets back to back in the first L bytes; a cut-off packet makes
        // get() throw BufferUnderflowException. The Buffer cast keeps position() bound to the Java
        // 8 signature.
        while (index < L) {
            ((Buffer) frame).position(index + 5);
            // (b + 256) % 256 turns a signed byte into 0..255, so for example -1 becomes 255.
            int bodyLen = ((frame.get() + 256) % 256) << 8 | (frame.get() + 256) % 256;
            byte[] recordByte = new byte[bodyLen];
            frame.get(recordByte, 0, recordByte.length);
            String record = new String(recordByte);
            result.add(record);
            // Skip the 7 header bytes and the body to reach the next packet.
            index = index + 7 + bodyLen;
        }
        return result;
    }

}
