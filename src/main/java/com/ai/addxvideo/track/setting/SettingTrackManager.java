package com.ai.addxvideo.track.setting;

import com.ai.addxvideo.track.other.TrackManager;

import java.util.HashMap;

/**
 * Analytics of the device settings screens: trace(event) records event on the "setting" page.
 */
public class SettingTrackManager {
    public static final String PAGE = "setting";

    public void trace(String event) {
        HashMap<String, Object> segmentation = TrackManager.get().getSegmentation(event, PAGE);
        TrackManager.get().reportEvent(segmentation);
    }
}
