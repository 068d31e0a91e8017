// How to reach a camera over its hotspot for one request: the camera (userSn, serial number), the
// hotspot's SSID and password (the password is also the login secret), the socket's host (null: the
// Wi-Fi gateway) and port, whether the app may join the hotspot by itself (connectWifiWithBSSID) or
// the phone must already be on it, and how long to wait for the reply.
package com.ai.addxbase.bluetooth;

import com.ai.addx.model.DeviceBean;

public class SocketMessageConfig {
    /** The port of the camera's local WebSocket service. */
    public static final int DEFAULT_PORT = 8086;

    public String userSn;
    public String serialNumber;
    public String ssid;
    public String password;
    public String host;
    public int port = DEFAULT_PORT;
    public boolean connectWifiWithBSSID = true;
    public long timeoutMillis = LocalWebSocketClient.REPLY_TIMEOUT_MS;

    /** The camera as stored locally (APDeviceManager): its hotspot and current password. */
    public static SocketMessageConfig defaultConfig(String userSn) {
        DeviceBean device = APDeviceManager.INSTANCE.getLocalApDeviceInfo(userSn);
        SocketMessageConfig config = new SocketMessageConfig();
        config.userSn = userSn;
        if (device != null) {
            config.serialNumber = device.getSerialNumber();
            config.ssid = device.getApDeviceSSID();
            config.password = device.getApDeviceSSIDPassword();
        }
        return config;
    }

    public static SocketMessageConfig defaultConfig(String userSn, String serialNumber, String ssid, String password) {
        SocketMessageConfig config = new SocketMessageConfig();
        config.userSn = userSn;
        config.serialNumber = serialNumber;
        config.ssid = ssid;
        config.password = password;
        return config;
    }

    /** The camera's WebSocket address, or null when the host is unknown (the phone is on no Wi-Fi). */
    public String url() {
        String h = host != null ? host : ApWifiConnector.gatewayAddress();
        return h == null ? null : "ws://" + h + ":" + port + "/";
    }
}
