package com.a4x.player.internal;

/**
 * The player's internal value types: what a player is doing, whether the device is online on
 * the signalling server, an ICE server of the ticket and a preset position to save.
 */
public class CommonEntry {

    /** PRECONNECT: connected only to query SD-card recordings. */
    public enum PlayerType {
        PLAYER_IDLE,
        PLAYER_PRECONNECT,
        PLAYER_LIVE,
        PLAYER_PLAYBACK
    }

    public enum DeviceOnlineState {
        DEVICE_ONLINE,
        DEVICE_OFFLINE
    }

    /** One entry of the ticket's "iceServer" list. */
    public static class IceServerEntity {
        public String url;
        public String username;
        public String credential;
    }

    public static class PresetCoordinateInfo {
        public String serialNumber;
        public String coordinateName;
        public String coordinate;
    }
}
