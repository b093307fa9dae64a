/*
 * Parses a raw JSON reply into a CmdResponse with Gson once, in the constructor; getResponse
 * returns that parsed object.
 */
package cn.alrevan.smarthome.smartlib.socket;

import cn.alrevan.smarthome.smartlib.bean.net.response.CmdResponse;

import com.google.gson.Gson;

public class SocketResultEvent {
    public SocketResultEvent(String response) {
        this.response = new Gson().fromJson(response, CmdResponse.class);
    }
    private CmdResponse response;
    public CmdResponse getResponse() {
        return response;
    }
}
