package com.a4x.player;

import org.webrtc.VideoTrack;

/**
 * Takes the remote video track for encoding (e.g. to re-stream it). Pass an
 * com.a4x.player.internal.EncodeAVCallback to IA4xMediaPlayer.setEncodeVideoListener.
 */
public interface A4xEncodeAVListener {
    /** Starts taking the frames of track (may be null before the stream arrived). */
    void start(VideoTrack track);

    void stop();
}
