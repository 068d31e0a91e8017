package com.ai.addxvideo.addxvideoplay.addxplayer;

/**
 * A player's connection details for live reports: its log of the session and how it is
 * connected ("p2p" or "relay").
 */
public class PlayerStatsInfo {
    public String playInfo;
    public String p2ptype;
}
