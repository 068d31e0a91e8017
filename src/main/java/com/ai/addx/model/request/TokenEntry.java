package com.ai.addx.model.request;

/**
 * Registers the phone for push messages: channel "101" is FCM, "301" the other push service;
 * token is that service's token.
 */
public class TokenEntry extends BaseEntry {

    private String channel;
    private String token;

    public TokenEntry() {
    }

    public TokenEntry(String channel, String token) {
        this.channel = channel;
        this.token = token;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
