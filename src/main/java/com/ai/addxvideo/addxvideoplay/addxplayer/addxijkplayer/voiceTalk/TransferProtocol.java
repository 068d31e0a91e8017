package com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk;

/**
 * How talk audio travels to the camera: published over RTMP or RTSP, or over the player's own
 * peer-to-peer connection.
 */
public enum TransferProtocol {
    RTMP,
    RTSP,
    P2P
}
