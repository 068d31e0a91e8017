package com.a4x.player;

/**
 * A player's state changes and receive-rate samples.
 */
public interface IA4xOnPlayerStateListener {
    /** state is one of MediaPlayState's values. */
    void onState(String devId, int state, A4xCommonEntity.ErrorMessage err);

    /** The receive rate in bytes per second, every 2 s while playing. */
    void onStreamStats(int recvSpeed);

    /** The player's int states. */
    class MediaPlayState {
        public static final int IDLE = 0;
        public static final int LOADING = 1;
        public static final int PLAYING = 2;
        public static final int STOPPED = 3;
        public static final int ERROR = 4;
        public static final int RELEASED = 5;
        public static final int CLOSED = 6;

        public static String name(int state) {
            switch (state) {
                case IDLE:
                    return "IDLE";
                case LOADING:
                    return "LOADING";
                case PLAYING:
                    return "PLAYING";
                case STOPPED:
                    return "STOPPED";
                case ERROR:
                    return "ERROR";
                case RELEASED:
                    return "RELEASED";
                case CLOSED:
                    return "CLOSED";
                default:
                    return "UNKNOWN(" + state + ")";
            }
        }
    }
}
