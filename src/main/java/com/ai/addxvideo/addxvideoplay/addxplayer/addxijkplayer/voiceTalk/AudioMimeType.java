package com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.voiceTalk;

/**
 * The audio format talk audio is sent in: raw 16-bit PCM, AAC (LC) or AMR (narrow band).
 */
public enum AudioMimeType {
    PCM,
    AAC,
    AMR
}
