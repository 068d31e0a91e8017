package com.ai.addxvideo.addxvideoplay;

/**
 * The live controls of the full-screen menu (LiveFullScreenMenuPopupWindow): motion tracking,
 * white light, alarm and settings. Results come back on the main thread.
 */
public interface AddxLiveOptListener {
    /**
     * isQuery: only read the motion-tracking switch; otherwise set it to open. The listener gets
     * the outcome.
     */
    void sportAuto(boolean isQuery, boolean open, SportAutoTrackListener listener);

    /** Toggles the white light. */
    void light(Listener listener);

    /** Sounds the camera's alarm. */
    void ring(RingListener listener);

    void setting();

    interface Listener {
        /** ret: the device did it; isOpen: the light's state now. */
        void callback(boolean ret, boolean isOpen);
    }

    interface RingListener {
        void callback(boolean ret, boolean isOpen);

        /** The alarm has stopped sounding. */
        void ringEnd();
    }

    interface SportAutoTrackListener {
        /** isSupport: the camera can track; isSportMoveMode: it follows any motion (not only people). */
        void callback(boolean ret, boolean isOpen, boolean isSupport, boolean isSportMoveMode);
    }
}
