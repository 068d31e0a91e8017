package com.a4x.player.internal;

import com.a4x.player.A4xEncodeAVListener;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * Base of the encode listeners a player accepts: start(track) takes the track's frames and
 * hands each to onVideoFrame until stop().
 */
public abstract class EncodeAVCallback implements A4xEncodeAVListener, VideoSink {
    private VideoTrack mTrack;

    protected abstract void onVideoFrame(VideoFrame frame);

    @Override
    public synchronized void start(VideoTrack track) {
        stop();
        mTrack = track;
        if (track != null) {
            track.addSink(this);
        }
    }

    @Override
    public synchronized void stop() {
        if (mTrack != null) {
            mTrack.removeSink(this);
            mTrack = null;
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        onVideoFrame(frame);
    }
}
