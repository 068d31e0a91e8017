package com.ai.addx.model;

/**
 * A Wi-Fi network found by a scan or saved for binding a camera.
 */
public class WiFiBean implements JsonBean {

    private String ssid;
    private boolean is5G;

    public WiFiBean() {
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /** True for a 5 GHz network, which the cameras cannot join. */
    public boolean is5G() {
        return is5G;
    }

    public void set5G(boolean is5G) {
        this.is5G = is5G;
    }
}
