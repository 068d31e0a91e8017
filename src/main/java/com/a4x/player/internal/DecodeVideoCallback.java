package com.a4x.player.internal;

import com.a4x.player.A4xDecodeVideoListener;

import org.webrtc.VideoFrame;

/**
 * Base of the decode listeners a player accepts: each decoded remote frame goes to
 * onDecodedFrame.
 */
public abstract class DecodeVideoCallback implements A4xDecodeVideoListener {
    protected abstract void onDecodedFrame(VideoFrame frame);

    @Override
    public void onFrame(VideoFrame frame) {
        onDecodedFrame(frame);
    }
}
