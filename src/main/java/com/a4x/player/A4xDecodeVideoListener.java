package com.a4x.player;

import org.webrtc.VideoSink;

/**
 * Receives the decoded frames of the remote video track. Pass an
 * com.a4x.player.internal.DecodeVideoCallback to IA4xMediaPlayer.setDecodeVideoListener.
 */
public interface A4xDecodeVideoListener extends VideoSink {
}
