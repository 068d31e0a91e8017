/*
 * Reports to TrackManager when the preset-positions panel opens, through one shared instance,
 * adding the camera's serial number and whether the player is in full screen.
 */
package com.ai.addxvideo.addxvideoplay;

import com.ai.addx.model.DeviceBean;
import com.ai.addxvideo.track.other.TrackManager;

import java.util.HashMap;

/**
 * Analytics of the camera-head controls of the live view.
 */
public class RockerControlManager {
    public static final String EVENT_PRE_LOCATION_SHOW = "live_prelocation_show";
    private static final RockerControlManager sInstance = new RockerControlManager();

    private RockerControlManager() {
    }

    public static RockerControlManager getInstance() {
        return sInstance;
    }

    /** The preset-positions panel was opened on player's camera. */
    public void reportOnPreLocationShow(AddxBaseVideoView player) {
        HashMap<String, Object> segmentation = TrackManager.get().getSegmentation(EVENT_PRE_LOCATION_SHOW, "live");
        DeviceBean bean = player == null ? null : player.getDataSourceBean();
        if (bean != null) {
            // The serial number is added only when a player with a device is given.
            segmentation.put("connect_device", bean.getSerialNumber());
        }
        // A null player is reported as halfscreen.
        segmentation.put("live_player_way", player != null && player.isFullScreen() ? "fullscreen" : "halfscreen");
        TrackManager.get().reportEvent(segmentation);
    }
}
